/*
 * Supplies Retrofit with a FlowCallAdapter for service methods returning Flow<T>, passing T as the
 * response type; other return types get null so Retrofit tries its other factories. Instances come
 * only from createFactory.
 */
package app.api

import app.logging.AppLogger
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow

class CallAdapterFactory private constructor() : CallAdapter.Factory() {
    init {
        AppLogger.logDebug()
    }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        return try {
            // A return type without type arguments, such as a plain class, throws here and is
            // answered with null after a logged warning.
            val observableType: ParameterizedType = returnType as ParameterizedType
            if (observableType.rawType != Flow::class.java) {
                return null
            }
            val responseType: Type = observableType.actualTypeArguments[0]
            FlowCallAdapter(responseType)
        } catch (e: ClassCastException) {
            AppLogger.logWarning { classCastMessage(e) }

            null
        }
    }

    companion object {
        val defaultNetworkErrorKey = "ex_default_network_error"
        fun createFactory(): CallAdapterFactory = CallAdapterFactory()
    }
}

private fun classCastMessage(e: ClassCastException): String {
    return "ex=$e"
}
