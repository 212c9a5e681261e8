/*
 * Supplies the LoggingInterceptor built by NetworkModule.provideLoggingInterceptor, with get()
 * forwarding to the static provideLoggingInterceptor.
 */
package app.di2;

import com.ihsanbal.logging.LoggingInterceptor;

public final class LoggingInterceptorFactory implements dagger.internal.Factory<LoggingInterceptor> {
  private final NetworkModule component;

  public LoggingInterceptorFactory(NetworkModule networkModule) {
    this.component = networkModule;
  }

  public static LoggingInterceptorFactory create(NetworkModule networkModule) {
    return new LoggingInterceptorFactory(networkModule);
  }

  public static LoggingInterceptor provideLoggingInterceptor(NetworkModule networkModule) {
    // A null interceptor from the module is rejected with a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideLoggingInterceptor());
  }

  @Override
  public LoggingInterceptor get() {
    // The module is asked on every call, because this class keeps no interceptor.
    return provideLoggingInterceptor(component);
  }
}
