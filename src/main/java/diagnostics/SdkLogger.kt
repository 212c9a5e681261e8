package diagnostics

import android.util.Log

/**
 * The Mirora SDK's own diagnostics; written to logcat only when the options ask for debug.
 */
object SdkLogger {
    @Volatile
    private var debug = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun log(message: String) {
        if (debug) Log.d("Mirora", message)
    }
}
