/*
 * Wraps AppModule.provideCinemarkApi as a Provider. get() takes a NetworkModule from its provider
 * and passes it to the module method, and create() and the static method let the component use it
 * either as an object or directly.
 */
package pe.brisalin.cinemark.application;

import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.net.CinemarkApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

// Written as dagger-compiler 2.28.3 generates it (no annotation processor runs in this build).
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideCinemarkApiFactory implements Factory<CinemarkApi> {
  private final AppModule module;

  private final Provider<NetworkModule> networkModuleProvider;

  public AppModule_ProvideCinemarkApiFactory(AppModule module, Provider<NetworkModule> networkModuleProvider) {
    this.module = module;
    this.networkModuleProvider = networkModuleProvider;
  }

  @Override
  public CinemarkApi get() {
    // Asks networkModuleProvider for a NetworkModule on every call; whoever wraps this factory
    // decides whether the result is cached.
    return provideCinemarkApi(module, networkModuleProvider.get());
  }

  public static AppModule_ProvideCinemarkApiFactory create(AppModule module, Provider<NetworkModule> networkModuleProvider) {
    return new AppModule_ProvideCinemarkApiFactory(module, networkModuleProvider);
  }

  public static CinemarkApi provideCinemarkApi(AppModule instance, NetworkModule networkModule) {
    // A null API from the module fails here with a NullPointerException carrying this message, so
    // null is never injected.
    return Preconditions.checkNotNull(instance.provideCinemarkApi(networkModule), "Cannot return null from a non-@Nullable @Provides method");
  }
}
