package viewmodel

/**
 * A collection of [elements][Key] that is input to
 * [ViewModelProvider.Factory.create].
 */
abstract class CreationExtras {

    /**
     * Key for a piece of information needed to create a [ViewModel].
     */
    interface Key

    /**
     * Its get always returns null, whatever the shared map holds.
     */
    object EmptyCreationExtras : CreationExtras() {
        override fun get(key: Key): Any? = null
    }

    val extras = mutableMapOf<Key, Any?>()

    abstract operator fun get(key: Key): Any?

    override fun equals(other: Any?): Boolean {
        // Equality compares only the stored maps, so different subclasses with the same entries
        // are equal.
        return other is CreationExtras && extras == other.extras
    }

    override fun hashCode(): Int {
        return extras.hashCode()
    }

    override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }

    companion object
}
