/*
 * Carries one log entry's severity, message and optional string data map.
 */
package logging

import app.common.Severity

data class CustomLogDetails(val severity: Severity, val message: String, val data: Map<String, String>?)
