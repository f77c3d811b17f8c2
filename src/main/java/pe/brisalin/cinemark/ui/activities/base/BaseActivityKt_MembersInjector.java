/*
 * Fills an activity's three dependency fields after it has been constructed: the constructor or
 * create stores one Provider per field, and each injectMembers call asks every provider for a
 * value and hands it to the matching static setter. The setters can also be called alone to set a
 * single field, for example with a test double.
 */
package pe.brisalin.cinemark.ui.activities.base;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import pe.brisalin.cinemark.module.LoginHelper;
import pe.brisalin.cinemark.net.CinemarkApi;

/**
 * Writes straight into the Kotlin base's lateinit fields (public on the JVM), so the properties
 * must keep these names.
 */
public final class BaseActivityKt_MembersInjector implements MembersInjector<BaseActivityKt> {
  private final Provider<FirebaseAnalytics> mAnalyticsProvider;

  private final Provider<LoginHelper> mLoginHelperProvider;

  private final Provider<CinemarkApi> retrofitProvider;

  public BaseActivityKt_MembersInjector(Provider<FirebaseAnalytics> mAnalyticsProvider, Provider<LoginHelper> mLoginHelperProvider, Provider<CinemarkApi> retrofitProvider) {
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mLoginHelperProvider = mLoginHelperProvider;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Same as the constructor, exposed as a static factory so callers work with the MembersInjector
   * type rather than this class.
   */
  public static MembersInjector<BaseActivityKt> create(Provider<FirebaseAnalytics> mAnalyticsProvider, Provider<LoginHelper> mLoginHelperProvider, Provider<CinemarkApi> retrofitProvider) {
    return new BaseActivityKt_MembersInjector(mAnalyticsProvider, mLoginHelperProvider, retrofitProvider);
  }

  @Override
  public void injectMembers(BaseActivityKt instance) {
    // get() is called on every injection, so whether activities share one instance depends on how
    // each binding is scoped, not on this class.
    injectMAnalytics(instance, mAnalyticsProvider.get());
    injectMLoginHelper(instance, mLoginHelperProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectMAnalytics(BaseActivityKt instance, FirebaseAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  public static void injectMLoginHelper(BaseActivityKt instance, LoginHelper mLoginHelper) {
    instance.mLoginHelper = mLoginHelper;
  }

  public static void injectRetrofit(BaseActivityKt instance, CinemarkApi retrofit) {
    instance.retrofit = retrofit;
  }
}
