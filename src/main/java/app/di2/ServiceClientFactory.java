/*
 * Supplies a PaymentIntentService by resolving a Retrofit builder, an OkHttpClient builder, a
 * LanguageInterceptor and Resources, then passing them to ApiModule.provideCommerceApi. Unlike
 * ApiServiceFactory, which builds the MarianaService from the same kinds of inputs, no
 * AutoLoginTokenInterceptor is passed here. Nothing is cached, so each get() resolves all four
 * providers again.
 */
package app.di2;

import android.content.res.Resources;

import app.api.PaymentIntentService;
import com.caldano.gritty.api.LanguageInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ServiceClientFactory implements Factory<PaymentIntentService> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  /**
   * The only interceptor this factory passes to the module.
   */
  private final Provider<LanguageInterceptor> languageInterceptorProvider;

  private final Provider<Resources> resourcesProvider;

  public ServiceClientFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient.Builder> okHttpBuilderProvider,
      Provider<LanguageInterceptor> languageInterceptorProvider,
      Provider<Resources> resourcesProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpBuilderProvider = okHttpBuilderProvider;
    this.languageInterceptorProvider = languageInterceptorProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public PaymentIntentService get() {
    // Providers resolve left to right, Retrofit builder first and Resources last; an exception in
    // one skips the rest and the module call.
    return provideCommerceApi(module, retrofitBuilderProvider.get(), okHttpBuilderProvider.get(), languageInterceptorProvider.get(), resourcesProvider.get());
  }

  public static ServiceClientFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient.Builder> okHttpBuilderProvider,
      Provider<LanguageInterceptor> languageInterceptorProvider,
      Provider<Resources> resourcesProvider) {
    // Wraps the constructor only.
    return new ServiceClientFactory(module, retrofitBuilderProvider, okHttpBuilderProvider, languageInterceptorProvider, resourcesProvider);
  }

  public static PaymentIntentService provideCommerceApi(ApiModule instance,
      Retrofit.Builder retrofitBuilder, OkHttpClient.Builder okHttpBuilder,
      LanguageInterceptor languageInterceptor, Resources resources) {
    // checkNotNullFromProvides throws NullPointerException if provideCommerceApi returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCommerceApi(retrofitBuilder, okHttpBuilder, languageInterceptor, resources));
  }
}
