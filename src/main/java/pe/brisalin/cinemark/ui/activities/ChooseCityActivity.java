/*
 * Lets the user pick a city from the list passed in the intent and narrows that list as they type
 * in a search box. The box is prefilled with the currently selected city. On a tap, a changed city
 * may be saved as the favorite city and posted on the event bus, and an analytics event may be
 * logged. The city is then returned to the caller as the activity result.
 */
package pe.brisalin.cinemark.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.events.Event;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.ui.adapters.CitiesAdapter;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;

public class ChooseCityActivity extends NewBaseActivity implements CitiesAdapter.onClickListener, TextWatcher {

    public static final String PARAM_CITIES = "ChooseCityActivity_CitiesList";
    /**
     * Only its presence among the extras is checked; when present, a changed city is stored and
     * announced.
     */
    public static final String PARAM_CITY_CHANGE_CITY = "Change_app_city";

    /**
     * Only its presence among the extras is checked; when present, the tapped city is logged to
     * analytics.
     */
    public static final String PARAM_CHOOSE_CITY_FROM_THEATERS = "choose_from_theaters";

    @BindView(R.id.recycler_cities)
    RecyclerView mRecyclerView;

    @BindView(R.id.txt_search)
    EditText mTxtSearch;

    CitiesAdapter mCitiesAdapter;

    private ArrayList<String> mCitiesList;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCitiesList = getIntent().getStringArrayListExtra(PARAM_CITIES);
        setToolbarTitle(this.getString(R.string.title_change_city));
        initViews();

    }


    private void initViews() {

        // The prefill happens before the text listener is added at the end of this method, so it
        // does not trigger filter and the list first shows every city.
        mTxtSearch.setText(getIntent().getExtras().getString(ChooseFavTheaterActivity.PARAM_CITY_SELECTED));

        // Sorted in place in natural String order, which is case-sensitive, while filter sorts
        // ignoring case.
        Collections.sort(mCitiesList);
        mCitiesAdapter = new CitiesAdapter(this, mCitiesList, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(itemDecorator);
        mRecyclerView.setAdapter(mCitiesAdapter);

        mTxtSearch.addTextChangedListener(this);
    }

    private void sendAnalytics(String label) {
        Bundle params = new Bundle();
        params.putString("Ciudad", label);
        params.putString("Tipo", "press_clicked");
        // Logs Seleccionar_Ciudad with the city under "Ciudad" and the fixed type press_clicked.
        mAnalytics.logEvent("Seleccionar_Ciudad", params);
    }

    @Override
    public void onCitySelected(String cityName) {

        if (getIntent().getExtras() != null) {
            // Tapping the city that was already selected saves and posts nothing.
            if (!getIntent().getExtras().getString(ChooseFavTheaterActivity.PARAM_CITY_SELECTED).equals(cityName)) {
                if (getIntent().getExtras().containsKey(PARAM_CITY_CHANGE_CITY)) {
                    // Stored under the same preference key that ChooseFavTheaterActivity uses for
                    // the favorite city; the event bus post then notifies subscribers of the
                    // change.
                    SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", cityName);
                    CinemarkApplication.getEventBus().post(new Event.onCityChanged(cityName));
                }
            }
        }

        if (getIntent().getExtras().containsKey(PARAM_CHOOSE_CITY_FROM_THEATERS)) {
            sendAnalytics(cityName);
        }

        // Whatever the branches above did, the tapped city is returned with RESULT_OK under
        // PARAM_CITY_SELECTED.
        Intent mReturnIntent = new Intent();
        mReturnIntent.putExtra(ChooseFavTheaterActivity.PARAM_CITY_SELECTED, cityName);
        setResult(Activity.RESULT_OK, mReturnIntent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is lowercased here and each city is lowercased in filter, so matching ignores
        // case: "LI" becomes "li" and matches "Lima". An empty query matches every city, since
        // contains("") is true.
        String filterString = s.toString().toLowerCase();
        filter(filterString);
    }

    private void filter(String stringQuery) {
        // Each call scans the full mCitiesList, not the last filtered result, so deleting
        // characters widens the list again.
        ArrayList<String> filteredList = new ArrayList<>();
        for (String city : mCitiesList) {
            if (city.toLowerCase().contains(stringQuery)) {
                filteredList.add(city);
            }
        }
        Collections.sort(filteredList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });
        // The adapter receives a new list, and filtering never changes mCitiesList itself.
        mCitiesAdapter.updateList(filteredList);
    }
}
