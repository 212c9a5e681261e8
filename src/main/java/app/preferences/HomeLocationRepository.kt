/*
 * Persists one nullable Location as Gson JSON under a fixed key in a named preferences file and
 * publishes it as a flow. saveHomeLocation serializes the location and writes it, using apply on
 * the main thread and commit on other threads. Each collector of locationFlow first gets the
 * currently stored value from onStart. After that, its own change listener, registered on the same
 * file, re-reads and decodes the key after each write and sends the result.
 */
package app.preferences

import android.content.SharedPreferences
import android.os.Looper
import app.analytics.ApplyLog.INSTANCE as ApplyLog
import app.analytics.CommitLog.INSTANCE as CommitLog
import app.analytics.KeyValueLog
import app.analytics.PreferencesProvider
import app.analytics.ThreadCheckLog
import app.logging.AppLogger
import com.google.gson.Gson
import com.caldano.gritty.repository.models.Location
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HomeLocationRepository @Inject constructor(
	private val preferenceHelper: PreferencesProvider,
	private val gson: Gson
) {

	init {
		AppLogger.created()
	}

	// Keeps each registered listener referenced until its flow is closed
	private val listeners =
		ConcurrentHashMap<String, SharedPreferences.OnSharedPreferenceChangeListener>()

	fun saveHomeLocation(studioLocation: Location?) {
		AppLogger.debug()
		// Gson turns a null location into the text "null", which later decodes back to null, so
		// the null-string branches below only run when the key was never written.
		val locationString = gson.toJson(studioLocation)

		val preferences = preferenceHelper.openPreferences(HOME_LOCATION_PREFS_NAME)
		AppLogger.debug()
		val editor = preferences.edit()
		editor.putString(HOME_LOCATION_KEY, locationString)

		// apply writes to disk asynchronously and does not block the caller, while commit writes
		// synchronously, which is acceptable off the main thread.
		val isMainThread = Looper.getMainLooper().isCurrentThread
		AppLogger.verbose(message = ThreadCheckLog(isMainThread))
		if (isMainThread) {
			AppLogger.verbose(message = ApplyLog)
			editor.apply()
		} else {
			AppLogger.verbose(message = CommitLog)
			editor.commit()
		}
	}

	val locationFlow: Flow<HomeLocation> = callbackFlow {
		AppLogger.debug()
		// The callback fires for changes to any key in the file, so it filters to the home key and
		// to an open channel; trySend is used because the callback cannot suspend.
		val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, changedKey ->
			if (isActive && !isClosedForSend && changedKey == HOME_LOCATION_KEY) {
				val savedLocationString = sharedPreferences.getString(HOME_LOCATION_KEY, null)
				AppLogger.debug(message = KeyValueLog(HOME_LOCATION_KEY, savedLocationString))
				if (savedLocationString == null) {
					trySend(HomeLocation(null))
				} else {
					val savedLocation = gson.fromJson(savedLocationString, Location::class.java)
					trySend(HomeLocation(savedLocation))
				}
			}
		}

		val key = listener.toString()
		listeners[key] = listener
		val preferences = preferenceHelper.openPreferences(HOME_LOCATION_PREFS_NAME)
		preferences.registerOnSharedPreferenceChangeListener(listener)
		// Suspends until the collector cancels, then drops this listener's map entry.
		awaitClose {
			listeners.remove(key)
		}
	}.onStart {
		AppLogger.verbose { "onStart: FlowCollector<HomeLocation>=$this" }
		val preferences = preferenceHelper.openPreferences(HOME_LOCATION_PREFS_NAME)
		val savedLocationString = preferences.getString(HOME_LOCATION_KEY, null)
		AppLogger.debug(message = KeyValueLog(HOME_LOCATION_KEY, savedLocationString))

		if (savedLocationString == null) {
			AppLogger.verbose { "emit(HomeLocation(null))" }
			emit(HomeLocation(null))
		} else {
			val savedLocation = gson.fromJson(savedLocationString, Location::class.java)
			AppLogger.verbose { "emit(HomeLocation(location))" }
			emit(HomeLocation(savedLocation))
		}
	}

	private companion object {

		const val HOME_LOCATION_PREFS_NAME = "HOME_LOCATION_PREFS_NAME"
		const val HOME_LOCATION_KEY = "HOME_LOCATION_KEY"
	}
}
