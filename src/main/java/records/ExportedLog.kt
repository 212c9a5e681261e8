package records

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import model.SnapshotContext
import model.UserContext
import model.ViewContext

/**
 * One record as the SDK sends it to the ingress. Every field has a default, so span data prepared
 * by the app (MiroraRum.sendCxSpanData) decodes with only the keys it has.
 */
@Serializable
data class ExportedLog(
    val timestamp: Long = 0,
    val type: String = "",
    val severity: String = "",
    val message: String = "",
    val sessionId: String = "",
    val sequence: Long = 0,
    val environment: String = "",
    val application: String = "",
    val version: String = "",
    val labels: Map<String, String> = emptyMap(),
    val userContext: UserContext? = null,
    val viewContext: ViewContext? = null,
    val snapshotContext: SnapshotContext? = null,
    val attributes: Map<String, JsonElement> = emptyMap(),
)
