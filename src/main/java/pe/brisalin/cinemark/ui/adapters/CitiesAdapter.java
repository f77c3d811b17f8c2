/*
 * Shows city names in a RecyclerView and reports the tapped name to a listener given at
 * construction. Each bound row sets its label and a panel click handler that reads the name from
 * the current list.
 */
package pe.brisalin.cinemark.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextViewLight;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.itemViewHolder> {
    /**
     * Receives the city string exactly as it is stored in the list.
     */
    public interface onClickListener {
        void onCitySelected(String city);
    }

    private Context mContext;
    private ArrayList<String> mCityList;
    private onClickListener mOnclickListener;

    public CitiesAdapter(Context mContext, ArrayList<String> mCityList, onClickListener listener) {
        this.mContext = mContext;
        this.mCityList = mCityList;
        this.mOnclickListener = listener;
    }

    /**
     * Swaps in the new list reference and redraws all rows; the old list is neither copied nor
     * changed.
     */
    public void updateList(ArrayList<String> mCityList) {
        this.mCityList = mCityList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public itemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
        return (new itemViewHolder(item_view));
    }

    @Override
    public void onBindViewHolder(@NonNull final itemViewHolder holder, final int position) {
        holder.mLabTitle.setText(mCityList.get(position));
        holder.mPanelCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the name at click time, using the position captured when the row was
                // bound. The full redraw in updateList rebinds rows with fresh positions. The
                // listener must be non-null.
                mOnclickListener.onCitySelected(mCityList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCityList.size();
    }

    class itemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lab_city_name)
        TextViewLight mLabTitle;
        @BindView(R.id.panel_city)
        LinearLayout mPanelCity;

        itemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
