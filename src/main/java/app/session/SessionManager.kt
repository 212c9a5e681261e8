/*
 * Tracks a session on the main thread with an idle timer, which each touch restarts, and a
 * maximum-length timer. When either timer fires, shared state is reset and a new random session id
 * goes to telemetry. Touches are caught by wrapping the window callback of each activity whose
 * creation event reaches the listener.
 */
package app.session

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.Window
import app.activity.ActivityEvent
import app.activity.LifecycleEvent
import app.activity.LifecycleRegistry
import app.instance.InstanceReset
import diagnostics.SdkLogger as SessionLogger
import app.state.ProfileCleaner
import app.state.StateResetter
import app.telemetry.MiroraFacade as TelemetryFacade
import app.touch.TouchWindowCallback
import java.util.UUID
import lifecycle.closeable.ResultListener

internal class SessionManager : SessionIdSource {

    /**
     * All posts go through one main-looper handler, so the tasks run on the main thread and
     * removeCallbacks can find earlier posts.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val sessionListener = ResultListener<LifecycleEvent> { event ->
        when (event) {
            is ActivityEvent.Created -> {
                SessionLogger.log("activity created, setting up touch detection")
                val activity = event.activity
                attachTouchListener(activity.window)
            }

            else -> {
                // other events are ignored
            }
        }
    }

    /**
     * Keeping each Runnable in a field lets the same instance be removed before it is reposted.
     */
    private val idleTimeoutTask = Runnable { handleSessionTimeout() }

    private val maxLengthTask = Runnable { handleSessionRefresh() }

    init {
        SessionLogger.log("Init session id manager")

        scheduleIdleTimeout()
        scheduleMaxLength()

        LifecycleRegistry.instance.register(sessionListener)
    }

    /**
     * Called by TouchWindowCallback; the event itself is unused, and only the fact that a touch
     * happened pushes the idle deadline 15 minutes ahead.
     */
    fun onUserActivity(event: MotionEvent) {
        SessionLogger.log("User activity detected, resetting session timeout")
        scheduleIdleTimeout()
    }

    private fun scheduleIdleTimeout() {
        // Removing first keeps at most one idle task pending; otherwise each touch would queue
        // another reset.
        mainHandler.removeCallbacks(idleTimeoutTask)
        mainHandler.postDelayed(idleTimeoutTask, IDLE_TIMEOUT_MS)
    }

    private fun handleSessionTimeout() {
        SessionLogger.log("no user interaction for ${IDLE_TIMEOUT_MS}ms, handleSessionTimeout called")

        resetSessionState()
        // After an idle reset only the idle timer restarts, and the maximum-length timer keeps its
        // earlier deadline.
        scheduleIdleTimeout()
    }

    private fun handleSessionRefresh() {
        SessionLogger.log("session at maximum length of ${MAX_SESSION_LENGTH_MS}ms, handleSessionRefresh called")

        resetSessionState()
        scheduleMaxLength()
    }

    private fun scheduleMaxLength() {
        mainHandler.removeCallbacks(maxLengthTask)
        mainHandler.postDelayed(maxLengthTask, MAX_SESSION_LENGTH_MS)
    }

    private fun attachTouchListener(window: Window) {
        // Throws if the window has no callback; the original is kept inside the wrapper so that
        // events still reach it.
        val originalCb = window.callback!!
        window.callback = TouchWindowCallback(originalCb, ::onUserActivity)
    }

    override fun generateSessionId(): String = UUID.randomUUID().toString()

    private fun regenerateSessionId() {
        val sessionId = generateSessionId()
        TelemetryFacade.setSessionId(sessionId)

        SessionLogger.log("Session ID re initialized: $sessionId")
    }

    private fun resetSessionState() {
        StateResetter.reset()
        regenerateSessionId()
        ProfileCleaner.clear()
        InstanceReset.reset()
    }

    companion object {
        /**
         * 900,000 ms is 15 minutes, and 3,600,000 ms is one hour.
         */
        private const val IDLE_TIMEOUT_MS = 900_000L
        private const val MAX_SESSION_LENGTH_MS = 3_600_000L
    }
}
