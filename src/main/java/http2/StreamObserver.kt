/*
 * Callbacks through which HTTP/2 stream events (requests, headers, data, resets) reach an
 * observer, keyed by stream id. NONE is one shared instance that returns true from every callback
 * and ignores resets.
 */
package http2

import okhttp3.internal.http2.ErrorCode
import okio.BufferedSource

interface StreamObserver {

    fun onRequest(streamId: Int, requestHeaders: List<*>): Boolean
    fun onHeaders(streamId: Int, responseHeaders: List<*>, inFinished: Boolean): Boolean
    fun onData(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean
    fun onReset(streamId: Int, errorCode: ErrorCode)

    companion object {

        // @JvmField lets Java callers read NONE as a static field rather than through a getter.
        @JvmField
        val NONE: StreamObserver = NoOp()

        /** Accepts every stream and discards any incoming data. */
        private class NoOp : StreamObserver {
            override fun onRequest(streamId: Int, requestHeaders: List<*>): Boolean = true

            override fun onHeaders(streamId: Int, responseHeaders: List<*>, inFinished: Boolean): Boolean = true

            override fun onData(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean = true.also {
                // Consumes exactly length bytes so the discarded data is not left unread in the
                // source.
                source.skip(length.toLong())
            }

            override fun onReset(streamId: Int, errorCode: ErrorCode) {}
        }
    }

}
