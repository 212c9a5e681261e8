package ui.geometry

/** Failed preconditions of the geometry types. */
internal object Preconditions {
    fun error(message: String): Nothing = throw IllegalStateException(message)
}
