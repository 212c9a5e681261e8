package app.state

import model.SnapshotContext

/**
 * Holds the counts of the current session; a new session starts them from zero.
 */
object StateResetter {
    @Volatile
    var snapshot = SnapshotContext()
        private set

    fun countView() {
        snapshot = snapshot.copy(viewCount = snapshot.viewCount + 1)
    }

    fun countError() {
        snapshot = snapshot.copy(errorCount = snapshot.errorCount + 1)
    }

    fun reset() {
        snapshot = SnapshotContext()
    }
}
