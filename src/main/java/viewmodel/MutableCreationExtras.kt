/*
 * Writable CreationExtras whose entries are copied in at construction, from the empty instance by
 * default, then set or read by key through extras.
 */
package viewmodel

class MutableCreationExtras(initialExtras: Map<CreationExtras.Key, Any?>) : CreationExtras() {

    init {
        extras.putAll(initialExtras)
    }

    constructor(initialExtras: CreationExtras = EmptyCreationExtras)
            : this(initialExtras = initialExtras.extras)

    override fun get(key: Key): Any? = extras[key]

    operator fun set(key: Key, value: Any?) {
        extras[key] = value
    }
}
