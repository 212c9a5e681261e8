package app.di2

import android.content.Context
import app.logging.AppLogger
import com.mirora.android.sdk.networking.MiroraOkHttpInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import com.caldano.gritty.api.AutoLoginTokenInterceptor as AuthInterceptor
import com.caldano.gritty.api.ErrorInterceptor
import com.caldano.gritty.api.models.UiComponentTypeAdapterFactory
import dagger.Module
import dagger.Provides
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton

@Module
class NetworkModule {
    init {
        AppLogger.logCreate()
    }
    /**
     * Provides gson parsing object.
     */
    @Provides
    fun provideGson(): Gson {
        AppLogger.logProvide()
        return GsonBuilder()
            .registerTypeAdapterFactory(UiComponentTypeAdapterFactory())
            .create()
    }

    @Provides
    fun provideLoggingInterceptor() : LoggingInterceptor {
        AppLogger.logProvide()
        return LoggingInterceptor.Builder()
            .loggable(false)
            .setLevel(Level.BASIC)
            .log(2)
            .request("Request")
            .response("Response")
            .build()
    }

    /**
     * The default builder with the auth interceptor added; named, as it is built from the unnamed
     * one.
     */
    @Provides
    @Named("authenticated")
    fun provideAuthenticatedClientBuilder(defaultClientBuilder: OkHttpClient.Builder, authInterceptor: AuthInterceptor): OkHttpClient.Builder {
        AppLogger.logProvide()
        return defaultClientBuilder.addInterceptor(authInterceptor)
    }

    @Provides
    fun provideHttpClientBuilder(
        cache: Cache,
        loggingInterceptor: LoggingInterceptor,
        errorInterceptor: ErrorInterceptor
        ): OkHttpClient.Builder
    {
        // Every call starts from a new builder with the disk cache, the error, logging and
        // Mirora interceptors, and three 30-second limits.
        AppLogger.logProvide()
        return OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(errorInterceptor)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(MiroraOkHttpInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
    }

    @Provides
    fun provideCacheFile(context: Context): File {
        AppLogger.logProvide()
        // This sits under the app cache directory, which Android may clear when storage runs low.
        return File(context.cacheDir, "okhttp-cache")
    }

    /** One cache for every client: two caches over one directory overwrite each other's entries. */
    @Provides
    @Singleton
    fun provideHttpCache(cacheFile: File) : Cache {
        AppLogger.logProvide()
        // The size is in bytes and uses decimal units: 10 * 1000 * 1000 = 10,000,000, about 9.5
        // MiB rather than 10,485,760.
        return Cache(cacheFile, 10 * 1000 * 1000) // 10MB
    }
}
