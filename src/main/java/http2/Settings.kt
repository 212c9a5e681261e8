package http2

/** Peer connection settings. */
class Settings {
    /** Bitfield of which settings have values. */
    private var flags = 0

    /**
     * One slot per setting id 0 to 9; a slot counts only when its bit in flags is set.
     */
    private val values = IntArray(10)

    /** Returns the value stored for the setting at [id]. */
    fun valueAt(id: Int): Int {
        // Unset ids read as 0, and ids outside 0 to 9 throw.
        return values[id]
    }

    /** Returns the header table size. Falls back to -1 if not set. */
    fun getHeaderTableSize(): Int {
        // 2 is 1 shl 1, the bit for id 1.
        return if (flags and 2 != 0) values[1] else -1
    }

    /** Returns the initial window size. */
    fun getInitialWindowSize(): Int {
        // 0x80 is 1 shl 7, the bit for id 7.
        return if (flags and 0x80 != 0) {
            values[7]
        } else 65_535 // Default initial window size.
    }

    fun getMaxConcurrentStreams(): Int {
        // 0x10 is 1 shl 4; with id 4 unset there is no limit.
        return if (flags and 0x10 != 0) {
            values[4]
        } else Int.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        // 0x20 is 1 shl 5, the bit for id 5.
        return if (flags and 0x20 != 0) values[5] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return flags and bit != 0
    }

    /**
     * Only ids set in other overwrite ours; ids unset there keep their current values.
     */
    fun merge(other: Settings) {
        for (i in 0 until 10) {
            if (other.isSet(i)) set(i, other.valueAt(i))
        }
    }

    /**
     * Sets the value for [id]. Ids outside the range of known settings are ignored.
     */
    operator fun set(id: Int, value: Int): Settings {
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }
        val bit = 1 shl id
        flags = flags or bit
        values[id] = value
        return this
    }

    /** Returns the number of settings that are specified in this instance. */
    fun size(): Int {
        return Integer.bitCount(flags)
    }

    companion object {

    }
}
