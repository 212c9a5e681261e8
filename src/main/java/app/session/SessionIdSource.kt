package app.session

/** Makes the ids of new sessions. */
interface SessionIdSource {
    fun generateSessionId(): String
}
