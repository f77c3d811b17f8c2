/*
 * Holds one Dagger Provider for each of the analytics instance, the login helper and the API
 * service. Each injectMembers call asks every provider for a value and hands it to the matching
 * static setter of BaseActivityKt_MembersInjector.
 */
package pe.brisalin.cinemark.ui.activities;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import pe.brisalin.cinemark.module.LoginHelper;
import pe.brisalin.cinemark.net.CinemarkApi;
import pe.brisalin.cinemark.ui.activities.base.BaseActivityKt_MembersInjector;

/**
 * NewLoginActivity has no @Inject fields of its own: it gets those of BaseActivityKt, written through
 * BaseActivityKt_MembersInjector's static setters.
 */
public final class NewLoginActivity_MembersInjector implements MembersInjector<NewLoginActivity> {
  /**
   * Asked for a value on each injectMembers call; whether that is a new instance depends on how
   * the provider is bound.
   */
  private final Provider<FirebaseAnalytics> mAnalyticsProvider;

  private final Provider<LoginHelper> mLoginHelperProvider;

  private final Provider<CinemarkApi> retrofitProvider;

  public NewLoginActivity_MembersInjector(Provider<FirebaseAnalytics> mAnalyticsProvider, Provider<LoginHelper> mLoginHelperProvider, Provider<CinemarkApi> retrofitProvider) {
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mLoginHelperProvider = mLoginHelperProvider;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<NewLoginActivity> create(Provider<FirebaseAnalytics> mAnalyticsProvider, Provider<LoginHelper> mLoginHelperProvider, Provider<CinemarkApi> retrofitProvider) {
    return new NewLoginActivity_MembersInjector(mAnalyticsProvider, mLoginHelperProvider, retrofitProvider);
  }

  @Override
  public void injectMembers(NewLoginActivity instance) {
    // Injection order is analytics, login helper, then API service; each setter writes one
    // lateinit property of the base activity.
    BaseActivityKt_MembersInjector.injectMAnalytics(instance, mAnalyticsProvider.get());
    BaseActivityKt_MembersInjector.injectMLoginHelper(instance, mLoginHelperProvider.get());
    BaseActivityKt_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
  }
}
