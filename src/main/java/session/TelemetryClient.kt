package session

import com.mirora.android.sdk.model.MiroraOptions
import model.UserContext
import model.ViewContext

/** The options the SDK runs with; labels and view context change as the app sets them. */
data class TelemetryConfig(val options: MiroraOptions)

/**
 * The context every record of the SDK carries: session, application, labels, user and view.
 */
interface TelemetryClient {
    val config: TelemetryConfig
    val environment: String
    val sessionId: String
    val applicationName: String
    val applicationVersion: String
    val userContext: UserContext

    fun setApplicationInfo(name: String, version: String)
    fun setLabels(labels: Map<String, String>)
    fun setUserContext(userContext: UserContext)
    fun setViewContext(viewContext: ViewContext)
    fun setSessionId(sessionId: String)
}
