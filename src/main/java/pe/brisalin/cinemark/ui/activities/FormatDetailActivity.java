/*
 * Shows one cinema format, given as a short code such as XD, 3D, PRE, BIS or DBOX, with a banner
 * image and two tabs: information and schedules. onCreate reads the theater list, film list and
 * format code from the intent, then sets the toolbar title, loads the banner and builds the pager,
 * in that order. formatTitle turns the code into the display name used by both the toolbar and the
 * schedules tab. onActivityResult passes each result on to every fragment of the activity.
 */
package pe.brisalin.cinemark.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.ui.adapters.PagerAdapter;
import pe.brisalin.cinemark.ui.fragments.FormatInformationFragment;
import pe.brisalin.cinemark.ui.fragments.SchedulesFormatFragment;
import pe.brisalin.cinemark.util.Util;

public class FormatDetailActivity extends NewBaseActivity {
    /**
     * Intent keys the launching code must use. A list must be put as a parcelable ArrayList for
     * getParcelableArrayList to read it back.
     */
    public static final String PARAM_THEATER_LIST = "com.cmkpe.theater_list";
    public static final String PARAM_FILM_LIST = "com.cmkpe.film_list";
    public static final String PARAM_FORMAT_SELECTED = "com.cmkpe.film_selected";

    ArrayList<Theater> mTheaters;
    ArrayList<FilmByCity> mFilms;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab_format)
    TabLayout tabLayout;

    @BindView(R.id.img_format)
    ImageView mImgFormat;

    private String mFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields before loadPic and setupPager use mImgFormat, pager and
        // tabLayout.
        ButterKnife.bind(this);

        // getExtras() must not be null, so the launching intent must carry a bundle.
        mTheaters = getIntent().getExtras().getParcelableArrayList(PARAM_THEATER_LIST);
        mFilms = getIntent().getExtras().getParcelableArrayList(PARAM_FILM_LIST);
        // The format code must be present. A null code throws in formatTitle's equals call and in
        // loadPic's switch.
        mFormat = getIntent().getExtras().getString(PARAM_FORMAT_SELECTED);

        setToolbarTitle(formatTitle());
        loadPic();
        setupPager();
    }

    private String formatTitle() {
        // Example: "PRE" becomes "PREMIER" and "BIS" becomes "BISTRO". Any other code, such as
        // "XD", is returned unchanged.
        String fmt = mFormat;
        if (fmt.equals("PRE"))
            fmt = "PREMIER";
        else if(fmt.equals("BIS"))
            fmt = "BISTRO";
        return fmt;
    }

    private void loadPic() {
        String imageName = "";
        // Maps the raw format code, not the display name, to a banner resource name. Codes without
        // a case leave imageName as it was set above.
        switch (mFormat) {
            case "XD":
                imageName = "banner_xd";
                break;
            case "3D":
                imageName = "banner_3d";
                break;
            case "PRE":
                imageName = "banner_premier";
                break;
            case "BIS":
                imageName = "banner_bistro";
                break;
            case "DBOX":
                imageName = "banner_dbox";
                break;
        }
        // The request is bound to the activity, so Glide cancels it when the activity is
        // destroyed.
        Glide.with(this)
                .load(Util.getPictureUrlNottifica(imageName))
                .into(mImgFormat);
    }

    private void setupPager() {
        // Titles are given by position and must follow the order of the addFragment calls below:
        // index 0 is the information tab, index 1 the schedules tab.
        String []titles = new String[2];
        titles[0] = getString(R.string.lab_information);
        // The schedules title includes the display name, so "PRE" gives a title built with
        // "PREMIER".
        titles[1] = getString(R.string.lab_title_schedules, formatTitle());
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), titles);
        adapter.addFragment(FormatInformationFragment.Companion.newInstance(mFormat));
        // The schedules page gets the same film and theater lists that came with the intent.
        adapter.addFragment(SchedulesFormatFragment.newInstance(mFilms, mTheaters));
        pager.setAdapter(adapter);

        // Creates one tab per page in the adapter, so the tabs follow the fragment order above.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_format_detail;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to every fragment the manager holds, so each fragment must ignore
        // request codes that are not its own.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
