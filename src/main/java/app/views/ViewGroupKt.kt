/*
 * Lazy sequences over a ViewGroup's direct children and over all descendants. The descendants
 * sequence feeds each child ViewGroup's children to TreeIterator.
 */
package app.views

import android.view.View
import android.view.ViewGroup

public fun ViewGroup.children(): Sequence<View> {
    return Sequence { childIterator() }
}
public fun ViewGroup.descendants(): Sequence<View> {
    return Sequence {
        TreeIterator(children().iterator()) { child -> (child as? ViewGroup)?.children()?.iterator() }
    }
}

public fun ViewGroup.childIterator(): MutableIterator<View> {
    return object : MutableIterator<View> {
        private var index = 0
        override fun hasNext() = index < childCount
        override fun next() = getChildAt(index++) ?: throw IndexOutOfBoundsException()
        /**
         * The index steps back before removal, so next() returns the view that shifted into the
         * freed slot.
         */
        override fun remove() = removeViewAt(--index)
    }
}
