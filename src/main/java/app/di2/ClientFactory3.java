/*
 * Assembles an OkHttpClient.Builder from a Cache, a LoggingInterceptor and an ErrorInterceptor
 * through NetworkModule.provideHttpClientBuilder. Each dependency comes from its own provider, and
 * get() resolves all three before calling the module. The static provideClientBuilder lets callers
 * that already hold the three objects skip the providers.
 */
package app.di2;

import okhttp3.Cache;
import com.ihsanbal.logging.LoggingInterceptor;
import com.caldano.gritty.api.ErrorInterceptor;
import okhttp3.OkHttpClient;

public final class ClientFactory3 implements dagger.internal.Factory<OkHttpClient.Builder> {
  private final NetworkModule component;

  /**
   * Supplies the Cache argument, which is the first of the three passed to the module.
   */
  private final dagger.internal.Provider<Cache> dataProvider;

  /**
   * Supplies the LoggingInterceptor that goes second to the module.
   */
  private final dagger.internal.Provider<LoggingInterceptor> loggingProvider;

  /**
   * Supplies the ErrorInterceptor that goes last to the module.
   */
  private final dagger.internal.Provider<ErrorInterceptor> errorProvider;

  public ClientFactory3(NetworkModule networkModule, dagger.internal.Provider<Cache> provider,
      dagger.internal.Provider<LoggingInterceptor> provider2, dagger.internal.Provider<ErrorInterceptor> provider3) {
    this.component = networkModule;
    this.dataProvider = provider;
    this.loggingProvider = provider2;
    this.errorProvider = provider3;
  }

  public static ClientFactory3 create(NetworkModule networkModule, dagger.internal.Provider<Cache> provider,
      dagger.internal.Provider<LoggingInterceptor> provider2, dagger.internal.Provider<ErrorInterceptor> provider3) {
    return new ClientFactory3(networkModule, provider, provider2, provider3);
  }

  public static OkHttpClient.Builder provideClientBuilder(NetworkModule networkModule, Cache cache,
      LoggingInterceptor loggingInterceptor, ErrorInterceptor errorInterceptor) {
    // A null builder from the module is rejected with a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideHttpClientBuilder(cache, loggingInterceptor, errorInterceptor));
  }

  @Override
  public OkHttpClient.Builder get() {
    // Providers are read left to right, cache first, then logging, then error. An exception from
    // any of them stops the call before the module runs, and each call returns a new module
    // result.
    return provideClientBuilder(component, dataProvider.get(), loggingProvider.get(),
        errorProvider.get());
  }
}
