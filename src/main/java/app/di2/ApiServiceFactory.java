/*
 * Supplies a MarianaService on each get() by resolving five providers and handing their values,
 * together with the ApiModule, to the module's provideProfileApi. The static provideApiService
 * makes that call and applies the null check, so code that already holds the dependencies can use
 * it without any providers. No result is stored, so every get() resolves all five providers and
 * asks the module again.
 */
package app.di2;

import android.content.res.Resources;

import app.api.MarianaService;
import com.caldano.gritty.api.AutoLoginTokenInterceptor;
import com.caldano.gritty.api.LanguageInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<MarianaService> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  /**
   * Both this interceptor and the language interceptor go to provideProfileApi as separate
   * arguments alongside the OkHttpClient.Builder; this class does not attach them itself.
   */
  private final Provider<AutoLoginTokenInterceptor> autoLoginInterceptorProvider;

  private final Provider<LanguageInterceptor> languageInterceptorProvider;

  private final Provider<Resources> resourcesProvider;

  public ApiServiceFactory(
      ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient.Builder> okHttpBuilderProvider,
      Provider<AutoLoginTokenInterceptor> autoLoginInterceptorProvider,
      Provider<LanguageInterceptor> languageInterceptorProvider,
      Provider<Resources> resourcesProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpBuilderProvider = okHttpBuilderProvider;
    this.autoLoginInterceptorProvider = autoLoginInterceptorProvider;
    this.languageInterceptorProvider = languageInterceptorProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public MarianaService get() {
    // Java evaluates arguments left to right, so the Retrofit builder is resolved first and
    // Resources last; a provider that throws stops the later ones and the module call from
    // running.
    return provideApiService(
        module,
        retrofitBuilderProvider.get(),
        okHttpBuilderProvider.get(),
        autoLoginInterceptorProvider.get(),
        languageInterceptorProvider.get(),
        resourcesProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor; it adds no checks on the module or the
   * providers.
   */
  public static ApiServiceFactory create(
      ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient.Builder> okHttpBuilderProvider,
      Provider<AutoLoginTokenInterceptor> autoLoginInterceptorProvider,
      Provider<LanguageInterceptor> languageInterceptorProvider,
      Provider<Resources> resourcesProvider) {
    return new ApiServiceFactory(module, retrofitBuilderProvider, okHttpBuilderProvider, autoLoginInterceptorProvider, languageInterceptorProvider, resourcesProvider);
  }

  public static MarianaService provideApiService(ApiModule instance,
      Retrofit.Builder retrofitBuilder, OkHttpClient.Builder okHttpBuilder,
      AutoLoginTokenInterceptor autoLoginInterceptor, LanguageInterceptor languageInterceptor,
      Resources resources) {
    // checkNotNullFromProvides throws NullPointerException if provideProfileApi returns null, so
    // callers never receive a null service.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileApi(retrofitBuilder, okHttpBuilder, autoLoginInterceptor, languageInterceptor, resources));
  }
}
