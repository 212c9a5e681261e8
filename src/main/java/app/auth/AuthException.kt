/*
 * Exception whose message is the given key, logging every creation.
 */
package app.auth

import app.logging.AppLogger

class AuthException(
  key: String,
) : Exception(key) {
  init {
    AppLogger.logCreated()
  }
}
