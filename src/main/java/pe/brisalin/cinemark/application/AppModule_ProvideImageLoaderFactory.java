/*
 * Wraps AppModule.provideImageLoader as a Provider. Each get() takes the context from
 * contextProvider and asks the module to build an ImageLoader with it.
 */
package pe.brisalin.cinemark.application;

import android.content.Context;
import pe.brisalin.cinemark.lib.base.ImageLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

// Written as dagger-compiler 2.28.3 generates it (no annotation processor runs in this build).
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideImageLoaderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageLoader get() {
    // Builds a new ImageLoader on every call; sharing comes only from the scoped wrapper the
    // component puts around this factory.
    return provideImageLoader(module, contextProvider.get());
  }

  public static AppModule_ProvideImageLoaderFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideImageLoaderFactory(module, contextProvider);
  }

  public static ImageLoader provideImageLoader(AppModule instance, Context context) {
    // If the module returns null, the NullPointerException raised here stops injection.
    return Preconditions.checkNotNull(instance.provideImageLoader(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
