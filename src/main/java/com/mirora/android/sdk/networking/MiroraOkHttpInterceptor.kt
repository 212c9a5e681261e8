package com.mirora.android.sdk.networking

import app.network.NetworkRequestDetails
import com.mirora.android.sdk.MiroraRum
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Records each HTTP call of the client it is added to as a network event of the SDK: method, URL,
 * status, duration, and the error when the call fails. While the SDK is not initialized it hands
 * requests on untouched.
 */
class MiroraOkHttpInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!MiroraRum.isInitialized()) return chain.proceed(request)

        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            report(NetworkRequestDetails(request.method, request.url.toString(), request.url.host, 0, elapsedMs(start), errorMessage = e.toString()))
            throw e
        }
        report(
            NetworkRequestDetails(
                request.method, request.url.toString(), request.url.host, response.code, elapsedMs(start),
                responseContentLength = response.body?.contentLength() ?: -1,
                errorMessage = if (response.code >= 400) response.message.ifEmpty { "HTTP ${response.code}" } else null,
            )
        )
        return response
    }

    private fun elapsedMs(start: Long) = (System.nanoTime() - start) / 1_000_000

    /** The SDK may have shut down while the call ran; then the call is not recorded. */
    private fun report(details: NetworkRequestDetails) {
        if (MiroraRum.isInitialized()) MiroraRum.reportNetworkRequest(details)
    }
}
