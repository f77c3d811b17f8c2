/*
 * Lists theaters with thumbnail, distance, phone and address, and a star tap keeps the favorite
 * count between one and three. A row tap hands the theater to the listener. A star tap subscribes
 * to or unsubscribes from a group named after the theater through SubscribeGroup, showing a
 * spinner until the callback. On success the theater's select flag changes in the shared list, and
 * saveTheaters stores the selected ids.
 */
package pe.brisalin.cinemark.ui.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.lib.base.ImageLoader;
import pe.brisalin.cinemark.nottifca.subscriptions.SubscribeGroup;
import pe.brisalin.cinemark.nottifca.subscriptions.domain.TheaterSubscriptions;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import pe.brisalin.cinemark.util.Util;

public class FavTheatersAdapter extends RecyclerView.Adapter<FavTheatersAdapter.itemViewHolder> {
    public interface onTheaterClick {
        void theaterSelected(Theater theater);
    }

    /**
     * Limits that the star click handler applies to the number of selected theaters.
     */
    private final static int minFavTheaters = 1, maxFavTheaters = 3;
    private Context mContext;
    private onTheaterClick listener;
    private ArrayList<Theater> mListTheaters;
    /**
     * Read once at construction; when it is null, distance labels stay hidden.
     */
    private Location location;
    private ImageLoader imageLoader;
    private SubscribeGroup subscribeGroup;

    public FavTheatersAdapter(Context mContext, onTheaterClick listener, ImageLoader imageLoader, SubscribeGroup subscribeGroup) {
        this.mContext = mContext;
        this.listener = listener;
        this.location = CinemarkApplication.getInstance().getmUserLocation();
        mListTheaters = new ArrayList<>();
        this.imageLoader = imageLoader;
        this.subscribeGroup = subscribeGroup;
    }

    public ArrayList<Theater> getmListTheaters() {
        return mListTheaters;
    }

    /**
     * Only replaces the reference; no redraw is requested.
     */
    public void setmListTheaters(ArrayList<Theater> mListTheaters) {
        this.mListTheaters = mListTheaters;
    }

    /**
     * clear() empties the list object held until now before the new reference replaces it, so a
     * list the caller passed in earlier ends up empty.
     */
    public void update(ArrayList<Theater> listTheaters) {
        this.mListTheaters.clear();
        this.mListTheaters = listTheaters;
        notifyDataSetChanged();
    }

    /**
     * Counts set select flags; it is evaluated fresh on each star tap, so it reflects completed
     * callbacks.
     */
    private int quantity() {
        int counter = 0;
        for (Theater theater : mListTheaters) {
            if (theater.isSelect())
                counter++;
        }
        return counter;
    }

    @NonNull
    @Override
    public itemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_theaters, parent, false);
        return (new itemViewHolder(item_view));
    }

    @Override
    public void onBindViewHolder(@NonNull final itemViewHolder holder, final int position) {
        final Theater theater = mListTheaters.get(position);

        String urlImg = String.format("%s%s.jpg", "http://media-cdn.example/peru/cinemas/thumbnail/", theater.getId());
        imageLoader.load(holder.mImgTheater, urlImg);

        if (location != null) {
            // The coordinates are strings. Double.parseDouble throws NumberFormatException on
            // non-numeric text and NullPointerException on null.
            holder.mLabDistance.setText(Util.distance(location.getLatitude(), location.getLongitude(), Double.parseDouble(theater.getLatitude()), Double.parseDouble(theater.getLongitude())));
            holder.mLabDistance.setVisibility(View.VISIBLE);
        } else {
            holder.mLabDistance.setVisibility(View.GONE);
        }
        holder.mLabTitle.setText(theater.getName());

        /* Theaters selected with star color */

        if (theater.isSelect()) {
            holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_black));
        } else {
            holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_border_black));
        }
        /*On click cinema row*/
        holder.mPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.theaterSelected(theater);
            }
        });

        // getTel must be non-null. An empty phone hides the label, though its text is still set.
        holder.mLabPhone.setVisibility((!theater.getTel().isEmpty()) ? View.VISIBLE : View.GONE);
        holder.mLabPhone.setText(holder.mLabPhone.getContext().getString(R.string.lab_phone_reserves, theater.getTel()));

        holder.mLabAddress.setText(String.format("%s%s%s", theater.getAddress(), "", theater.getAddress2()));

        /*On click star favorite*/
        holder.mImgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked cases: with 2 favorites, tapping an unstarred theater subscribes it,
                // reaching 3. With 3, only starred theaters respond, by unsubscribing. With 1,
                // tapping the starred one does nothing, so the last favorite stays.
                if (quantity() < maxFavTheaters) {
                    if (theater.isSelect()) {
                        if (quantity() != minFavTheaters) {
                            // Below the maximum, unstarring also needs Util.checkFavoriteTheater
                            // to return true; the at-maximum branch skips that check.
                            if (Util.checkFavoriteTheater(theater)) {
                                toUnsubscribeTheater(holder, theater);
                            }
                        }
                    } else {
                        holder.showProgress();
                        subscribeGroup.subscribeToAGroup(new TheaterSubscriptions(theater.getName()), (status, message) -> {
                            holder.hideProgress();
                            if (status) {
                                theater.setSelect(true);
                                holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_black));
                            }
                            // Runs after both success and failure; because only success sets the
                            // flag, a failure rewrites the same ids.
                            saveTheaters();
                            return Unit.INSTANCE;
                        });
                    }
                } else {
                    if (theater.isSelect()) {
                        toUnsubscribeTheater(holder, theater);
                    }
                }
            }
        });
    }

    /**
     * Both unstar paths go through here.
     */
    private void toUnsubscribeTheater(itemViewHolder holder, Theater theater) {
        holder.showProgress();
        // The star is cleared and the preference saved only when unsubscribing succeeds.
        subscribeGroup.toUnsubscribe(Collections.singletonList(theater.getName()), (status, message) -> {
            holder.hideProgress();
            if (status) {
                theater.setSelect(false);
                holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_border_black));
                saveTheaters();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Joins selected ids with commas, for example ids 7 and 12 give "7,12". With none selected
     * nothing is written, so the previously stored value stays.
     */
    private void saveTheaters() {
        StringBuilder stringBuilder = new StringBuilder();
        String prefix = "";
        for (Theater theater : mListTheaters) {
            if (theater.isSelect()) {
                stringBuilder.append(prefix);
                stringBuilder.append(theater.getId());
                prefix = ",";
            }
        }
        if (stringBuilder.length() > 0) {
            SharedPreferencesHelperAppSettings.saveString("com.android.android.theater_fav", stringBuilder.toString());
        }
    }

    @Override
    public int getItemCount() {
        return mListTheaters.size();
    }

    class itemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lab_theater)
        TextView mLabTitle;
        @BindView(R.id.lab_phone)
        TextView mLabPhone;
        @BindView(R.id.lab_distance)
        TextView mLabDistance;
        @BindView(R.id.lab_address)
        TextView mLabAddress;
        @BindView(R.id.img_fav)
        ImageView mImgFav;
        @BindView(R.id.panel_theater)
        LinearLayout mPanel;
        @BindView(R.id.img_theater)
        ImageView mImgTheater;
        @BindView(R.id.progress_loading)
        ProgressBar progressLoading;

        itemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * While the spinner shows, the star is GONE and so cannot be tapped again until
         * hideProgress runs in the callback.
         */
        public void showProgress() {
            progressLoading.setVisibility(View.VISIBLE);
            mImgFav.setVisibility(View.GONE);
        }

        public void hideProgress() {
            progressLoading.setVisibility(View.GONE);
            mImgFav.setVisibility(View.VISIBLE);
        }
    }
}
