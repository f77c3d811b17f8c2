/*
 * Keeps a city's theater list, with the favourite marks stored in its Theater objects. update
 * swaps in the caller's list without copying it, and a row tap calls toggle, which changes the
 * marks and rebinds all rows. onBindViewHolder draws each star from isSelect. Because the list is
 * shared, marks made here are visible in the caller's list and through getmListTheaters.
 */
package pe.brisalin.cinemark.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * Theaters of one city for choosing favourites: a tap on a row marks or unmarks the theater
 * (Theater.setSelect). At most maxFavs can be marked; with a maximum of one, marking another
 * theater moves the mark. The choice is read back through getmListTheaters().
 */
public class TheatersAdapter extends RecyclerView.Adapter<TheatersAdapter.itemViewHolder> {

    private final Context mContext;
    private final int maxFavs;
    private ArrayList<Theater> mListTheaters;

    public TheatersAdapter(Context context, int maxFavs) {
        this.mContext = context;
        this.maxFavs = maxFavs;
        this.mListTheaters = new ArrayList<>();
    }

    public ArrayList<Theater> getmListTheaters() {
        return mListTheaters;
    }

    public void update(ArrayList<Theater> listTheaters) {
        this.mListTheaters = listTheaters;
        notifyDataSetChanged();
    }

    /**
     * Counts marks by scanning the whole list on each call; toggle calls it only when a tap tries
     * to add a mark under a limit above one.
     */
    private int selectedCount() {
        int counter = 0;
        for (Theater theater : mListTheaters) {
            if (theater.isSelect()) {
                counter++;
            }
        }
        return counter;
    }

    private void toggle(Theater theater) {
        if (theater.isSelect()) {
            theater.setSelect(false);
        } else if (maxFavs == 1) {
            for (Theater other : mListTheaters) {
                other.setSelect(false);
            }
            theater.setSelect(true);
        } else if (selectedCount() < maxFavs) {
            theater.setSelect(true);
        }
        // Rebinds every row, not only the tapped one, because the single-favourite case may have
        // cleared marks in other rows.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public itemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_theaters, parent, false);
        return new itemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull itemViewHolder holder, int position) {
        final Theater theater = mListTheaters.get(position);
        holder.mLabTitle.setText(theater.getName());
        holder.mLabAddress.setText(theater.getAddress());
        String tel = theater.getTel();
        // Hidden for a null or empty number; the text on the next line is set either way.
        holder.mLabPhone.setVisibility(tel != null && !tel.isEmpty() ? View.VISIBLE : View.GONE);
        holder.mLabPhone.setText(mContext.getString(R.string.lab_phone_reserves, tel));
        holder.mLabDistance.setText(mContext.getString(R.string.lab_distance_kms, String.valueOf(theater.getKms())));
        holder.mImgFav.setImageResource(theater.isSelect() ? R.drawable.ic_star_black : R.drawable.ic_star_border_black);
        holder.itemView.setOnClickListener(v -> toggle(theater));
    }

    @Override
    public int getItemCount() {
        return mListTheaters.size();
    }

    static class itemViewHolder extends RecyclerView.ViewHolder {
        final TextView mLabTitle;
        final TextView mLabAddress;
        final TextView mLabPhone;
        final TextView mLabDistance;
        final ImageView mImgFav;

        itemViewHolder(@NonNull View itemView) {
            super(itemView);
            mLabTitle = itemView.findViewById(R.id.lab_theater);
            mLabAddress = itemView.findViewById(R.id.lab_address);
            mLabPhone = itemView.findViewById(R.id.lab_phone);
            mLabDistance = itemView.findViewById(R.id.lab_distance);
            mImgFav = itemView.findViewById(R.id.img_fav);
        }
    }
}
