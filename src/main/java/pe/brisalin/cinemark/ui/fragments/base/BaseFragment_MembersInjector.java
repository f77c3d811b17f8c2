/*
 * Implements Dagger's MembersInjector for BaseFragment. It holds one Provider per injected field.
 * injectMembers pulls a value from each provider and writes it directly into the fragment's
 * protected field. The static inject methods each set one field and can be called on their own,
 * and create is a factory equivalent to the constructor. Providers are read at injection time, so
 * whether each call gets a new or a shared instance depends on how each provider is scoped.
 */
package pe.brisalin.cinemark.ui.fragments.base;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import pe.brisalin.cinemark.lib.base.ImageLoader;
import pe.brisalin.cinemark.module.LoginHelper;
import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.net.CinemarkApi;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
    /**
     * Kept for the injector's lifetime and queried once per field on every injectMembers call.
     */
    private final Provider<LoginHelper> mLoginHelperProvider;
    private final Provider<CinemarkApi> mCinemarkApiProvider;
    private final Provider<FirebaseAnalytics> mAnalyticsProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<NetworkModule> networkModuleProvider;

    public BaseFragment_MembersInjector(Provider<LoginHelper> mLoginHelperProvider,
                                        Provider<CinemarkApi> mCinemarkApiProvider,
                                        Provider<FirebaseAnalytics> mAnalyticsProvider,
                                        Provider<ImageLoader> imageLoaderProvider,
                                        Provider<NetworkModule> networkModuleProvider) {
        this.mLoginHelperProvider = mLoginHelperProvider;
        this.mCinemarkApiProvider = mCinemarkApiProvider;
        this.mAnalyticsProvider = mAnalyticsProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.networkModuleProvider = networkModuleProvider;
    }

    public static MembersInjector<BaseFragment> create(
            Provider<LoginHelper> mLoginHelperProvider,
            Provider<CinemarkApi> mCinemarkApiProvider,
            Provider<FirebaseAnalytics> mAnalyticsProvider,
            Provider<ImageLoader> imageLoaderProvider,
            Provider<NetworkModule> networkModuleProvider) {
        return new BaseFragment_MembersInjector(
                mLoginHelperProvider,
                mCinemarkApiProvider,
                mAnalyticsProvider,
                imageLoaderProvider,
                networkModuleProvider);
    }

    /**
     * Fields are set in declaration order. If a provider throws, the fields after it stay unset.
     */
    @Override
    public void injectMembers(BaseFragment instance) {
        injectMLoginHelper(instance, mLoginHelperProvider.get());
        injectMCinemarkApi(instance, mCinemarkApiProvider.get());
        injectMAnalytics(instance, mAnalyticsProvider.get());
        injectImageLoader(instance, imageLoaderProvider.get());
        injectNetworkModule(instance, networkModuleProvider.get());
    }

    /**
     * Direct assignment compiles because this class shares BaseFragment's package, and protected
     * fields are visible within the package.
     */
    public static void injectMLoginHelper(BaseFragment instance, LoginHelper mLoginHelper) {
        instance.mLoginHelper = mLoginHelper;
    }

    public static void injectMCinemarkApi(BaseFragment instance, CinemarkApi mCinemarkApi) {
        instance.mCinemarkApi = mCinemarkApi;
    }

    public static void injectMAnalytics(BaseFragment instance, FirebaseAnalytics mAnalytics) {
        instance.mAnalytics = mAnalytics;
    }

    public static void injectImageLoader(BaseFragment instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectNetworkModule(BaseFragment instance, NetworkModule networkModule) {
        instance.networkModule = networkModule;
    }
}
