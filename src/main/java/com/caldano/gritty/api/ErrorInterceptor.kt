package com.caldano.gritty.api

import app.api.FormErrorParser
import app.logging.AppLogger
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

/**
 * Turns a 400 answer into a FormException carrying the field errors of its body, and a 503 into
 * the MaintenanceException; any other answer goes on to the call adapter.
 */
class ErrorInterceptor @Inject constructor(gson: Gson) : Interceptor {
    private val formErrorParser = FormErrorParser(gson)

    init {
        AppLogger.logCreated()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        AppLogger.logDebug()
        val response = chain.proceed(chain.request())
        when (response.code) {
            400 -> throw formErrorParser.toFormException(response)
            // Not an IOException: it ends up with CrashHandler, which resets the session.
            503 -> {
                response.close()
                throw formErrorParser.createMaintenanceException()
            }
        }
        return response
    }
}
