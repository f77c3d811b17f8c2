/*
 * Supplies the Java base activity's API client, analytics and image loader: each Provider is
 * stored once at construction, and injectMembers fetches a value from each in declaration order
 * and writes it through the static setters. Those setters can also be called on their own to
 * replace a single field, for example with a test double.
 */
package pe.brisalin.cinemark.ui.activities.base;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import pe.brisalin.cinemark.lib.base.ImageLoader;
import pe.brisalin.cinemark.net.CinemarkApi;

/**
 * Writes straight into the base activity's fields, so those fields must stay non-private and keep
 * these names.
 */
public final class NewBaseActivity_MembersInjector implements MembersInjector<NewBaseActivity> {
  private final Provider<CinemarkApi> mCinemarkApiProvider;

  private final Provider<FirebaseAnalytics> mAnalyticsProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public NewBaseActivity_MembersInjector(Provider<CinemarkApi> mCinemarkApiProvider, Provider<FirebaseAnalytics> mAnalyticsProvider, Provider<ImageLoader> imageLoaderProvider) {
    this.mCinemarkApiProvider = mCinemarkApiProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<NewBaseActivity> create(Provider<CinemarkApi> mCinemarkApiProvider, Provider<FirebaseAnalytics> mAnalyticsProvider, Provider<ImageLoader> imageLoaderProvider) {
    return new NewBaseActivity_MembersInjector(mCinemarkApiProvider, mAnalyticsProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(NewBaseActivity instance) {
    // A fresh get() per injection; each activity receives whatever the binding's scope yields,
    // which may be an instance shared with other activities.
    injectMCinemarkApi(instance, mCinemarkApiProvider.get());
    injectMAnalytics(instance, mAnalyticsProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static void injectMCinemarkApi(NewBaseActivity instance, CinemarkApi mCinemarkApi) {
    instance.mCinemarkApi = mCinemarkApi;
  }

  public static void injectMAnalytics(NewBaseActivity instance, FirebaseAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  public static void injectImageLoader(NewBaseActivity instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
