/*
 * Builds the GamificationService through ApiModule.provideAccountApi, giving it a Retrofit
 * builder, an OkHttp builder, an AutoLoginTokenInterceptor, a LanguageInterceptor and Resources.
 * Each input is held as its own Provider and fetched on every get(), so this factory never keeps a
 * service or a client between calls. get() hands the fetched values to the static
 * provideInterceptedClient, which throws NullPointerException if the module returns null. A caller
 * that already holds the five values can call that static method directly.
 */
package app.di2;

import android.content.res.Resources;

import app.api.GamificationService;

import com.caldano.gritty.api.AutoLoginTokenInterceptor;
import com.caldano.gritty.api.LanguageInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InterceptedClientFactory implements Factory<GamificationService> {
   private final ApiModule module;

   private final Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider;

   private final Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider;

   /**
    * The token interceptor is passed ahead of the language interceptor here, while
    * AuthenticatedClientFactory passes them the other way round; each follows the parameter order
    * of its own module method.
    */
   private final Provider<AutoLoginTokenInterceptor> autoLoginTokenInterceptorProvider;

   private final Provider<LanguageInterceptor> languageInterceptorProvider;

   private final Provider<Resources> resourcesProvider;

   public InterceptedClientFactory(ApiModule module,
       Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider,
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

   public static GamificationService provideInterceptedClient(ApiModule module,
       retrofit2.Retrofit.Builder retrofitBuilder, okhttp3.OkHttpClient.Builder okHttpClientBuilder,
       AutoLoginTokenInterceptor autoLoginTokenInterceptor, LanguageInterceptor languageInterceptor,
       Resources resources) {
      return Preconditions.<GamificationService>checkNotNullFromProvides(module.provideAccountApi(retrofitBuilder, okHttpClientBuilder, autoLoginTokenInterceptor, languageInterceptor, resources));
   }

   public static InterceptedClientFactory create(ApiModule module,
       Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider,
       Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider,
       Provider<AutoLoginTokenInterceptor> autoLoginTokenInterceptorProvider,
       Provider<LanguageInterceptor> languageInterceptorProvider,
       Provider<Resources> resourcesProvider) {
      return new InterceptedClientFactory(module, retrofitBuilderProvider, okHttpClientBuilderProvider, autoLoginTokenInterceptorProvider, languageInterceptorProvider, resourcesProvider);
   }

   @Override
   public GamificationService get() {
      // The providers are called left to right, so a failure in an earlier one, such as the
      // Retrofit builder, stops the later ones from being asked.
      return provideInterceptedClient(module, retrofitBuilderProvider.get(), okHttpClientBuilderProvider.get(), autoLoginTokenInterceptorProvider.get(), languageInterceptorProvider.get(), resourcesProvider.get());
   }
}
