package pe.brisalin.cinemark.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The user's location for a screen. Without the location permission it asks for it with request
 * code 100 (the activity's onRequestPermissionsResult calls getLocation() again when granted).
 * getCurrentLocation() stays null until a provider gives a fix; callers fall back to fixed
 * coordinates.
 */
public class GPSTracker implements LocationListener {

    public static final int REQUEST_CODE_PERMISSION = 100;

    private static final long MIN_TIME_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_UPDATES = 100;

    private final Activity mActivity;
    private final LocationManager mLocationManager;
    private Location mLocation;
    private boolean mListening;

    public GPSTracker(Activity activity) {
        mActivity = activity;
        mLocationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    /**
     * Asks for the permission when it is missing; otherwise reads the last known location and
     * listens for updates.
     */
    public Location getLocation() {
        if (!hasPermission()) {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_PERMISSION);
            return mLocation;
        }
        return getLocationNow();
    }

    /**
     * Reads the location without asking for the permission.
     */
    @SuppressLint("MissingPermission")
    public Location getLocationNow() {
        if (mLocationManager == null || !hasPermission()) {
            return mLocation;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!mLocationManager.isProviderEnabled(provider)) {
                    continue;
                }
                if (!mListening) {
                    mLocationManager.requestLocationUpdates(provider, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES,
                            this, Looper.getMainLooper());
                }
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null && (mLocation == null || last.getTime() > mLocation.getTime())) {
                    mLocation = last;
                }
            } catch (IllegalArgumentException | SecurityException ignored) {
                // provider missing on this device, or permission withdrawn meanwhile
            }
        }
        mListening = true;
        return mLocation;
    }

    /**
     * Stops the updates; call it when the screen goes away.
     */
    public void dismiss() {
        if (mLocationManager != null && mListening) {
            mLocationManager.removeUpdates(this);
        }
        mListening = false;
    }

    /**
     * Null while no provider has given a location.
     */
    public Location getCurrentLocation() {
        return mLocation;
    }

    public double getLatitude() {
        return mLocation != null ? mLocation.getLatitude() : 0;
    }

    public double getLongitude() {
        return mLocation != null ? mLocation.getLongitude() : 0;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
