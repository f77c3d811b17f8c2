/*
 * Lists the films showing in the saved favourite city. loadFilms keeps only the argument theaters
 * whose city name matches, asks the server for their films, and groups the answer so each film
 * becomes one adapter row holding all its entries. If no theater matches, or the server returns no
 * films, the no-films label is shown instead. A failed call shows the no-internet dialog, whose
 * retry runs loadFilms again. A tap hands the city's theaters and the tapped group to the film
 * details screen.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.net.responses.GetFilmsByCityResponse;
import pe.brisalin.cinemark.ui.adapters.FilmsAdapter;
import pe.brisalin.cinemark.ui.dialog.NoInternetConnection;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.util.IntentHelper;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import pe.brisalin.cinemark.util.Util;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home's films tab: the films scheduled in the theaters of the favourite city. The server answers
 * one scheduled film per theater; they are grouped by corporate film id, so each film is listed
 * once and opens its details with all its theaters' entries.
 */
public class FilmsFragment extends BaseFragment implements FilmsAdapter.OnFilmClickListener,
        NoInternetConnection.noInternetConnection {

    /**
     * Keys of the bundle built in onFilmClick for the details screen: the city's theaters, and the
     * tapped film's entries.
     */
    public static final String PARAM_LIST_CITIES = "param.list.cities";
    public static final String PARAM_LIST_FILM_SELECTED = "param.list.film.selected";
    /**
     * Argument key of the full theater list from newInstance. loadFilms filters this list again on
     * every load.
     */
    private static final String THEATERS_LIST = "theaters_list";

    /**
     * Replaced on every load, so a click always hands over the theaters found by the latest load.
     */
    private ArrayList<Theater> mCityTheaters = new ArrayList<>();
    private FilmsAdapter mAdapter;
    private TextView mLabNoFilms;

    public static FilmsFragment newInstance(ArrayList<Theater> theaters) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(THEATERS_LIST, theaters);
        FilmsFragment fragment = new FilmsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_films, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLabNoFilms = view.findViewById(R.id.lab_no_films);
        RecyclerView recycler = view.findViewById(R.id.recycler_films);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new FilmsAdapter(imageLoader, this);
        recycler.setAdapter(mAdapter);
        loadFilms();
    }

    private void loadFilms() {
        // The label is hidden at the start of each load and shown again only when that load finds
        // nothing.
        mLabNoFilms.setVisibility(View.GONE);
        // With no saved city, no theater matches, and the label shows with an empty city name.
        String city = SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav");
        ArrayList<Theater> theaters = requireArguments().getParcelableArrayList(THEATERS_LIST);
        mCityTheaters = new ArrayList<>();
        if (theaters != null) {
            for (Theater theater : theaters) {
                // Cities are compared ignoring case, so "lima" matches a theater whose city is
                // "Lima".
                if (city != null && city.equalsIgnoreCase(theater.getCityname())) {
                    mCityTheaters.add(theater);
                }
            }
        }
        // When no theater is in the city, no request is made.
        if (mCityTheaters.isEmpty()) {
            showNoFilms(city);
            return;
        }
        showLoading(getString(R.string.getting_films_loading));
        mCinemarkApi.getFilmByCity(Util.getFilmsByCity(mCityTheaters)).enqueue(new Callback<GetFilmsByCityResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetFilmsByCityResponse> call, @NonNull Response<GetFilmsByCityResponse> response) {
                dismissLoading();
                // An answer that arrives after the fragment has left its activity is dropped
                // before any view is touched.
                if (!isAdded()) return;
                // A missing body counts as no films: groupByFilm turns null into an empty list,
                // and the label is shown.
                ArrayList<FilmByCity> films = response.body() != null ? response.body().getValue() : null;
                ArrayList<ArrayList<FilmByCity>> grouped = groupByFilm(films);
                mAdapter.update(grouped);
                if (grouped.isEmpty()) showNoFilms(city);
            }

            @Override
            public void onFailure(@NonNull Call<GetFilmsByCityResponse> call, @NonNull Throwable t) {
                dismissLoading();
                // The dialog's retry calls onRetryConnection, which repeats the whole load,
                // including the city filter.
                if (isAdded()) showNoInternetDialog(FilmsFragment.this);
            }
        });
    }

    @Override
    public void onRetryConnection() {
        loadFilms();
    }

    private void showNoFilms(String city) {
        mLabNoFilms.setText(getString(R.string.lab_no_films, city != null ? city : ""));
        mLabNoFilms.setVisibility(View.VISIBLE);
    }

    /**
     * LinkedHashMap keeps the groups in order of first appearance. For example, entries A, B, A
     * give [[A, A], [B]].
     */
    private static ArrayList<ArrayList<FilmByCity>> groupByFilm(ArrayList<FilmByCity> films) {
        LinkedHashMap<String, ArrayList<FilmByCity>> byId = new LinkedHashMap<>();
        if (films != null) {
            for (FilmByCity film : films) {
                // When there is no corporate id, the scheduled film id is the key. Entries where
                // both are null share one group under the null key.
                String key = film.getCorporateFilmId() != null ? film.getCorporateFilmId() : film.ScheduledFilmId;
                if (!byId.containsKey(key)) byId.put(key, new ArrayList<>());
                byId.get(key).add(film);
            }
        }
        return new ArrayList<>(byId.values());
    }

    @Override
    public void onFilmClick(ArrayList<FilmByCity> film) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PARAM_LIST_CITIES, mCityTheaters);
        bundle.putParcelableArrayList(PARAM_LIST_FILM_SELECTED, film);
        IntentHelper.goToFilmDetails(getActivity(), bundle);
    }
}
