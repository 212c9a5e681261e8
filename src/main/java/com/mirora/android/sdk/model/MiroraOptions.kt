package com.mirora.android.sdk.model

import model.ViewContext

/**
 * Settings the SDK is initialized with.
 *
 * @property ingressUrl Base URL the SDK sends its records to (records are POSTed to `<ingressUrl>logs`).
 * @property sessionSampleRate Percentage (0 to 100) of sessions that are recorded.
 * @property debug Writes the SDK's own diagnostics to logcat.
 */
data class MiroraOptions(
    val applicationName: String,
    val ingressUrl: String = MiroraDomain.EU2.url,
    val environment: String = "",
    val labels: Map<String, String> = emptyMap(),
    val viewContext: ViewContext = ViewContext(),
    val sessionSampleRate: Int = 100,
    val debug: Boolean = false,
)
