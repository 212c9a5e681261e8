package app.di2

import android.content.res.Resources
import app.analytics.ImageLoader
import app.api.AccountEvent
import app.api.AppConfigService
import app.api.CallAdapterFactory
import app.api.MarianaService as CatalogService
import app.api.GamificationService
import app.api.PaymentIntentService
import app.api.MarianaService as ProfileService
import app.api.TrackingConsentService
import app.logging.AppLogger
import com.google.gson.Gson
import com.caldano.gritty.R
import com.caldano.gritty.api.AutoLoginTokenInterceptor
import com.caldano.gritty.api.LanguageInterceptor
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Provides the services used to talk to the API
 */
@Module
class ApiModule {
    init {
        AppLogger.logCreate()
    }

    /**
     * Each call returns a new builder with the shared Gson converter and call adapter. Every
     * service below adds its own client and base URL to it.
     */
    @Provides
    fun provideRetrofit(gson: Gson): Retrofit.Builder {
        AppLogger.logProvide()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CallAdapterFactory.createFactory())

    }

    @Provides
    fun provideCatalogApi(
        retrofit: Retrofit.Builder,
        clientBuilder: OkHttpClient.Builder,
        languageInterceptor: LanguageInterceptor,
        resources: Resources
    ): CatalogService {
        AppLogger.logProvide()
        val apiBuilder = retrofit

        // Retrofit requires a base URL that ends in "/". The two strings are joined with no
        // separator, so the second must end with the slash, e.g. "x/" + "catalog/" gives
        // "x/catalog/".
        val baseProjectUrl = resources.getString(R.string.baseProjectUrl)
        val catalogServiceBaseUrl = resources.getString(R.string.catalogServiceBaseUrl)
        // Catalog requests get only the language interceptor and send no login token.
        return apiBuilder.client(clientBuilder
            .addInterceptor(languageInterceptor)
            .build()
        ).baseUrl(baseProjectUrl + catalogServiceBaseUrl).build().create(CatalogService::class.java)
    }

    @Provides
    fun provideAccountApi(
        retrofit: Retrofit.Builder,
        clientBuilder: OkHttpClient.Builder,
        loginTokenInterceptor: AutoLoginTokenInterceptor,
        languageInterceptor: LanguageInterceptor,
        resources: Resources
    ): GamificationService {
        AppLogger.logProvide()
        val apiBuilder = retrofit

        // Joined with the account path placed after the project base, so the slash must come from
        // the resource strings themselves.
        val accountUrl = resources.getString(R.string.accountUrl)
        val baseProjectUrl = resources.getString(R.string.baseProjectUrl)
        return apiBuilder.client(clientBuilder
            .addInterceptor(loginTokenInterceptor)
            .addInterceptor(languageInterceptor)
            .build()
        ).baseUrl(baseProjectUrl + accountUrl).build().create(GamificationService::class.java)
    }

    @Provides
    fun provideProfileApi(
        retrofit: Retrofit.Builder,
        clientBuilder: OkHttpClient.Builder,
        loginTokenInterceptor: AutoLoginTokenInterceptor,
        languageInterceptor: LanguageInterceptor,
        resources: Resources
    ): ProfileService {
        AppLogger.logProvide()
        val apiBuilder = retrofit

        val profileUrl = resources.getString(R.string.profileUrl)
        val baseProjectUrl = resources.getString(R.string.baseProjectUrl)
        return apiBuilder.client(clientBuilder
            .addInterceptor(loginTokenInterceptor)
            .addInterceptor(languageInterceptor)
            .build()
        ).baseUrl(baseProjectUrl + profileUrl).build().create(ProfileService::class.java)
    }

    @Provides
    fun provideScheduleApi(
        retrofit: Retrofit.Builder,
        clientBuilder: OkHttpClient.Builder,
        loginTokenInterceptor: AutoLoginTokenInterceptor,
        languageInterceptor: LanguageInterceptor,
        resources: Resources
    ): AppConfigService {
        AppLogger.logProvide()
        val apiBuilder = retrofit

        // This uses the same base URL as the catalog service, but unlike the catalog service it
        // also chains the login token interceptor.
        val catalogServiceBaseUrl = resources.getString(R.string.catalogServiceBaseUrl)
        val baseProjectUrl = resources.getString(R.string.baseProjectUrl)
        return apiBuilder
            .client(clientBuilder.addInterceptor(loginTokenInterceptor)
            .addInterceptor(languageInterceptor)
            .build())
            .baseUrl(baseProjectUrl + catalogServiceBaseUrl)
            .build()
            .create(AppConfigService::class.java)
    }

    @Provides
    fun provideCheckoutApi(
        clientBuilder: OkHttpClient.Builder,
        languageInterceptor: LanguageInterceptor,
        loginTokenInterceptor: AutoLoginTokenInterceptor,
        retrofit: Retrofit.Builder,
        resources: Resources
    ): TrackingConsentService {
        AppLogger.logProvide()
        val grittyCheckoutPurchaseManagerUrl = resources.getString(R.string.checkoutService)
        val ownedByCartsUrl = resources.getString(R.string.baseProjectUrl)
        // The language interceptor is chained before the login token interceptor here, the reverse
        // of the account, profile and schedule services.
        val currentRetrofit = clientBuilder
                .addInterceptor(languageInterceptor)
                .addInterceptor(loginTokenInterceptor)
                .build()
        return retrofit.client(currentRetrofit)
                .baseUrl(ownedByCartsUrl + grittyCheckoutPurchaseManagerUrl)
                .build()
                .create(TrackingConsentService::class.java)
    }

    @Provides
    fun provideCommerceApi(
        retrofit: Retrofit.Builder,
        clientBuilder: OkHttpClient.Builder,
        languageInterceptor: LanguageInterceptor,
        resources: Resources
    ): PaymentIntentService {
        // Commerce requests get only the language interceptor and no login token.
        AppLogger.logProvide()
        return retrofit
            .client(clientBuilder
                .addInterceptor(languageInterceptor)
                .build())
            .baseUrl(resources.getString(R.string.baseProjectUrl) + resources.getString(R.string.commerceService))
            .build().create(PaymentIntentService::class.java)
    }

    /**
     * The purchase-agreement service: same base URL and interceptors as the profile service.
     */
    @Provides
    fun provideAgreementApi(
        retrofit: Retrofit.Builder,
        clientBuilder: OkHttpClient.Builder,
        loginTokenInterceptor: AutoLoginTokenInterceptor,
        languageInterceptor: LanguageInterceptor,
        resources: Resources
    ): AccountEvent {
        AppLogger.logProvide()
        return retrofit.client(clientBuilder
            .addInterceptor(loginTokenInterceptor)
            .addInterceptor(languageInterceptor)
            .build()
        ).baseUrl(resources.getString(R.string.baseProjectUrl) + resources.getString(R.string.profileUrl))
            .build().create(AccountEvent::class.java)
    }

    @Provides
    fun provideSessionState(): ImageLoader {
        AppLogger.logProvide()
        return ImageLoader()
    }
}
