package app.di2;

import U9.c_2;
import com.ihsanbal.logging.LoggingInterceptor;
import com.caldano.gritty.api.ErrorInterceptor;
import okhttp3.d_2;

/**
 * Builds the HTTP client builder from cache, logging interceptor and error interceptor. Every
 * get() reads all three providers in that order, the same order provideHttpClientBuilder takes
 * them.
 */
public final class ClientFactory3 implements x8.e_2<d_2.a_2> {
  private final NetworkModule component;

  private final x8.j_2<c_2> dataProvider;

  private final x8.j_2<LoggingInterceptor> loggingProvider;

  private final x8.j_2<ErrorInterceptor> errorProvider;

  /**
   * provider, provider2 and provider3 are cache, logging and error; create passes them in the same
   * order.
   */
  public ClientFactory3(NetworkModule networkModule, x8.j_2<c_2> provider,
      x8.j_2<LoggingInterceptor> provider2, x8.j_2<ErrorInterceptor> provider3) {
    this.component = networkModule;
    this.dataProvider = provider;
    this.loggingProvider = provider2;
    this.errorProvider = provider3;
  }

  public static ClientFactory3 create(NetworkModule networkModule, x8.j_2<c_2> provider,
      x8.j_2<LoggingInterceptor> provider2, x8.j_2<ErrorInterceptor> provider3) {
    return new ClientFactory3(networkModule, provider, provider2, provider3);
  }

  public static d_2.a_2 provideClientBuilder(NetworkModule networkModule, c_2 cache,
      LoggingInterceptor loggingInterceptor, ErrorInterceptor errorInterceptor) {
    return x8.i_2.e(networkModule.provideHttpClientBuilder(cache, loggingInterceptor, errorInterceptor));
  }

  @Override
  public d_2.a_2 get() {
    return provideClientBuilder(component, dataProvider.get(), loggingProvider.get(),
        errorProvider.get());
  }
}
