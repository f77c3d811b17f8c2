/*
 * Inflates the fragment_scene_two layout and passes it to ButterKnife, which fills the label field
 * from that view; the fragment never sets any text on the label itself.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * A scene with one value label, bound by SceneTwoFragment_ViewBinding.
 */
public class SceneTwoFragment extends Fragment {

    TextView mLabMessageValues;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene_two, container, false);
        // Binding runs on the newly inflated view before it is returned, so mLabMessageValues is
        // set once onCreateView ends.
        ButterKnife.bind(this, view);
        return view;
    }
}
