/*
 * Sets up process-wide state in onCreate, in this order: the static instance, an Otto bus, the
 * object graph and a greenDAO session. It then starts two asynchronous network requests. The
 * settings request replaces the stored settings only when it returns a list. The installation
 * request runs only while preferences hold no id, and it may chain a registration call through the
 * same callback. The statics are null until onCreate has run.
 */
package pe.brisalin.cinemark.application;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.List;

import pe.brisalin.cinemark.domain.Configuration;
import pe.brisalin.cinemark.domain.DaoMaster;
import pe.brisalin.cinemark.domain.DaoSession;
import pe.brisalin.cinemark.domain.Picture;
import pe.brisalin.cinemark.domain.RegisterDevice;
import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.net.CinemarkApi;
import pe.brisalin.cinemark.net.Endpoints;
import pe.brisalin.cinemark.net.responses.ConfigurationsCinemark;
import pe.brisalin.cinemark.net.responses.InstallationIdResponse;
import pe.brisalin.cinemark.util.ConfigUtil;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import pe.brisalin.cinemark.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app: its object graph, its event bus, its settings database. At start it fetches the settings
 * from the push admin and stores them, with their pictures, through the greenDAO DAOs that
 * Util.getKeyFromDatabase and Util.getBannerImages read. A failed fetch keeps the settings stored
 * before. Without a stored push installation id it obtains one (see loadInstallationId).
 */
public class CinemarkApplication extends Application {

    private static final String TAG = "CinemarkApplication";
    private static final String DATABASE_NAME = "cinemark-db";

    /**
     * The token, app identifier and company id are sent with the settings request; the token is
     * also sent with both installation calls.
     */
    private static final String SETTINGS_TOKEN = "YOUR_PUSH_API_KEY";
    private static final String SETTINGS_APP_IDENTIFIER = "YOUR_PUSH_APP_ID";
    private static final int SETTINGS_COMPANY_ID = 1;
    private static final String PUSH_ACCEPT = "application/vnd.nottifica.v1+json";
    /**
     * The preferences key under which the installation id is saved; its presence is what skips
     * loadInstallationId.
     */
    private static final String INSTALLATION_KEY = "com.android.android.installation";

    private static CinemarkApplication sInstance;
    private static AppComponent sComponent;
    private static Bus sEventBus;

    private DaoSession mDaoSession;
    private Location mUserLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // ThreadEnforcer.ANY lets events be posted and registered from any thread, not only the
        // main one.
        sEventBus = new Bus(ThreadEnforcer.ANY);
        // Built before anything else that might ask getComponent for it; the module receives this
        // application.
        sComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes.
        // Stored settings are then lost until the next successful fetch.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DATABASE_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        // Both loads are enqueued, so onCreate returns before either reply arrives. Until the
        // settings reply comes, readers see the settings stored before.
        loadConfigurations();
        loadInstallationId();
    }

    public static CinemarkApplication getInstance() {
        return sInstance;
    }

    public static AppComponent getComponent() {
        return sComponent;
    }

    public static Bus getEventBus() {
        return sEventBus;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * The last known location, or null without the location permission or a fix.
     */
    @SuppressLint("MissingPermission")
    public Location getmUserLocation() {
        // The fix is refreshed only if at least one of the two permissions is granted. With
        // neither, the cached value is returned, which is null if none was ever read.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return mUserLocation;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            // GPS is read first, then network, and a fix replaces the cached one when its time is
            // not earlier. For example, a cache at time 500, GPS at 1000 and network at 2000
            // leaves the network fix; with equal times network wins.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (mUserLocation == null || last.getTime() >= mUserLocation.getTime())) {
                        mUserLocation = last;
                    }
                } catch (IllegalArgumentException | SecurityException ignored) {
                    // provider missing, or permission withdrawn meanwhile
                }
            }
        }
        return mUserLocation;
    }

    private void loadConfigurations() {
        // Builds its own API through a new NetworkModule instead of going through the graph.
        new NetworkModule().provideRetrofit().getConfigurations(SETTINGS_TOKEN, Util.getConfigurationsUrl(),
                SETTINGS_APP_IDENTIFIER, SETTINGS_COMPANY_ID).enqueue(new Callback<ConfigurationsCinemark>() {
            @Override
            public void onResponse(Call<ConfigurationsCinemark> call, Response<ConfigurationsCinemark> response) {
                // A failed status, an empty body or a body without a list only logs the code, so
                // the stored settings stay unchanged.
                if (response.isSuccessful() && response.body() != null && response.body().getConfigurations() != null) {
                    saveConfigurations(response.body().getConfigurations());
                } else {
                    Log.w(TAG, "Settings not updated: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ConfigurationsCinemark> call, Throwable t) {
                Log.w(TAG, "Settings not updated", t);
            }
        });
    }

    /**
     * Stores the push admin's installation id under the key SubscribeGroup reads: asked by the
     * device's MAC when none is stored; a device the push admin does not know is registered.
     */
    private void loadInstallationId() {
        // Runs on every start but stops at once once an id is stored; a failed attempt stores
        // nothing, so the next start tries again.
        if (SharedPreferencesHelperAppSettings.loadString(INSTALLATION_KEY) != null) {
            return;
        }
        final CinemarkApi api = new NetworkModule().provideRetrofit();
        final RegisterDevice device = new RegisterDevice(ConfigUtil.getMacAddress());
        // The lookup is keyed by the device's MAC. The same RegisterDevice is reused as the body
        // if registration follows.
        api.checkByMAC(SETTINGS_TOKEN, PUSH_ACCEPT, Endpoints.getUrlCheckByMac(), device.getMac()).enqueue(new Callback<InstallationIdResponse>() {
            @Override
            public void onResponse(Call<InstallationIdResponse> call, Response<InstallationIdResponse> response) {
                if (response.body() != null && response.body().getInstallation_id() != null) {
                    SharedPreferencesHelperAppSettings.saveString(INSTALLATION_KEY, response.body().getInstallation_id());
                } else if (call.request().method().equals("GET")) {
                    api.getInstallationId(SETTINGS_TOKEN, PUSH_ACCEPT, Endpoints.getUrlInstallationId(), device).enqueue(this);
                } else {
                    Log.w(TAG, "No installation id: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<InstallationIdResponse> call, Throwable t) {
                // A transport failure of either call only logs; nothing is saved.
                Log.w(TAG, "No installation id", t);
            }
        });
    }

    /**
     * Replaces the stored settings and their pictures with the ones received.
     */
    private void saveConfigurations(final List<Configuration> configurations) {
        // Runs the deletes and inserts in one transaction. An exception midway leaves the previous
        // settings and pictures in place.
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Pictures are cleared together with their configurations because every picture
                // row is re-linked below.
                mDaoSession.getPictureDao().deleteAll();
                mDaoSession.getConfigurationDao().deleteAll();
                for (Configuration configuration : configurations) {
                    // A null id makes insert assign a new row id. That id is returned and used as
                    // the foreign key of this configuration's pictures.
                    configuration.setId(null);
                    long configurationId = mDaoSession.getConfigurationDao().insert(configuration);
                    List<Picture> pictures = configuration.getPictures();
                    // A configuration without pictures is stored on its own.
                    if (pictures == null) {
                        continue;
                    }
                    for (Picture picture : pictures) {
                        picture.setId(null);
                        picture.setConfigurationId(configurationId);
                        mDaoSession.getPictureDao().insert(picture);
                    }
                }
            }
        });
        // Clears the session's cached entities so that later reads load the new rows rather than
        // objects cached before the replacement.
        mDaoSession.clear();
    }
}
