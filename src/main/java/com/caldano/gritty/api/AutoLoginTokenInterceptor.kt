package com.caldano.gritty.api

import app.auth.AuthStateManager
import app.logging.AppLogger
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

/**
 * Sends the signed-in user's access token with each request, refreshing it first through
 * AuthStateManager when it is due. Signed out, the request goes on without a token (config, theme
 * and sign-up are called before anyone signs in).
 */
class AutoLoginTokenInterceptor @Inject constructor(
    private val authStateManager: AuthStateManager,
) : Interceptor {
    init {
        AppLogger.logCreated()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        AppLogger.logDebug()
        val request = chain.request()
        if (authStateManager.getAuthState() == null) {
            return chain.proceed(request)
        }
        authStateManager.refreshTokenBlocking()
        val accessToken = authStateManager.getAuthState()?.accessToken ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $accessToken").build())
    }
}
