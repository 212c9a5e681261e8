package tracing

import app.common.Severity
import model.ViewContext

/**
 * Details of a span to be reported.
 *
 * @property eventType  The type of event the span is reporting.
 * @property severity   The severity of the event the span is reporting.
 * @property viewContext  The [ViewContext] of the event, if any.
 * @property timestamp  The event time, if any.
 */

data class SpanDetails(
    val eventType: String,
    val severity: Severity,
    val viewContext: ViewContext? = null,
    val timestamp: Long? = null,
)
