/*
 * Keeps the mutable context that records are stamped with. Each setter replaces a @Volatile field,
 * so other threads see the new value on their next read. Labels and view context live inside the
 * options, so their setters build a new config by copy instead of changing it in place.
 */
package session

import com.mirora.android.sdk.model.MiroraOptions
import java.util.UUID
import model.UserContext
import model.ViewContext

class DefaultTelemetryClient(options: MiroraOptions) : TelemetryClient {

    @Volatile
    override var config = TelemetryConfig(options)
        private set

    override val environment: String = options.environment

    /**
     * A fresh random UUID for each client instance, until setSessionId replaces it.
     */
    @Volatile
    override var sessionId: String = UUID.randomUUID().toString()
        private set

    @Volatile
    override var applicationName: String = options.applicationName
        private set

    /**
     * Empty until setApplicationInfo is called.
     */
    @Volatile
    override var applicationVersion: String = ""
        private set

    @Volatile
    override var userContext = UserContext()
        private set

    override fun setApplicationInfo(name: String, version: String) {
        applicationName = name
        applicationVersion = version
    }

    override fun setLabels(labels: Map<String, String>) {
        config = config.copy(options = config.options.copy(labels = labels))
    }

    override fun setUserContext(userContext: UserContext) {
        this.userContext = userContext
    }

    override fun setViewContext(viewContext: ViewContext) {
        config = config.copy(options = config.options.copy(viewContext = viewContext))
    }

    override fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }
}
