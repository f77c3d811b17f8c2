/*
 * Reads the films and theaters from its arguments, and a format filter from the host's intent when
 * the host is FormatDetailActivity. Once the view exists, loadSchedules keeps one film per
 * ScheduledFilmId, adds one hidden section per theater, and sends one sessions request for each
 * theater and film pair, counted in mPendingRequests. Each answer fills its theater's section with
 * the matching sessions in showtime order and shows that section if it gained any. When the last
 * request ends with no section visible, the empty label appears. Tapping a session leads through
 * onSessionSelected to goToPurchase.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Attribute;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.Session;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.net.responses.SessionsResponse;
import pe.brisalin.cinemark.ui.activities.FormatDetailActivity;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.util.DateUtils;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.Util;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sessions of the given films per theater (Util.getSchedulesByFilmUrl, one request per theater
 * and film). Hosted by FormatDetailActivity it shows only the sessions of that activity's format.
 * Choosing a session sets the film's session, theater, purchase-or-reserve and account flags and
 * opens the purchase (NewPurchaseActivity, film in PARAM_FILM). A member chooses between buying
 * and reserving while the session can still be reserved (Util.isValidPerformance); a guest buys.
 */
public class SchedulesFormatFragment extends BaseFragment {

    /**
     * NewPurchaseActivity.PARAM_FILM; the purchase screen is started by its class name.
     */
    public static final String PARAM_FILM = "film_selected.cmkpe";
    /**
     * goToPurchase passes this name to Intent.setClassName, so the activity is looked up at run
     * time and renaming that class breaks the launch without a compile error.
     */
    static final String NEW_PURCHASE_ACTIVITY = "pe.brisalin.cinemark.ui.activities.NewPurchaseActivity";
    private static final String PARAM_FILMS = "schedules.films";
    private static final String PARAM_THEATERS = "schedules.theaters";

    private ArrayList<FilmByCity> mFilms;
    private ArrayList<Theater> mTheaters;
    private String mFormat;
    private LinearLayout mPanelSchedules;
    private TextView mLabNoSchedules;
    /**
     * Outstanding requests. loadSchedules sets it before sending any request, and onRequestDone
     * lowers it once per answer or failure, so zero means every request has ended.
     */
    private int mPendingRequests;

    /**
     * Both lists go into the arguments bundle, and onCreate reads them back from there.
     */
    public static SchedulesFormatFragment newInstance(ArrayList<FilmByCity> films, ArrayList<Theater> theaters) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(PARAM_FILMS, films);
        args.putParcelableArrayList(PARAM_THEATERS, theaters);
        SchedulesFormatFragment fragment = new SchedulesFormatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilms = requireArguments().getParcelableArrayList(PARAM_FILMS);
        mTheaters = requireArguments().getParcelableArrayList(PARAM_THEATERS);
        // Absent lists become empty, so loadSchedules sends nothing and shows the empty label.
        if (mFilms == null) mFilms = new ArrayList<>();
        if (mTheaters == null) mTheaters = new ArrayList<>();
        // With any other host mFormat stays null, and showSessions then keeps every session.
        if (getActivity() instanceof FormatDetailActivity) {
            mFormat = getActivity().getIntent().getStringExtra(FormatDetailActivity.PARAM_FORMAT_SELECTED);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedules_format, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPanelSchedules = view.findViewById(R.id.panel_schedules);
        mLabNoSchedules = view.findViewById(R.id.lab_no_schedules);
        loadSchedules();
    }

    private void loadSchedules() {
        // The first film seen for each ScheduledFilmId wins, in input order, and films without an
        // id are dropped; for example, A(id 7), B(id 7) and C(no id) leave only A.
        LinkedHashMap<String, FilmByCity> films = new LinkedHashMap<>();
        for (FilmByCity film : mFilms) {
            if (film.ScheduledFilmId != null && !films.containsKey(film.ScheduledFilmId)) {
                films.put(film.ScheduledFilmId, film);
            }
        }
        // For example, 2 distinct films and 3 theaters give 6 requests. An empty list on either
        // side gives 0, which shows the empty label right away.
        mPendingRequests = films.size() * mTheaters.size();
        if (mPendingRequests == 0) {
            mLabNoSchedules.setVisibility(View.VISIBLE);
            return;
        }
        for (Theater theater : mTheaters) {
            // The theater's section keeps the theaters' order whatever order the answers come in.
            View section = getLayoutInflater().inflate(R.layout.item_schedule_theater, mPanelSchedules, false);
            ((TextView) section.findViewById(R.id.lab_theater)).setText(theater.getName());
            // A section stays hidden until showSessions adds at least one session to it.
            section.setVisibility(View.GONE);
            mPanelSchedules.addView(section);
            for (FilmByCity film : films.values()) {
                // Each request asks for a single film at a single theater.
                mCinemarkApi.getSessions(Util.getSchedulesByFilmUrl(theater.getId(), Collections.singletonList(film)))
                        .enqueue(new Callback<SessionsResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<SessionsResponse> call, @NonNull Response<SessionsResponse> response) {
                                // A null body, as on an error status, shows nothing but still
                                // counts as done.
                                if (response.body() != null) {
                                    showSessions(section, film, theater, response.body().getmListSessions());
                                }
                                // Both callbacks count down, so the final empty check runs even
                                // when calls fail.
                                onRequestDone();
                            }

                            @Override
                            public void onFailure(@NonNull Call<SessionsResponse> call, @NonNull Throwable t) {
                                onRequestDone();
                            }
                        });
            }
        }
    }

    private void onRequestDone() {
        // The count drops even after the fragment is detached, but views are touched only while it
        // is added.
        if (--mPendingRequests == 0 && isAdded()) {
            // The empty label shows only if no theater section became visible.
            for (int i = 0; i < mPanelSchedules.getChildCount(); i++) {
                if (mPanelSchedules.getChildAt(i).getVisibility() == View.VISIBLE) return;
            }
            mLabNoSchedules.setVisibility(View.VISIBLE);
        }
    }

    private void showSessions(View section, FilmByCity film, Theater theater, ArrayList<Session> sessions) {
        // Answers that arrive after detach, or that carry no list, leave the section as it is.
        if (!isAdded() || sessions == null) return;
        ArrayList<Session> shown = new ArrayList<>();
        for (Session session : sessions) {
            if (mFormat == null || hasFormat(session, mFormat)) shown.add(session);
        }
        // ISO showtimes sort as text.
        Collections.sort(shown, (a, b) -> String.valueOf(a.getShowtime()).compareTo(String.valueOf(b.getShowtime())));
        LinearLayout panel = section.findViewById(R.id.panel_sessions);
        for (Session session : shown) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_session, panel, false);
            // The item text combines the formatted showtime with the session's attribute list from
            // formats.
            item.setText(getString(R.string.lab_session_item, DateUtils.getFormatDetail(session.getShowtime()), formats(session)));
            item.setOnClickListener(v -> onSessionSelected(film, theater, session));
            panel.addView(item);
        }
        // A theater shared by several films is shown as soon as any one of its films has a
        // matching session.
        if (!shown.isEmpty()) section.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the filter against each attribute's short name, ignoring case, so "3d" matches
     * "3D".
     */
    private static boolean hasFormat(Session session, String format) {
        for (Attribute attribute : session.getAttributes()) {
            if (format.equalsIgnoreCase(attribute.getShortName())) return true;
        }
        return false;
    }

    /**
     * Joins the attribute descriptions with commas, using the short name where a description is
     * null; for example, (2D, "Digital") and (SUB, null) give "Digital, SUB".
     */
    private static String formats(Session session) {
        StringBuilder builder = new StringBuilder();
        for (Attribute attribute : session.getAttributes()) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(attribute.getDescription() != null ? attribute.getDescription() : attribute.getShortName());
        }
        return builder.toString();
    }

    private void onSessionSelected(FilmByCity film, Theater theater, Session session) {
        boolean hasAccount = SharedPreferencesHelper.loadBoolean("com.android.android.isLogged");
        // The buy-or-reserve dialog appears only for a logged-in user whose session still passes
        // Util.isValidPerformance.
        if (hasAccount && Util.isValidPerformance(performance(session.getShowtime()))) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.title_choose_operation)
                    .setPositiveButton(R.string.lab_buy, (dialog, which) -> goToPurchase(film, theater, session, true, true))
                    .setNegativeButton(R.string.lab_reserve, (dialog, which) -> goToPurchase(film, theater, session, false, true))
                    .show();
        } else {
            // Guests always buy with hasAccount false. A logged-in user whose session can no
            // longer be reserved also buys, but keeps hasAccount true.
            goToPurchase(film, theater, session, true, hasAccount);
        }
    }

    /**
     * The showtime in the form Util.isValidPerformance reads ("dd/MM/yyyy HH:mm").
     */
    private static String performance(String showtime) {
        try {
            // Parses the showtime as a seconds-precision local time in US locale and reformats it
            // as day/month/year hour:minute, which drops the seconds.
            return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(showtime));
        } catch (ParseException | NullPointerException e) {
            // A missing or unparsable showtime gives an empty string instead of an exception.
            return "";
        }
    }

    private void goToPurchase(FilmByCity film, Theater theater, Session session, boolean purchase, boolean hasAccount) {
        // These setters change the film object from mFilms itself, so a later choice on the same
        // film replaces these values before it is sent again.
        film.setSessionSeleceted(session);
        film.setTheater(theater);
        film.setPurchase(purchase);
        film.setHasAccount(hasAccount);
        Intent intent = new Intent();
        intent.setClassName(requireContext(), NEW_PURCHASE_ACTIVITY);
        // The film, now carrying the session, theater and both flags, is the only extra the
        // purchase screen receives.
        intent.putExtra(PARAM_FILM, film);
        startActivity(intent);
    }
}
