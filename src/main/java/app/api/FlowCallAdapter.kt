/*
 * Turns one Retrofit call into a cold Flow that enqueues the call when collected, suspends until a
 * callback fires, and then emits a single value or throws. Both callbacks resume the same
 * cancellable continuation, and each path through them resumes it once: with the body, a
 * placeholder for an empty body, or an exception. Cancelling the collector cancels the HTTP call.
 */
package app.api

import app.logging.AppLogger
import com.caldano.gritty.api.models.AdvertisementResponse
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.repository.models.Completion

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Adapts a call into a [Flow] that emits the call's result once it completes.
 */
class FlowCallAdapter(private val responseType: Type) : CallAdapter<Any?, Flow<Any?>> {
    init {
        AppLogger.logDebug()
    }

    /**
     * Retrofit uses this type, the T of Flow<T>, to pick the converter for the body.
     */
    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<Any?>): Flow<Any?> {
        return flow {
            // Nothing runs until the flow is collected; each collection suspends here until one of
            // the callbacks resumes the continuation.
            val body: Any? = suspendCancellableCoroutine { continuation ->
                call.enqueue(
                    object : Callback<Any?> {
                        override fun onFailure(call: Call<Any?>, t: Throwable) {
                            // FormException passes through unchanged; any other throwable whose
                            // message is null is swapped for ApiError before resuming.
                            var throwable = t
                            when (t) {
                                is FormException -> {
                                    AppLogger.logError { "FormException, t=$t" }
                                }
                                else -> {
                                    AppLogger.logError { "Unexpected Flow Adapter Exception, t=$t" }
                                    // Safety guard for empty exceptions
                                    if (t.message == null) {
                                        throwable = ApiError()
                                    }
                                }
                            }
                            AppLogger.logException(throwable) {
                                "continuation.resumeWithException"
                            }
                            continuation.resumeWithException(throwable)
                        }

                        override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                            // isSuccessful means a status from 200 to 299; anything else ends in
                            // ApiError at the outer else without reading the error body.
                            if (response.isSuccessful) {
                                val body = response.body()
                                if (body != null) {
                                    continuation.resumeWith(Result.success(body))
                                } else {
                                    // A null body is mapped by response type: Completion always
                                    // yields the Completion object; other types need status 204,
                                    // where AdvertisementResponse gets an empty list and every
                                    // other type gets Completion. For example, a 204 on a String
                                    // endpoint resumes with Completion, while a 200 with no body
                                    // on that endpoint ends in ApiError.
                                    if (Completion::class.java == responseType) {
                                        continuation.resumeWith(Result.success(Completion))
                                    } else {
                                        if (response.code() == 204) {
                                            try {
                                                if (responseType == AdvertisementResponse::class.java) {
                                                    continuation.resumeWith(
                                                        Result.success(
                                                            AdvertisementResponse(emptyList()),
                                                        ),
                                                    )
                                                } else {
                                                    continuation.resumeWith(
                                                        Result.success(Completion),
                                                    )
                                                }
                                            } catch (e: Exception) {
                                                // An exception raised while resuming in the 204
                                                // branch is logged and replaced by ApiError.
                                                AppLogger.logError {
                                                    "Server returned 204 and response type is not Completion, ex=$e"
                                                }

                                                continuation.resumeWithException(ApiError())
                                            }
                                        } else {
                                            AppLogger.logError { "Tried to parse body in Flow Adapter, but was null" }
                                            continuation.resumeWithException(ApiError())
                                        }
                                    }
                                }
                            } else {
                                AppLogger.logError { "Call Was Unsuccessful, not in range 200...300" }
                                continuation.resumeWithException(ApiError())
                            }
                        }
                    },
                )
                // Registered inside the suspending block so that cancelling the collecting
                // coroutine also cancels the in-flight request.
                continuation.invokeOnCancellation {
                    call.cancel()
                }
            }
            // Reached only on success; a continuation resumed with an exception throws from
            // suspendCancellableCoroutine, and that exception propagates to the collector instead.
            emit(body)
        }
    }
}
