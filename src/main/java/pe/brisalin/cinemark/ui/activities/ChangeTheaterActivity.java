/*
 * Shows the city names passed in the launching intent as a vertical list with dividers. When one
 * is tapped, it hands that city back to the caller as the activity result and closes.
 */
package pe.brisalin.cinemark.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.ui.adapters.CitiesAdapter;

public class ChangeTheaterActivity extends NewBaseActivity implements CitiesAdapter.onClickListener {


    @BindView(R.id.recycler_cities)
    RecyclerView mRecyclerView;

    CitiesAdapter mCitiesAdapter;

    private ArrayList<String> mCitiesList;

    /**
     * Holds the same string as ChooseCityActivity.PARAM_CITIES, so one bundle built by a caller
     * works for either screen.
     */
    public static final String PARAM_CITIES = "ChooseCityActivity_CitiesList";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choose_theater;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, which hands this list to the adapter; if the extra is absent the
        // field is null.
        mCitiesList = getIntent().getStringArrayListExtra(PARAM_CITIES);
        setToolbarTitle(this.getString(R.string.title_change_theater));

        initViews();

    }


    private void initViews() {

        mCitiesAdapter = new CitiesAdapter(this, mCitiesList, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Rows are separated by the app's divider drawable instead of the default divider of
        // DividerItemDecoration.
        itemDecorator.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(itemDecorator);
        mRecyclerView.setAdapter(mCitiesAdapter);
    }

    @Override
    public void onCitySelected(String cityName) {
        Intent mReturnIntent = new Intent();
        // The city goes back under ChooseFavTheaterActivity.PARAM_CITY_SELECTED, the key that
        // activity reads in onActivityResult; finish then closes this screen.
        mReturnIntent.putExtra(ChooseFavTheaterActivity.PARAM_CITY_SELECTED, cityName);
        setResult(Activity.RESULT_OK, mReturnIntent);
        finish();
    }

}
