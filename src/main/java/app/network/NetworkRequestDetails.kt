package app.network

/**
 * One HTTP call seen by the SDK. A call that failed without a response has statusCode 0 and an
 * errorMessage.
 */
data class NetworkRequestDetails(
    val method: String,
    val url: String,
    val host: String,
    val statusCode: Int,
    val durationMs: Long,
    val responseContentLength: Long = -1,
    val errorMessage: String? = null,
)
