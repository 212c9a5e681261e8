/*
 * Produces the OkHttpClient.Builder binding for authenticated calls by resolving a base builder
 * and the AutoLoginTokenInterceptor and passing both to
 * NetworkModule.provideAuthenticatedClientBuilder. Nothing is kept, so each get() resolves both
 * providers and calls the module again.
 */
package app.di2;

import com.caldano.gritty.api.AutoLoginTokenInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

public final class AuthHttpClientFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  /**
   * Feeds the builder that the module receives as its request argument.
   */
  private final Provider<OkHttpClient.Builder> requestProvider;

  private final Provider<AutoLoginTokenInterceptor> interceptorProvider;

  public AuthHttpClientFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> requestProvider,
      Provider<AutoLoginTokenInterceptor> interceptorProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideAuthenticatedClientBuilder(module, requestProvider.get(), interceptorProvider.get());
  }

  public static AuthHttpClientFactory create(NetworkModule module,
      Provider<OkHttpClient.Builder> requestProvider,
      Provider<AutoLoginTokenInterceptor> interceptorProvider) {
    // Wraps the constructor only; arguments are stored as given.
    return new AuthHttpClientFactory(module, requestProvider, interceptorProvider);
  }

  public static OkHttpClient.Builder provideAuthenticatedClientBuilder(NetworkModule instance,
      OkHttpClient.Builder request, AutoLoginTokenInterceptor interceptor) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null instead of
    // a builder.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticatedClientBuilder(request, interceptor));
  }
}
