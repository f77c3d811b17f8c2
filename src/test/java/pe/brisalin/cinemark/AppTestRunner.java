package pe.brisalin.cinemark;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import server.StubServer;

/**
 * Robolectric runner for the jobs' tests and the start: starts the stand-in server once, before any
 * Application exists, points the app at it (setting cinemark.server) and shares the server's classes
 * with the sandbox, so that a test's own StubServer.approvePayments call reaches the running server.
 */
public class AppTestRunner extends RobolectricTestRunner {
  private static StubServer server;

  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
    synchronized (AppTestRunner.class) {
      if (server == null) {
        server = StubServer.start(0);
        System.setProperty("cinemark.server", server.baseUrl());
      }
    }
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("server.").build();
  }
}
