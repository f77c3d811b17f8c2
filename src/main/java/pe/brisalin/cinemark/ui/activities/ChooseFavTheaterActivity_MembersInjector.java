/*
 * Fills the two injectable fields of a ChooseFavTheaterActivity, the analytics instance and the
 * API client, from providers handed in at construction. injectMembers takes one value from each
 * provider and writes it through the static setters. The setters are public and static, so other
 * code can set a single field without an injector instance. The fields are assigned directly, so
 * they must be non-private on the activity.
 */
package pe.brisalin.cinemark.ui.activities;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import pe.brisalin.cinemark.net.CinemarkApi;

public final class ChooseFavTheaterActivity_MembersInjector implements MembersInjector<ChooseFavTheaterActivity> {
  /**
   * Holds the source of the analytics instance; get() is called on it once per injectMembers call.
   */
  private final Provider<FirebaseAnalytics> mAnalyticsProvider;

  private final Provider<CinemarkApi> mCinemarkApiProvider;

  public ChooseFavTheaterActivity_MembersInjector(Provider<FirebaseAnalytics> mAnalyticsProvider, Provider<CinemarkApi> mCinemarkApiProvider) {
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mCinemarkApiProvider = mCinemarkApiProvider;
  }

  public static MembersInjector<ChooseFavTheaterActivity> create(Provider<FirebaseAnalytics> mAnalyticsProvider, Provider<CinemarkApi> mCinemarkApiProvider) {
    return new ChooseFavTheaterActivity_MembersInjector(mAnalyticsProvider, mCinemarkApiProvider);
  }

  @Override
  public void injectMembers(ChooseFavTheaterActivity instance) {
    injectMAnalytics(instance, mAnalyticsProvider.get());
    injectMCinemarkApi(instance, mCinemarkApiProvider.get());
  }

  /**
   * Plain field write with no null check, so a null argument leaves the field null.
   */
  public static void injectMAnalytics(ChooseFavTheaterActivity instance, FirebaseAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  public static void injectMCinemarkApi(ChooseFavTheaterActivity instance, CinemarkApi mCinemarkApi) {
    instance.mCinemarkApi = mCinemarkApi;
  }
}
