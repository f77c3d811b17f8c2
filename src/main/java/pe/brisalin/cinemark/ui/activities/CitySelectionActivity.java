/*
 * Lists cities and returns the one tapped to the caller as an activity result. onCreate builds the
 * adapter and attaches it and the click listener to the list, then calls loadCities to fill it.
 * loadCities builds City objects in code, with no network call. A tap puts the chosen City in the
 * result intent under EXTRA_BUNDLE_CITY, sets RESULT_OK and finishes. The caller reads the extra
 * by that key.
 */
package pe.brisalin.cinemark.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.City;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;

public class CitySelectionActivity extends NewBaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_BUNDLE_CITY = "bundle_city";
    public static final int RESULT_CODE_CITY = 301;
    private ArrayAdapter<City> mAdapterCities;

    /**
     * Holds the same objects that were added to the adapter. The click handler reads from the
     * adapter, not from this list.
     */
    private List<City> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before loadCities runs, because loadCities adds straight into it. ArrayAdapter
        // shows each City through its toString() in the item_list_string layout.
        mAdapterCities = new ArrayAdapter<>(this, R.layout.item_list_string);
        ListView listView = findViewById(R.id.list_cities);
        listView.setAdapter(mAdapterCities);
        listView.setOnItemClickListener(this);

        loadCities();
    }

    private void loadCities() {
        cities = new ArrayList<>();
        City city = new City();
        city.id = "1";
        city.name = "Bogotá";
        cities.add(city);
        cities.add(city);
        cities.add(city);
        cities.add(city);
        cities.add(city);
        cities.add(city);
        cities.add(city);
        cities.add(city);

        // addAll notifies the adapter, so the list redraws without further calls.
        mAdapterCities.addAll(cities);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads from the adapter, so position lines up with the order in which
        // loadCities added the cities.
        City city = (City) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        // putExtra accepts a City, so City is Parcelable or Serializable, and the caller must read
        // it back with the matching getter.
        intent.putExtra(EXTRA_BUNDLE_CITY, city);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_city_selection;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }
}
