/*
 * Sends each message to android.util.Log at the level its method names, always under the one
 * mutable tag.
 */
package app.log

import android.util.Log

/** Where AppLogger's lines go: Logcat, under the tag last set. */
object LogConfig {
  /**
   * Applies to all four writers at once; a tag() call changes it for every later line.
   */
  private var tag = "APPLOG"

  fun outputCount() = 1

  /**
   * Returns the object itself, so calls can chain.
   */
  fun tag(tag: String) = apply { this.tag = tag }

  fun debug(throwable: Throwable?, message: String) { Log.d(tag, message, throwable) }

  fun warn(throwable: Throwable?, message: String) { Log.w(tag, message, throwable) }

  fun error(throwable: Throwable?, message: String) { Log.e(tag, message, throwable) }

  /**
   * Writes at info level.
   */
  fun plain(throwable: Throwable?, message: String) { Log.i(tag, message, throwable) }
}
