package com.mirora.android.sdk.networking

import app.logging.AppLogger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The telemetry SDK's hook on the app's HTTP client. While the SDK is off (it is never started
 * yet) requests pass on untouched.
 */
class MiroraOkHttpInterceptor : Interceptor {
    init {
        AppLogger.logCreated()
    }

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
