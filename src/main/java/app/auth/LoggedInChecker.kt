/*
 * Reports logged in only when a stored auth state exists and is authorized.
 */
package app.auth

import app.logging.AppLogger

class LoggedInChecker(private val authManager: AuthStateManager) : AuthState {
  init {
    AppLogger.logCreated()
  }

  override fun isLoggedIn() =
    authManager.getAuthState()
      ?.isAuthorized == true
}
