/*
 * Shows one card per film group and reports taps. update replaces the adapter's list, and
 * onBindViewHolder reads the card's text and poster from the group's first entry. A click passes
 * the whole group to the listener, so the next screen gets every theater's showing of that film.
 */
package pe.brisalin.cinemark.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.lib.base.ImageLoader;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.util.Util;

/**
 * The films of the films tab. Each item is one film: the scheduled films of its theaters (one per
 * theater, same corporate film id); the first one gives the title, rating, duration and poster.
 */
public class FilmsAdapter extends RecyclerView.Adapter<FilmsAdapter.FilmHolder> {

    public interface OnFilmClickListener {
        void onFilmClick(ArrayList<FilmByCity> film);
    }

    private final ArrayList<ArrayList<FilmByCity>> mFilms = new ArrayList<>();
    private final ImageLoader mImageLoader;
    private final OnFilmClickListener mListener;

    public FilmsAdapter(ImageLoader imageLoader, OnFilmClickListener listener) {
        mImageLoader = imageLoader;
        mListener = listener;
    }

    /**
     * Copies the outer list's references into mFilms, so later changes to the caller's outer list
     * are not seen here, but the inner lists are shared.
     */
    public void update(ArrayList<ArrayList<FilmByCity>> films) {
        mFilms.clear();
        mFilms.addAll(films);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilmHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilmHolder holder, int position) {
        // Every inner list needs at least one entry; an empty group would throw at get(0).
        final ArrayList<FilmByCity> film = mFilms.get(position);
        FilmByCity first = film.get(0);
        holder.mLabName.setText(first.getTitle() != null ? Util.getTitle(first.getTitle()) : "");
        String rating = first.getRating();
        // A null rating is passed on as an empty string, so the colour lookup below never receives
        // null.
        holder.mLabRating.setText(rating != null ? Util.getRatingTitle(rating) : "");
        holder.mLabRating.setBackgroundColor(Util.getRatingColor(rating != null ? rating : ""));
        holder.mLabDuration.setText(holder.itemView.getContext().getString(R.string.lab_duration, first.getRunTime()));
        mImageLoader.load(holder.mImgFilm, first.getGraphicUrl());
        // The lambda captures the group bound here; a recycled holder gets a new listener on each
        // bind, so a tap reports the group currently shown.
        holder.itemView.setOnClickListener(v -> mListener.onFilmClick(film));
    }

    @Override
    public int getItemCount() {
        return mFilms.size();
    }

    static class FilmHolder extends RecyclerView.ViewHolder {
        final ImageView mImgFilm;
        final TextView mLabName;
        final TextView mLabRating;
        final TextView mLabDuration;

        FilmHolder(View view) {
            super(view);
            mImgFilm = view.findViewById(R.id.img_film);
            mLabName = view.findViewById(R.id.lab_film_name);
            mLabRating = view.findViewById(R.id.lab_film_rating);
            mLabDuration = view.findViewById(R.id.lab_film_duration);
        }
    }
}
