/*
 * Writes one value to SharedPreferences under a key. The typed put is chosen by the value's
 * runtime type. Every branch opens an editor, puts the value, then finishes according to thread.
 * On the main thread it calls apply, which writes to disk asynchronously and does not block the
 * UI. On any other thread it calls commit, which blocks until written. Types outside the five
 * handled ones throw UnsupportedOperationException.
 */
package app.analytics

import android.os.Looper
import android.content.SharedPreferences
import app.logging.AppLogger

/**
 * Set [SharedPreferences]'s value by the value's underlying type.
 * On the main thread the change is applied asynchronously, on any other thread it is committed synchronously.
 *
 * @param value a String, Int, Boolean, Float or Long, or null.
 */
fun SharedPreferences.putPreference(key: String, value: Any?) {
    AppLogger.trace { "key=$key, value=$value" }
    when (value) {
        // Null shares the String branch, and putString with a null value removes the key from the
        // preferences.
        null, is String -> {
            AppLogger.trace()
            val editor = edit()
            editor.putString(key, value as String?)
            // This is true only when called from the main looper's thread, which decides between
            // apply and commit.
            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.verbose { "isMainThread=$isMainThread" }
            if (isMainThread) {
                AppLogger.verbose { "editor.apply()" }
                editor.apply()
            } else {
                AppLogger.verbose { "editor.commit()" }
                // commit returns whether the write succeeded, and that result is dropped here.
                editor.commit()
            }
        }
        is Int -> {
            AppLogger.trace()
            val editor = edit()
            editor.putInt(key, value)
            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.verbose { "isMainThread=$isMainThread" }
            if (isMainThread) {
                AppLogger.verbose { "editor.apply()" }
                editor.apply()
            } else {
                AppLogger.verbose { "editor.commit()" }
                editor.commit()
            }
        }
        is Boolean -> {
            AppLogger.trace()
            val editor = edit()
            editor.putBoolean(key, value)
            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.verbose { "isMainThread=$isMainThread" }
            if (isMainThread) {
                AppLogger.verbose { "editor.apply()" }
                editor.apply()
            } else {
                AppLogger.verbose { "editor.commit()" }
                editor.commit()
            }
        }
        is Float -> {
            AppLogger.trace()
            val editor = edit()
            editor.putFloat(key, value)
            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.verbose { "isMainThread=$isMainThread" }
            if (isMainThread) {
                AppLogger.verbose { "editor.apply()" }
                editor.apply()
            } else {
                AppLogger.verbose { "editor.commit()" }
                editor.commit()
            }
        }
        is Long -> {
            AppLogger.trace()
            val editor = edit()
            editor.putLong(key, value)
            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.verbose { "isMainThread=$isMainThread" }
            if (isMainThread) {
                AppLogger.verbose { "editor.apply()" }
                editor.apply()
            } else {
                AppLogger.verbose { "editor.commit()" }
                editor.commit()
            }
        }
        else -> {
            // Double, Set and other types land here. For example, putPreference("k", 1.5) throws,
            // since 1.5 is a Double, not a Float.
            val exception = UnsupportedOperationException("ex_not_implemented")
            AppLogger.error { "ex=$exception" }
            throw exception
        }
    }
}
