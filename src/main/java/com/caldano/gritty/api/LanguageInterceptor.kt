package com.caldano.gritty.api

import app.logging.AppLogger
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale
import javax.inject.Inject

/**
 * Tells the server the device language, so texts come back in it.
 */
class LanguageInterceptor @Inject constructor() : Interceptor {
    init {
        AppLogger.logCreated()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        AppLogger.logDebug()
        return chain.proceed(
            chain.request().newBuilder().header("Accept-Language", Locale.getDefault().toLanguageTag()).build()
        )
    }
}
