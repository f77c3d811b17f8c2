/*
 * Fetches the theaters from the API, groups them by city and lets the user tick favorite theaters
 * in one city before continuing. After a successful response, each theater gets a distance from
 * the device location or a fixed fallback point, and the list is sorted nearest first. The nearest
 * theater's city becomes the initial selection, and tapping the city label opens
 * ChooseCityActivity, whose result rebinds the list. Continue subscribes one group per selected
 * theater, then stores the IDs and loyalty codes and either returns a "city,theater" result or
 * goes to login. A host-lookup failure offers up to three retries; any other failure closes the
 * screen.
 */
package pe.brisalin.cinemark.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.net.CinemarkApi;
import pe.brisalin.cinemark.net.responses.VistaCinemasResponse;
import pe.brisalin.cinemark.nottifca.subscriptions.SubscribeGroup;
import pe.brisalin.cinemark.nottifca.subscriptions.domain.SubscriptionsType;
import pe.brisalin.cinemark.nottifca.subscriptions.domain.TheaterSubscriptions;
import pe.brisalin.cinemark.ui.adapters.TheatersAdapter;
import pe.brisalin.cinemark.ui.dialog.NoInternetConnection;
import pe.brisalin.cinemark.ui.views.TextViewLight;
import pe.brisalin.cinemark.util.GPSTracker;
import pe.brisalin.cinemark.util.IntentHelper;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import pe.brisalin.cinemark.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseFavTheaterActivity extends AppCompatActivity implements NoInternetConnection.noInternetConnection, Callback<VistaCinemasResponse> {
    public static final String PARAM_USER_WITH_SESSION = "user.with.session";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lab_city_selected)
    TextViewLight mLabCitySelected;

    @BindView(R.id.recycler_theaters)
    RecyclerView mRecyclerTheaters;


    ArrayList<Theater> mTheaterList;
    TheatersAdapter mTheathersAdapter;
    /**
     * Set by getNearestCity, by the city picker result, or left empty; navegationHome saves
     * whatever it holds at that moment.
     */
    String mCityName = "";

    @Inject
    CinemarkApi mCinemarkApi;

    /**
     * This key carries the city both ways: it goes out to ChooseCityActivity and comes back in its
     * result and in ChangeTheaterActivity's result.
     */
    public static final String PARAM_CITY_SELECTED = "IS_FROM_LOGIN";
    public static final String PARAM_FROM_LOGIN = "CITY_SELECTED";
    public static final String PARAM_FROM_UPDATE_dATA = "UPDATE_DATA";

    ProgressDialog pd;
    private GPSTracker mLocation;
    /**
     * showDialogOnTop reads this flag and activityIsVisible to decide whether a dialog may still
     * be committed.
     */
    private boolean activityIsCreated;
    private boolean activityIsVisible;
    /**
     * Counts retries since the last response; onResponse resets it to zero.
     */
    private int retryCount = 0;


    @Inject
    protected FirebaseAnalytics mAnalytics;

    private static final int REQUEST_CODE_CITY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that showDialogOnTop can commit a dialog even before onResume has run.
        activityIsCreated = true;
        mLocation = new GPSTracker(this);
        // Starts empty so that getTheatersByCity finds nothing, rather than failing on null, if it
        // runs before any response.
        mTheatersByCity = new HashMap<>();

        setContentView(R.layout.activity_choose_favtheater);
        ButterKnife.bind(this);

        // Not cancelable, so the user cannot dismiss it; dismissLoading in onResponse hides it,
        // and onDestroy cancels it if it is still showing.
        pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        pd.setMessage("Obteniendo teatros");
        pd.setCancelable(false);

        showLoading();

        // Must run before getTheathersList, which uses the injected mCinemarkApi; mAnalytics is
        // injected here too.
        CinemarkApplication.getComponent().injectFav(this);

        initViews();
        // The request is asynchronous; its result arrives later in onResponse or onFailure.
        getTheathersList();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GPSTracker.REQUEST_CODE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once permission is granted, location is read again and distances, city and
                    // list are recomputed. proceslistOnResponse does nothing if the theaters have
                    // not arrived yet.
                    mLocation.getLocation();

                    proceslistOnResponse();

                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityIsCreated = false;
        // The dialog can still be up here when no response has arrived.
        if (pd.isShowing()) {
            pd.cancel();
        }
        mLocation.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    private void showNoInternetDialog() {
        final NoInternetConnection noInternetConnection = NoInternetConnection.newInstance(false);
        showDialogOnTop(noInternetConnection);
    }


    @Override
    protected void onResume() {
        super.onResume();
        activityIsVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsVisible = false;
    }

    protected final void showDialogOnTop(final DialogFragment dialog) {
        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction().add(dialog, null);

        // The transaction is committed while the activity is visible or merely created. Committing
        // with state loss avoids the exception thrown when state has already been saved. After
        // onDestroy neither flag holds, so the dialog is not added.
        if (activityIsVisible)
            transaction.commitAllowingStateLoss();
        else if (activityIsCreated)
            transaction.commitAllowingStateLoss();
    }


    @Override
    public void onRetryConnection() {
        // The first three calls run with retryCount 0, 1 and 2, and each one fetches again. The
        // fourth finds 3 and closes the screen, unless a response has reset the count in between.
        if (retryCount < 3) {
            retryCount++;
            getTheathersList();
        } else {
            finish();
        }
    }

    public void showLoading() {
        pd.show();
    }

    public void dismissLoading() {
        pd.dismiss();
    }

    protected void sendAnalytics(String event, String type, String param, String data) {
        Bundle params = new Bundle();
        params.putString("Tipo", type);
        // With a null param, only "Tipo" goes into the event.
        if (param != null) {
            params.putString(param, data);
        }
        mAnalytics.logEvent(event, params);
    }

    @OnClick(R.id.btn_continue)
    void onContinueClick() {
        navegationHome();
    }

    private void navegationHome() {
        // The city is saved before the selection check, so it is stored even when no theater is
        // ticked and only the toast appears.
        SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", mCityName);
        StringBuilder builder = new StringBuilder();
        StringBuilder code = new StringBuilder();
        String cinemaName = "";
        String delimiter = "";
        ArrayList<SubscriptionsType> groups = new ArrayList<>();
        for (Theater theater : mTheathersAdapter.getmListTheaters()) {
            if (theater.isSelect()) {
                // Each selected theater's group is subscribed. The last selected theater's name
                // goes into the update result.
                cinemaName = theater.getName();
                groups.add(new TheaterSubscriptions(cinemaName));
                // Theaters with IDs 5 and 9 selected yield "5,9". The delimiter is empty until the
                // first selection, so there is no leading comma, and the loyalty codes follow in
                // the same order.
                builder.append(delimiter).append(theater.getId());
                code.append(delimiter).append(theater.getLoyaltyCode());
                delimiter = ",";
            }
        }
        if (builder.length() > 0) {

            SubscribeGroup subscribeGroup = new SubscribeGroup(mCinemarkApi);


            // Copied into an effectively final local because the lambda cannot capture cinemaName,
            // which the loop reassigns.
            String finalCinemaName = cinemaName;
            // The callback ignores result and error, so preferences are saved and navigation
            // happens whatever the subscription outcome.
            subscribeGroup.subscribeToGroups(groups, (result, error) -> {
                sendAnalytics("Seleccionar_Teatros_Favoritos", "press_clicked", "Teatros", builder.toString());
                SharedPreferencesHelperAppSettings.saveString("com.android.android.theater_fav", builder.toString());
                SharedPreferencesHelperAppSettings.saveString("com.android.android.loyalty", code.toString());
                // Without extras, or with extras lacking PARAM_FROM_UPDATE_dATA, the flow
                // continues to login.
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey(PARAM_FROM_UPDATE_dATA)) {
                        sendResult(finalCinemaName);
                    } else {
                        navigationLogin();
                    }
                } else {
                    navigationLogin();
                }
                // The lambda implements a Kotlin function type, so it must return Unit.
                return Unit.INSTANCE;
            });


        } else {
            Toast.makeText(this, getString(R.string.lab_choose_theaterfav), Toast.LENGTH_LONG).show();
        }
    }

    private void navigationLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.cmkpe.signup.from_splash", true);
        bundle.putString("com.cmkpe.signup.method", getString(R.string.splash_flow));
        IntentHelper.goToNewLogin(this, bundle);
    }

    private void sendResult(String cinemaName) {
        Intent mReturnIntent = new Intent();
        // City "Lima" and theater "Plaza" give "Lima,Plaza".
        String data = String.format("%s%s%s", mCityName, ",", cinemaName);
        mReturnIntent.putExtra(PARAM_FROM_UPDATE_dATA, data);
        setResult(Activity.RESULT_OK, mReturnIntent);
        finish();
    }


    @OnClick(R.id.lab_city_selected)
    void onCityClick() {
        // Until the theaters have arrived there are no cities to choose from.
        if (mTheaterList == null) return;
        Bundle params = new Bundle();
        params.putStringArrayList(ChooseCityActivity.PARAM_CITIES, getCities());
        params.putString(PARAM_CITY_SELECTED, mCityName);
        sendAnalytics("Seleccionar_Ciudad", "press_clicked", null, null);
        IntentHelper.goToChooseCity(this, params, REQUEST_CODE_CITY);
    }

    /**
     * contains keeps each city once, in the order its first theater appears; after nearestTheater
     * that is nearest first.
     */
    private ArrayList<String> getCities() {
        ArrayList<String> tempList = new ArrayList<>();
        for (Theater theater : mTheaterList) {
            if (!tempList.contains(theater.getCityname())) {
                tempList.add(theater.getCityname());
            }
        }


        return tempList;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CITY:
                    // Rebinding to the new city also clears earlier ticks, because
                    // getTheatersByCity resets each theater's selection.
                    mCityName = data.getExtras().getString(PARAM_CITY_SELECTED);
                    mLabCitySelected.setText(mCityName);
                    bindRecyclerView();
                    break;
                // After a RESULT_OK for request code 101, location is read again, and once
                // theaters have loaded, distances, city and list are recomputed.
                case 101:
                    mLocation.getLocationNow();
                    if (mTheaterList != null) {
                        proceslistOnResponse();
                    }
                    break;
            }
        }
    }


    private void initViews() {
        // The adapter gets 1 when the activity was started with any extras and 3 otherwise; how it
        // uses the number lies in TheatersAdapter.
        mTheathersAdapter = new TheatersAdapter(this, getIntent().getExtras() != null ? 1 : 3);
        mRecyclerTheaters.setAdapter(mTheathersAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerTheaters.setLayoutManager(mLayoutManager);
        mRecyclerTheaters.setItemAnimator(new DefaultItemAnimator());


        // On each creation this overwrites the stored favorite city with "Lima", before the user
        // picks anything.
        SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", "Lima");

    }


    private void getTheathersList() {
        mCinemarkApi.getCinemas(Util.getCinemasUrl()).enqueue(this);
    }

    private void bindRecyclerView() {

        mTheathersAdapter.update(getTheatersByCity(mCityName));
    }


    HashMap<String, ArrayList<Theater>> mTheatersByCity;

    private ArrayList<Theater> getTheatersByCity(String city) {
        ArrayList<Theater> theaterByCity = new ArrayList<>();

        for (Map.Entry<String, ArrayList<Theater>> entry : mTheatersByCity.entrySet()) {
            if (entry.getKey().equals(city)) {
                // The copy is a new list holding the same Theater objects, so the reset below also
                // clears selections seen through mTheatersByCity and mTheaterList.
                theaterByCity.addAll(entry.getValue());
                break;
            }
        }


        for (Theater theater : theaterByCity) {
            theater.setSelect(false);
        }

        Collections.sort(theaterByCity, new Comparator<Theater>() {
            public int compare(Theater o1, Theater o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        // With a location, distances are recomputed with Util.distanceinKms, overwriting those set
        // by nearestTheater. Collections.sort is stable, so theaters at equal kilometres stay in
        // name order; without a location, name order alone remains.
        if (mLocation.getCurrentLocation() != null) {
            for (Theater mTheater : theaterByCity) {
                mTheater.setKms(Util.distanceinKms(mLocation.getLatitude(), mLocation.getLongitude(), Double.parseDouble(mTheater.getLatitude())
                        , Double.parseDouble(mTheater.getLongitude())));
            }

            Collections.sort(theaterByCity, new Comparator<Theater>() {
                public int compare(Theater o1, Theater o2) {
                    return o1.getKms() - o2.getKms();
                }
            });

        }


        return theaterByCity;
    }


    private void getNearestCity() {

        // Without a location or without theaters the city is "Lima". With both, it is the city of
        // the first theater, which after nearestTheater is the nearest.
        if (mLocation.getCurrentLocation() == null || mTheaterList.isEmpty()) {
            mCityName = "Lima";
        } else {
            mCityName = (mTheaterList.get(0)).getCityname();
        }
        mLabCitySelected.setText(mCityName);
    }

    private void proceslistOnResponse() {

        // Order matters: nearestTheater sorts before getNearestCity reads index 0, and
        // theatersByCity builds the map before bindRecyclerView looks the city up.
        if (mTheaterList != null) {
            nearestTheater();
            getNearestCity();
            theatersByCity(mTheaterList);
            bindRecyclerView();
        }
    }

    @Override
    public void onResponse(Call<VistaCinemasResponse> call, Response<VistaCinemasResponse> response) {
        retryCount = 0;
        dismissLoading();
        // An unsuccessful response or a null value leaves mTheaterList unchanged and the list
        // empty; the loading dialog is dismissed in every case.
        if (response.isSuccessful() && response.body().getValue() != null) {
            mTheaterList = response.body().getValue();
            proceslistOnResponse();
        }
    }

    private void nearestTheater() {

        Location userLocation;

        if (mLocation.getCurrentLocation() != null) {
            userLocation = mLocation.getCurrentLocation();
        } else {
            // A fixed fallback point stands in when there is no current location, so distances and
            // the nearest-first order can still be computed.
            userLocation = new Location("gps");
            userLocation.setLatitude(-12.0444628);
            userLocation.setLongitude(-77.0473199);
        }

        for (Theater mTheater : mTheaterList) {

            Location cinemaLocation = new Location("gps");
            cinemaLocation.setLatitude(Double.valueOf(mTheater.getLatitude()));
            cinemaLocation.setLongitude(Double.valueOf(mTheater.getLongitude()));

            // The cast applies before the integer division, so 12750.6 metres becomes 12750 and
            // then 12 km; fractions of a kilometre are dropped.
            int distance = (int) (userLocation.distanceTo(cinemaLocation)) / 1000;
            mTheater.setKms(distance);
        }


        Collections.sort(mTheaterList, new Comparator<Theater>() {
            public int compare(Theater o1, Theater o2) {
                return o1.getKms() - o2.getKms();
            }
        });
    }


    private void theatersByCity(ArrayList<Theater> theatersInProvince) {

        // The map is rebuilt from scratch on each call, so a repeated response does not add
        // duplicate theaters.
        mTheatersByCity = new HashMap<>();
        for (Theater theater : theatersInProvince) {
            ArrayList<Theater> arrayList;
            // A new city gets a fresh list; otherwise the theater joins the existing list, so each
            // city's list keeps the input order, which is nearest first.
            if (!mTheatersByCity.containsKey(theater.getCityname())) {
                arrayList = new ArrayList<>();
                arrayList.add(theater);
            } else {
                arrayList = mTheatersByCity.get(theater.getCityname());
                mTheatersByCity.remove(theater.getCityname());
                arrayList.add(theater);
            }
            mTheatersByCity.put(theater.getCityname(), arrayList);
        }


    }

    @Override
    public void onBackPressed() {
        // The override does not call super, so the back button does not close this screen. It is
        // left only through continue, a returned result, or finish on failure or exhausted
        // retries.
        System.out.println();
    }

    @Override
    public void onFailure(Call<VistaCinemasResponse> call, Throwable t) {
        // Only a failure whose message contains this host-lookup text offers a retry; any other
        // failure, including one with a null message, closes the screen.
        if (t.getMessage() != null && t.getMessage().contains("No address associated with hostname")) {
            showNoInternetDialog();
        } else {
            finish();
        }
    }
}
