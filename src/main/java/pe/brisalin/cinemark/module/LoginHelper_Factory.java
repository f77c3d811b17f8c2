/*
 * Dagger factory that builds a new LoginHelper on each get(), taking a NetworkModule from the held
 * provider at that moment. create wraps a provider in a factory, and newInstance builds a helper
 * directly from a module.
 */
package pe.brisalin.cinemark.module;

import dagger.internal.Factory;
import javax.inject.Provider;

// Written as dagger-compiler 2.28.3 generates it (no annotation processor runs in this build).
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginHelper_Factory implements Factory<LoginHelper> {
  private final Provider<NetworkModule> networkModuleProvider;

  public LoginHelper_Factory(Provider<NetworkModule> networkModuleProvider) {
    this.networkModuleProvider = networkModuleProvider;
  }

  @Override
  public LoginHelper get() {
    // The provider is asked on every call, so each LoginHelper gets whatever NetworkModule the
    // provider yields at that time.
    return newInstance(networkModuleProvider.get());
  }

  public static LoginHelper_Factory create(Provider<NetworkModule> networkModuleProvider) {
    return new LoginHelper_Factory(networkModuleProvider);
  }

  public static LoginHelper newInstance(NetworkModule networkModule) {
    return new LoginHelper(networkModule);
  }
}
