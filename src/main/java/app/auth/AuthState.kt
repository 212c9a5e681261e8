package app.auth

/**
 * Whether someone is signed in.
 */
interface AuthState {
  fun isLoggedIn(): Boolean

  fun isAuthorized(): Boolean = isLoggedIn()
}
