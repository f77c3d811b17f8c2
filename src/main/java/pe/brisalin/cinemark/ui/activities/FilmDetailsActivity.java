/*
 * Builds the film screen from the intent's list of FilmByCity entries: the first entry supplies
 * the title, poster, synopsis, genre lookup and restriction check, while the whole list feeds the
 * format labels and the schedules tab. onCreate finishes at once when that list is missing or
 * empty, and it replaces a missing theater list with an empty one, so the later steps can rely on
 * both being non-null. The genre lookup is two chained requests whose result is written into the
 * synopsis fragment created while the pager is set up.
 */
package pe.brisalin.cinemark.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import kotlin.Unit;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Attribute;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.Session;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.module.RestrictionsServices;
import pe.brisalin.cinemark.net.responses.GenreIdResponse;
import pe.brisalin.cinemark.net.responses.GenreResponse;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.ui.adapters.PagerAdapter;
import pe.brisalin.cinemark.ui.dialog.RestrictionsDialogFragment;
import pe.brisalin.cinemark.ui.fragments.SchedulesFormatFragment;
import pe.brisalin.cinemark.ui.fragments.SynopsisFragment;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.util.Util;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A film's details (IntentHelper.goToFilmDetails): poster, the formats of its sessions (a format
 * with a page of its own opens FormatDetailActivity), the synopsis tab (SynopsisFragment, with the
 * genre read from the server) and the schedules tab (SchedulesFormatFragment). A film with a
 * restriction shows its notice (RestrictionsDialogFragment) as the screen opens.
 * Extras: "param.list.cities" (the theaters) and "param.list.film.selected" (the film's scheduled
 * films, one per theater, as Util.checkMovieFromNotification and the films tab write them).
 */
public class FilmDetailsActivity extends NewBaseActivity {

    public static final String PARAM_LIST_CITIES = "param.list.cities";
    public static final String PARAM_LIST_FILM_SELECTED = "param.list.film.selected";
    /**
     * Key of the Bundle handed to SynopsisFragment.loadGenre; it is never read from the intent.
     */
    private static final String PARAM_FILM_GENRE = "param.list.film.genre";

    /**
     * The format codes FormatDetailActivity has a page for.
     */
    private static final ArrayList<String> FORMATS_WITH_PAGE = new ArrayList<>(Arrays.asList("3D", "XD", "BIS", "PRE", "DBOX"));

    /**
     * Passed unchanged to the schedules tab and to FormatDetailActivity.
     */
    private ArrayList<Theater> mTheaters;
    private ArrayList<FilmByCity> mFilms;
    /**
     * Kept so the pager listener can pause its video and the genre callback can hand it the genre
     * name.
     */
    private SynopsisFragment mSynopsisFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_film_details;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mFilms = extras != null ? extras.getParcelableArrayList(PARAM_LIST_FILM_SELECTED) : null;
        mTheaters = extras != null ? extras.getParcelableArrayList(PARAM_LIST_CITIES) : null;
        // Without at least one film there is nothing to show, and every later step reads
        // mFilms.get(0) or iterates mFilms.
        if (mFilms == null || mFilms.isEmpty()) {
            finish();
            return;
        }
        if (mTheaters == null) {
            mTheaters = new ArrayList<>();
        }
        // The first entry stands for the film; the others differ only in theater and sessions.
        FilmByCity film = mFilms.get(0);
        // A null title leaves the toolbar title empty.
        setToolbarTitle(film.getTitle() != null ? Util.getTitle(film.getTitle()) : "");
        imageLoader.load(findViewById(R.id.img_film), film.getGraphicUrl());
        showFormats();
        // This must run before loadGenre, because the genre callback writes into
        // mSynopsisFragment, which this call creates.
        setupPager(film);
        loadGenre(film);
        checkRestriction(film);
    }

    private void setupPager(FilmByCity film) {
        // Title order must match the order of the addFragment calls below: synopsis first, then
        // schedules.
        String[] titles = {getString(R.string.tab_synopsis), getString(R.string.tab_schedules)};
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), titles);
        mSynopsisFragment = SynopsisFragment.newInstance(film);
        adapter.addFragment(mSynopsisFragment);
        adapter.addFragment(SchedulesFormatFragment.newInstance(mFilms, mTheaters));
        ViewPager pager = findViewById(R.id.pager_film);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The trailer stops when the schedules are shown.
                if (position != 0) mSynopsisFragment.pauseVideo();
            }
        });
        ((TabLayout) findViewById(R.id.tab_film)).setupWithViewPager(pager);
    }

    /**
     * One label per format of the film's sessions.
     */
    private void showFormats() {
        // The set removes duplicate formats and keeps first-seen order. For example, sessions with
        // attributes "2D","3D" and "3D","DBOX" give labels 2D, 3D, DBOX.
        LinkedHashSet<String> formats = new LinkedHashSet<>();
        for (FilmByCity film : mFilms) {
            // An entry without sessions contributes no formats.
            if (film.getSessions() == null) continue;
            for (Session session : film.getSessions()) {
                for (Attribute attribute : session.getAttributes()) {
                    if (attribute.getShortName() != null) formats.add(attribute.getShortName());
                }
            }
        }
        LinearLayout panel = findViewById(R.id.panel_formats);
        for (String format : formats) {
            TextView label = (TextView) getLayoutInflater().inflate(R.layout.item_format, panel, false);
            label.setText(format);
            // Only codes in FORMATS_WITH_PAGE get a click handler. In the example above, 3D and
            // DBOX open a page and 2D does nothing.
            if (FORMATS_WITH_PAGE.contains(format)) {
                // Each lambda captures its own loop value, so every label opens the format it
                // shows.
                label.setOnClickListener(v -> openFormat(format));
            }
            panel.addView(label);
        }
        // The "Formatos" heading goes with its panel.
        ((View) panel.getParent()).setVisibility(formats.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openFormat(String format) {
        Intent intent = new Intent(this, FormatDetailActivity.class);
        // FormatDetailActivity receives the full theater and film lists, not just the first film.
        intent.putParcelableArrayListExtra(FormatDetailActivity.PARAM_THEATER_LIST, mTheaters);
        intent.putParcelableArrayListExtra(FormatDetailActivity.PARAM_FILM_LIST, mFilms);
        intent.putExtra(FormatDetailActivity.PARAM_FORMAT_SELECTED, format);
        startActivity(intent);
    }

    /**
     * The film's genre id (Films), then its name (FilmGenres), handed to the synopsis.
     */
    private void loadGenre(FilmByCity film) {
        // Without a scheduled film id, neither genre request is made.
        if (film.ScheduledFilmId == null) return;
        mCinemarkApi.getGenreId(Util.getGenreIdByMovie(film.ScheduledFilmId)).enqueue(new Callback<GenreIdResponse>() {
            @Override
            public void onResponse(@NonNull Call<GenreIdResponse> call, @NonNull Response<GenreIdResponse> response) {
                // Any missing body, empty list or null id ends the chain here, and the synopsis
                // keeps no genre.
                if (response.body() == null || response.body().getValue() == null || response.body().getValue().isEmpty()
                        || response.body().getValue().get(0).getGenreId() == null) return;
                // The second request starts only once the first request has produced a genre id.
                mCinemarkApi.getMovieGenre(Util.getGenreByMovie(response.body().getValue().get(0).getGenreId()))
                        .enqueue(new Callback<GenreResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<GenreResponse> call, @NonNull Response<GenreResponse> response) {
                                if (response.body() == null || response.body().getValue() == null
                                        || response.body().getValue().isEmpty()) return;
                                Bundle genre = new Bundle();
                                // Only the first returned name is used.
                                genre.putString(PARAM_FILM_GENRE, response.body().getValue().get(0).getName());
                                mSynopsisFragment.loadGenre(genre);
                            }

                            // A failed name request is dropped, with the same outcome as an empty
                            // answer.
                            @Override
                            public void onFailure(@NonNull Call<GenreResponse> call, @NonNull Throwable t) {
                            }
                        });
            }

            // A failed id request stops the chain before the name request.
            @Override
            public void onFailure(@NonNull Call<GenreIdResponse> call, @NonNull Throwable t) {
            }
        });
    }

    private void checkRestriction(FilmByCity film) {
        // Without a corporate film id, no restriction check is made.
        if (film.getCorporateFilmId() == null) return;
        new RestrictionsServices(mCinemarkApi).ifMovieHasRestriction(film.getCorporateFilmId(), (visible, description) -> {
            // The answer can arrive after the user has left, so a finishing activity shows no
            // dialog.
            if (visible && !isFinishing()) {
                showDialogOnTop(RestrictionsDialogFragment.newInstance(description));
            }
            // The callback is a Kotlin function type, so the Java lambda must return Unit.
            return Unit.INSTANCE;
        });
    }
}
