/*
 * Builds the MarianaService from a Retrofit builder, an OkHttp builder, a LanguageInterceptor and
 * Resources by calling ApiModule.provideCatalogApi. Unlike the sibling API factories in this
 * package it takes no AutoLoginTokenInterceptor, so the module method receives four inputs. get()
 * resolves all four providers on every call and delegates to provideHttpClient, which null-checks
 * the module's return.
 */
package app.di2;

import android.content.res.Resources;

import app.api.MarianaService;

import com.caldano.gritty.api.LanguageInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class HttpClientFactory implements Factory<MarianaService> {
   private final ApiModule module;

   /**
    * The four provider fields are read in declaration order inside get(), which matches the
    * parameter order of provideCatalogApi.
    */
   private final Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider;

   private final Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider;

   private final Provider<LanguageInterceptor> languageInterceptorProvider;

   private final Provider<Resources> resourcesProvider;

   public HttpClientFactory(ApiModule module, Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider,
       Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider,
       Provider<LanguageInterceptor> languageInterceptorProvider,
       Provider<Resources> resourcesProvider) {
      this.module = module;
      this.retrofitBuilderProvider = retrofitBuilderProvider;
      this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
      this.languageInterceptorProvider = languageInterceptorProvider;
      this.resourcesProvider = resourcesProvider;
   }

   public static MarianaService provideHttpClient(ApiModule module, retrofit2.Retrofit.Builder retrofitBuilder,
       okhttp3.OkHttpClient.Builder okHttpClientBuilder, LanguageInterceptor languageInterceptor,
       Resources resources) {
      // Only the returned service is checked for null; the builders and interceptor passed in are
      // forwarded to the module untouched.
      return Preconditions.<MarianaService>checkNotNullFromProvides(module.provideCatalogApi(retrofitBuilder, okHttpClientBuilder, languageInterceptor, resources));
   }

   public static HttpClientFactory create(ApiModule module,
       Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider,
       Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider,
       Provider<LanguageInterceptor> languageInterceptorProvider,
       Provider<Resources> resourcesProvider) {
      return new HttpClientFactory(module, retrofitBuilderProvider, okHttpClientBuilderProvider, languageInterceptorProvider, resourcesProvider);
   }

   @Override
   public MarianaService get() {
      // Each call fetches the inputs afresh, so whether this service shares an OkHttp builder with
      // other clients depends on what that provider returns.
      return provideHttpClient(module, retrofitBuilderProvider.get(), okHttpClientBuilderProvider.get(), languageInterceptorProvider.get(), resourcesProvider.get());
   }
}
