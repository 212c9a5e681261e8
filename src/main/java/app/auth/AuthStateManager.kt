/*
 * Stores the AppAuth authorization state and the ID token as strings in a preference store that is
 * opened on first use, and refreshes tokens synchronously. getAuthState and saveAuthState convert
 * between AuthState and its JSON string. refreshTokenBlocking reads the state, lets AppAuth
 * refresh it in a callback, then writes the new state and ID token back through the same save
 * methods. Every write is committed before the method returns, so a read right after a save or
 * clear sees the new value.
 */
package app.auth

import android.content.Context
import app.analytics.EditorOperation
import app.analytics.KeyValueLog
import app.analytics.PreferencesProvider
import app.analytics.SharedPreferenceLog
import app.logging.AppLogger
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService
import java.io.IOException
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Suppress("TooGenericExceptionCaught")
@Singleton
class AuthStateManager @Inject constructor(
  private val preferenceHelper: PreferencesProvider,
  private val context: Context,
) {
  init {
    AppLogger.logCreated()
  }

  private val authStateKey = "auth_state_key"
  private val idTokenKey = "auth_id_token_id"
  /**
   * Opened on first access, so constructing the manager touches no storage.
   */
  private val preferences by lazy { preferenceHelper.openPreferences("AuthPreferences") }

  fun clearAuthState() {
    val sharedPreferences = preferences
    // COMMIT selects editor.commit(), which writes synchronously, so the removal is visible to the
    // next getAuthState call.
    val editorOperation = EditorOperation.COMMIT
    AppLogger.logDebug(message = SharedPreferenceLog(editorOperation))
    val editor = sharedPreferences.edit()
    editor.remove(authStateKey)
    when (editorOperation) {
      EditorOperation.APPLY -> {
        editor.apply()
      }

      EditorOperation.COMMIT -> {
        editor.commit()
      }
    }
  }

  fun clearIdToken() {
    val sharedPreferences = preferences
    val editorOperation = EditorOperation.COMMIT
    AppLogger.logDebug(message = SharedPreferenceLog(editorOperation))
    val editor = sharedPreferences.edit()
    editor.remove(idTokenKey)
    when (editorOperation) {
      EditorOperation.APPLY -> {
        editor.apply()
      }

      EditorOperation.COMMIT -> {
        editor.commit()
      }
    }
  }

  /**
   * Serialises refreshes on this instance, so two callers never run overlapping refreshes that
   * each save a different state.
   */
  @Synchronized
  fun refreshTokenBlocking() {
    val authState = getAuthState()
    // A refresh is attempted only when the access token is due.
    if (authState?.needsTokenRefresh == true) {
      // Starts with zero permits, so tryAcquire below blocks until the refresh callback releases
      // one.
      val latch = Semaphore(0)
      val service = AuthorizationService(context,
                                         appAuthConfiguration)
      // On success the mutated authState is saved. The ID token is saved whenever one is present,
      // even if the access token is null.
      authState.performActionWithFreshTokens(service) { accessToken, idToken, ex ->
        if (accessToken != null) {
          saveAuthState(authState)
        } else {
          AppLogger.logError(message = {
            "Token Refresh Failed with accessToken=$accessToken, " +
              "idToken=${if (idToken != null) "[redacted]" else null}, ex=$ex"
          })
        }

        if (idToken != null) {
          saveIdToken(idToken)
        }
        // Reached on every path through the callback; otherwise the caller would wait the full
        // timeout and get an IOException.
        latch.release()
      }

      try {
        // Waits up to 10 seconds; false means the callback never ran in time, and that is reported
        // as an IOException.
        if (!latch.tryAcquire(10, TimeUnit.SECONDS)) {
          AppLogger.logError(message = { "Timeout for token refresh occurred." })
          throw IOException("Timeout for token refresh occurred.")
        }
      } catch (e: InterruptedException) {
        // Restores the interrupt flag that tryAcquire cleared, so code higher up can still see the
        // interruption.
        Thread.currentThread().interrupt()
        AppLogger.logError(message = { "Timeout for token refresh occurred. ex=$e" })
        throw IOException(e)
      } finally {
        // Runs after success, timeout or interruption alike, so each refresh releases its service.
        service.dispose()
      }
    }
    // A missing stored state becomes an IOException. A present state that needs no refresh returns
    // without any network call.
    if (authState == null) {
      val e = IllegalStateException("ex_user_not_logged_in")
      AppLogger.logError(message = { "ex=$e" })
      throw IOException(e)
    }
  }

  fun getIdToken(): String? {
    val value = preferences.getString(idTokenKey, null)
    AppLogger.logDebug(message = KeyValueLog(idTokenKey, value))
    return value
  }

  fun getAuthState(): AuthState? {
    val value = preferences.getString(authStateKey, null)
    AppLogger.logDebug(message = KeyValueLog(authStateKey, value))
    // A null value means nothing is stored. A stored string that is not valid JSON makes
    // deserialization throw instead of returning null.
    return value?.let { AuthState.jsonDeserialize(it) }
  }

  fun saveIdToken(idToken: String?) {
    val sharedPreferences = preferences
    val editorOperation = EditorOperation.COMMIT
    AppLogger.logDebug(message = SharedPreferenceLog(editorOperation))
    val editor = sharedPreferences.edit()
    // Passing null here has the same effect as removing the key.
    editor.putString(idTokenKey, idToken)
    when (editorOperation) {
      EditorOperation.APPLY -> {
        editor.apply()
      }

      EditorOperation.COMMIT -> {
        editor.commit()
      }
    }
  }

  fun saveAuthState(authState: AuthState) {
    val sharedPreferences = preferences
    val editorOperation = EditorOperation.COMMIT
    AppLogger.logDebug(message = SharedPreferenceLog(editorOperation))
    val editor = sharedPreferences.edit()
    editor.putString(authStateKey, authState.jsonSerializeString())
    when (editorOperation) {
      EditorOperation.APPLY -> {
        editor.apply()
      }

      EditorOperation.COMMIT -> {
        editor.commit()
      }
    }
  }

  companion object
}
