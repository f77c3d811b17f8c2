/*
 * Provides what the graph cannot build by itself: the application context, then the analytics
 * instance and image loader made from it, and the API built by a NetworkModule. Every provider is
 * @Singleton, so each value is shared per component.
 */
package pe.brisalin.cinemark.application;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import pe.brisalin.cinemark.lib.base.ImageLoader;
import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.net.CinemarkApi;

/**
 * App-wide bindings of AppComponent. NetworkModule and LoginHelper come in through their @Inject
 * constructors.
 */
@Module
public class AppModule {

    private final Context mContext;

    public AppModule(Context context) {
        // Keeps the application context rather than the one passed in. The module lives as long as
        // the graph, so an Activity held here would be kept alive.
        mContext = context.getApplicationContext();
    }

    @Provides
    @Singleton
    Context provideContext() {
        return mContext;
    }

    @Provides
    @Singleton
    FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    @Provides
    @Singleton
    ImageLoader provideImageLoader(Context context) {
        return new ImageLoader(context);
    }

    @Provides
    @Singleton
    CinemarkApi provideCinemarkApi(NetworkModule networkModule) {
        // The NetworkModule arrives through its @Inject constructor. @Singleton makes this the one
        // API instance of the component.
        return networkModule.provideRetrofit();
    }
}
