/*
 * Sealed set of ingestion endpoints, each carrying its base address.
 */
package com.mirora.android.sdk.model

sealed class MiroraDomain(val url: String) {

    data object EU2 : MiroraDomain(
        "https://ingress.eu2.rum-ingress.example"
    )

}
