/*
 * Dagger factory for NetworkModule, which takes no dependencies: create returns one shared factory
 * kept in a lazily loaded holder class, while each get() still builds a new NetworkModule.
 */
package pe.brisalin.cinemark.module;

import dagger.internal.Factory;

// Written as dagger-compiler 2.28.3 generates it (no annotation processor runs in this build).
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Factory implements Factory<NetworkModule> {
  @Override
  public NetworkModule get() {
    return newInstance();
  }

  public static NetworkModule_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkModule newInstance() {
    return new NetworkModule();
  }

  // The holder class is initialised on first access to INSTANCE, so the shared factory is built
  // once, on the first create().
  private static final class InstanceHolder {
    private static final NetworkModule_Factory INSTANCE = new NetworkModule_Factory();
  }
}
