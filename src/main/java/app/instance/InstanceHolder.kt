/*
 * Keeps one Initializer reference; setInstance replaces it and clearInstance sets it back to null.
 */
package app.instance

import analytics.Initializer

object InstanceHolder {
    private var instance: Initializer? = null

    fun clearInstance() {
        instance = null
    }

    fun setInstance(instance: Initializer) {
        InstanceHolder.instance = instance
    }
}
