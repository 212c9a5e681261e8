package app.state

import model.SnapshotContext

/**
 * Holds the counts of the current session; a new session starts them from zero.
 */
object StateResetter {
    @Volatile
    var snapshot = SnapshotContext()
        private set

    @Synchronized
    fun countView() {
        snapshot = snapshot.copy(viewCount = snapshot.viewCount + 1)
    }

    @Synchronized
    fun countError() {
        snapshot = snapshot.copy(errorCount = snapshot.errorCount + 1)
    }

    @Synchronized
    fun reset() {
        snapshot = SnapshotContext()
    }
}
