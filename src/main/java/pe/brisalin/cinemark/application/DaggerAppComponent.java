/*
 * Implements AppComponent by wiring AppModule's factories and the @Inject-constructed helpers into
 * providers, then setting fields through each class's MembersInjector. Builder demands an
 * AppModule, and the constructor calls initialize to create every provider once. Each inject
 * overload routes to one private method that sets a fixed list of members. The login and sign-up
 * overloads reuse the BaseActivityKt routine, so those subtypes receive only BaseActivityKt's
 * members.
 */
package pe.brisalin.cinemark.application;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import pe.brisalin.cinemark.lib.base.ImageLoader;
import pe.brisalin.cinemark.module.LoginHelper;
import pe.brisalin.cinemark.module.LoginHelper_Factory;
import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.module.NetworkModule_Factory;
import pe.brisalin.cinemark.net.CinemarkApi;
import pe.brisalin.cinemark.ui.activities.ChooseFavTheaterActivity;
import pe.brisalin.cinemark.ui.activities.ChooseFavTheaterActivity_MembersInjector;
import pe.brisalin.cinemark.ui.activities.NewLoginActivity;
import pe.brisalin.cinemark.ui.activities.NewSignUpActivity;
import pe.brisalin.cinemark.ui.activities.base.BaseActivityKt;
import pe.brisalin.cinemark.ui.activities.base.BaseActivityKt_MembersInjector;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity_MembersInjector;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment_MembersInjector;

// Written as dagger-compiler 2.28.3 generates it (no annotation processor runs in this build).
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Every provider field is wrapped in DoubleCheck, so its value is created on the first get() and
  // reused for the component's life.
  private Provider<Context> provideContextProvider;

  private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

  private Provider<CinemarkApi> provideCinemarkApiProvider;

  private Provider<LoginHelper> loginHelperProvider;

  private Provider<ImageLoader> provideImageLoaderProvider;

  // Private, so instances come only from Builder.build(), which has already checked the module.
  private DaggerAppComponent(AppModule appModuleParam) {

    initialize(appModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    // The context provider is created first because the analytics and image-loader providers below
    // take it as input.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(AppModule_ProvideFirebaseAnalyticsFactory.create(appModuleParam, provideContextProvider));
    // The NetworkModule factory passed here is not scoped. The DoubleCheck around the outer
    // factory still limits the API to one instance.
    this.provideCinemarkApiProvider = DoubleCheck.provider(AppModule_ProvideCinemarkApiFactory.create(appModuleParam, NetworkModule_Factory.create()));
    this.loginHelperProvider = DoubleCheck.provider(LoginHelper_Factory.create(NetworkModule_Factory.create()));
    this.provideImageLoaderProvider = DoubleCheck.provider(AppModule_ProvideImageLoaderFactory.create(appModuleParam, provideContextProvider));
  }

  @Override
  public void inject(BaseFragment fragment) {
    injectBaseFragment(fragment);
  }

  @Override
  public void inject(NewBaseActivity activity) {
    injectNewBaseActivity(activity);
  }

  @Override
  public void inject(BaseActivityKt activity) {
    injectBaseActivityKt(activity);
  }

  @Override
  public void inject(NewLoginActivity activity) {
    // Only the three BaseActivityKt members are set; an @Inject field declared in NewLoginActivity
    // itself is not filled by this call.
    injectBaseActivityKt(activity);
  }

  @Override
  public void inject(NewSignUpActivity activity) {
    injectBaseActivityKt(activity);
  }

  @Override
  public void injectFav(ChooseFavTheaterActivity activity) {
    injectChooseFavTheaterActivity(activity);
  }

  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectMLoginHelper(instance, loginHelperProvider.get());
    BaseFragment_MembersInjector.injectMCinemarkApi(instance, provideCinemarkApiProvider.get());
    BaseFragment_MembersInjector.injectMAnalytics(instance, provideFirebaseAnalyticsProvider.get());
    BaseFragment_MembersInjector.injectImageLoader(instance, provideImageLoaderProvider.get());
    // Unlike the other members, each fragment gets a NetworkModule constructed on the spot rather
    // than one from a shared provider.
    BaseFragment_MembersInjector.injectNetworkModule(instance, new NetworkModule());
    return instance;
  }

  private NewBaseActivity injectNewBaseActivity(NewBaseActivity instance) {
    NewBaseActivity_MembersInjector.injectMCinemarkApi(instance, provideCinemarkApiProvider.get());
    NewBaseActivity_MembersInjector.injectMAnalytics(instance, provideFirebaseAnalyticsProvider.get());
    NewBaseActivity_MembersInjector.injectImageLoader(instance, provideImageLoaderProvider.get());
    return instance;
  }

  private BaseActivityKt injectBaseActivityKt(BaseActivityKt instance) {
    BaseActivityKt_MembersInjector.injectMAnalytics(instance, provideFirebaseAnalyticsProvider.get());
    BaseActivityKt_MembersInjector.injectMLoginHelper(instance, loginHelperProvider.get());
    BaseActivityKt_MembersInjector.injectRetrofit(instance, provideCinemarkApiProvider.get());
    return instance;
  }

  private ChooseFavTheaterActivity injectChooseFavTheaterActivity(ChooseFavTheaterActivity instance) {
    // This activity receives only the API and analytics, not the login helper or image loader.
    ChooseFavTheaterActivity_MembersInjector.injectMCinemarkApi(instance, provideCinemarkApiProvider.get());
    ChooseFavTheaterActivity_MembersInjector.injectMAnalytics(instance, provideFirebaseAnalyticsProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module throws at once, instead of failing later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Calling build() without appModule fails with an IllegalStateException naming AppModule.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
