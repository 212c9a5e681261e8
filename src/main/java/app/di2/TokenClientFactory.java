/*
 * Builds the AppConfigService through ApiModule.provideScheduleApi, feeding it a Retrofit builder,
 * an OkHttp builder, an AutoLoginTokenInterceptor, a LanguageInterceptor and Resources. It takes
 * the same five inputs in the same order as InterceptedClientFactory and differs only in the
 * module method and the service type it returns. get() resolves every provider on each call and
 * delegates to the static provideTokenClient, whose null check throws NullPointerException if the
 * module returns null.
 */
package app.di2;

import android.content.res.Resources;

import app.api.AppConfigService;

import com.caldano.gritty.api.AutoLoginTokenInterceptor;
import com.caldano.gritty.api.LanguageInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TokenClientFactory implements Factory<AppConfigService> {
   private final ApiModule module;

   private final Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider;

   private final Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider;

   /**
    * HttpClientFactory takes no token interceptor, but this factory does, so provideScheduleApi
    * receives both interceptors.
    */
   private final Provider<AutoLoginTokenInterceptor> autoLoginTokenInterceptorProvider;

   private final Provider<LanguageInterceptor> languageInterceptorProvider;

   private final Provider<Resources> resourcesProvider;

   public TokenClientFactory(ApiModule module, Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider,
       Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider,
       Provider<AutoLoginTokenInterceptor> autoLoginTokenInterceptorProvider,
       Provider<LanguageInterceptor> languageInterceptorProvider,
       Provider<Resources> resourcesProvider) {
      this.module = module;
      this.retrofitBuilderProvider = retrofitBuilderProvider;
      this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
      this.autoLoginTokenInterceptorProvider = autoLoginTokenInterceptorProvider;
      this.languageInterceptorProvider = languageInterceptorProvider;
      this.resourcesProvider = resourcesProvider;
   }

   public static TokenClientFactory create(ApiModule module,
       Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider,
       Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider,
       Provider<AutoLoginTokenInterceptor> autoLoginTokenInterceptorProvider,
       Provider<LanguageInterceptor> languageInterceptorProvider,
       Provider<Resources> resourcesProvider) {
      return new TokenClientFactory(module, retrofitBuilderProvider, okHttpClientBuilderProvider, autoLoginTokenInterceptorProvider, languageInterceptorProvider, resourcesProvider);
   }

   public static AppConfigService provideTokenClient(ApiModule module,
       retrofit2.Retrofit.Builder retrofitBuilder, okhttp3.OkHttpClient.Builder okHttpClientBuilder,
       AutoLoginTokenInterceptor autoLoginTokenInterceptor, LanguageInterceptor languageInterceptor,
       Resources resources) {
      // Only the service is checked; null inputs reach the module unchanged.
      return Preconditions.<AppConfigService>checkNotNullFromProvides(module.provideScheduleApi(retrofitBuilder, okHttpClientBuilder, autoLoginTokenInterceptor, languageInterceptor, resources));
   }

   @Override
   public AppConfigService get() {
      // Calls go left to right, so a Retrofit builder provider that throws keeps the other four
      // from being asked.
      return provideTokenClient(module, retrofitBuilderProvider.get(), okHttpClientBuilderProvider.get(), autoLoginTokenInterceptorProvider.get(), languageInterceptorProvider.get(), resourcesProvider.get());
   }
}
