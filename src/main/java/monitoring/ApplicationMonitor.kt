package monitoring

import android.app.Application
import app.network.NetworkMonitor
import app.session.SessionManager

/**
 * Watches the application as a whole: its network and the user's session (idle and length limits).
 */
object ApplicationMonitor {

    private var sessionManager: SessionManager? = null

    fun initialise(application: Application) {
        NetworkMonitor.register(application)
        if (sessionManager == null) sessionManager = SessionManager()
    }

    fun shutdown(application: Application) {
        NetworkMonitor.unregister(application)
    }
}
