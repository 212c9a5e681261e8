/*
 * Builds the TrackingConsentService by handing an OkHttp client builder, a LanguageInterceptor, an
 * AutoLoginTokenInterceptor, a Retrofit builder and Resources to ApiModule.provideCheckoutApi.
 * Each of the five inputs sits behind its own Provider, and get() pulls all five fresh on each
 * call before delegating to the static provideAuthenticatedClient. That static method null-checks
 * the module's return value, so a module that yields null surfaces as a NullPointerException at
 * the point of injection rather than later.
 */
package app.di2;

import android.content.res.Resources;

import app.api.TrackingConsentService;

import com.caldano.gritty.api.AutoLoginTokenInterceptor;
import com.caldano.gritty.api.LanguageInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AuthenticatedClientFactory implements Factory<TrackingConsentService> {
   private final ApiModule module;

   /**
    * The OkHttp builder comes first here, ahead of the Retrofit builder, which is the reverse of
    * the other API factories in this package; get() passes values in exactly this positional
    * order.
    */
   private final Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider;

   private final Provider<LanguageInterceptor> languageInterceptorProvider;

   private final Provider<AutoLoginTokenInterceptor> autoLoginTokenInterceptorProvider;

   private final Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider;

   private final Provider<Resources> resourcesProvider;

   public AuthenticatedClientFactory(ApiModule module,
       Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider,
       Provider<LanguageInterceptor> languageInterceptorProvider,
       Provider<AutoLoginTokenInterceptor> autoLoginTokenInterceptorProvider,
       Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider,
       Provider<Resources> resourcesProvider) {
      this.module = module;
      this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
      this.languageInterceptorProvider = languageInterceptorProvider;
      this.autoLoginTokenInterceptorProvider = autoLoginTokenInterceptorProvider;
      this.retrofitBuilderProvider = retrofitBuilderProvider;
      this.resourcesProvider = resourcesProvider;
   }

   public static TrackingConsentService provideAuthenticatedClient(ApiModule module,
       okhttp3.OkHttpClient.Builder okHttpClientBuilder, LanguageInterceptor languageInterceptor,
       AutoLoginTokenInterceptor autoLoginTokenInterceptor, retrofit2.Retrofit.Builder retrofitBuilder,
       Resources resources) {
      // No argument is checked here, only the module's result; checkNotNullFromProvides throws
      // NullPointerException with a message when that result is null.
      return Preconditions.<TrackingConsentService>checkNotNullFromProvides(module.provideCheckoutApi(okHttpClientBuilder, languageInterceptor, autoLoginTokenInterceptor, retrofitBuilder, resources));
   }

   public static AuthenticatedClientFactory create(ApiModule module,
       Provider<okhttp3.OkHttpClient.Builder> okHttpClientBuilderProvider,
       Provider<LanguageInterceptor> languageInterceptorProvider,
       Provider<AutoLoginTokenInterceptor> autoLoginTokenInterceptorProvider,
       Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider,
       Provider<Resources> resourcesProvider) {
      return new AuthenticatedClientFactory(module, okHttpClientBuilderProvider, languageInterceptorProvider, autoLoginTokenInterceptorProvider, retrofitBuilderProvider, resourcesProvider);
   }

   @Override
   public TrackingConsentService get() {
      // Java evaluates these provider calls left to right, so if one provider throws, the ones
      // after it are never asked.
      return provideAuthenticatedClient(module, okHttpClientBuilderProvider.get(), languageInterceptorProvider.get(), autoLoginTokenInterceptorProvider.get(), retrofitBuilderProvider.get(), resourcesProvider.get());
   }
}
