package app.instance

import java.util.concurrent.atomic.AtomicLong

/**
 * Numbers the records of the current session; a new session numbers them from 1 again.
 */
object InstanceReset {
    private val sequence = AtomicLong()

    fun next(): Long = sequence.incrementAndGet()

    fun reset() {
        sequence.set(0)
    }
}
