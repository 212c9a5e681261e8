/*
 * Keeps a persistent set whose iteration follows insertion order by storing, for each element, a
 * node in a persistent map that names its previous and next elements, while the set itself records
 * the first and last elements. Adding links the new element after the current last one. Removing
 * rewires the neighbours of the removed node and moves the first or last pointer when the removed
 * element sat at an end. Each change builds a new set instead of altering this one.
 */
package app.orderedset

import persistentmap.PersistentMap
import persistentset.PersistentSet
import chain.Sentinel

/**
 * Persistent[Set] that can be iterated on according to the insertion order.
 */
class PersistentOrderedSet(
    private val firstElement: Any?,
    private val lastElement: Any?,
    private val map: PersistentMap<Any, OrderedSetNode>
) : AbstractSet<Any>(), PersistentSet<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun add(element: Any): PersistentSet<Any> {
        // A duplicate returns the same instance, so an element keeps its original position.
        if (map.containsKey(element)) return this

        if (isEmpty()) {
            // Set is empty, just insert the item and make it the first/last element in the map
            return PersistentOrderedSet(element, element, map.put(element, OrderedSetNode()))
        }
        // Appends after the tail: for [a, b], adding c rewrites b's node to point next to c and
        // stores c with previous b, giving first a and last c.
        val prevElement = lastElement
        val prevNode = map[prevElement]!!
        return PersistentOrderedSet(
            firstElement,
            element,
            map.put(prevElement, prevNode.withNext(element))
                .put(element, OrderedSetNode(previousElement = prevElement))
        )
    }

    override fun contains(element: Any) = map.containsKey(element)

    override val size: Int
        get() = map.size


    override fun iterator(): Iterator<Any> = OrderedSetIterator(firstElement, map)


    @Suppress("UNCHECKED_CAST")
    override fun remove(element: Any): PersistentSet<Any> {
        // An absent element leaves the set as it is.
        val nodeToRemove = map[element] ?: return this

        var modifiedMap = map.remove(element)
        // Removing b from [a, b, c] gives a the next element c and gives c the previous element a,
        // while first and last stay a and c.
        if (nodeToRemove.hasPrev()) {
            val prevNode = modifiedMap[nodeToRemove.previousElement!!]!!
            modifiedMap = modifiedMap.put(
                nodeToRemove.previousElement,
                prevNode.withNext(nodeToRemove.nextElement)
            )
        }

        if (nodeToRemove.hasNext()) {
            val nextNode = modifiedMap[nodeToRemove.nextElement!!]!!
            modifiedMap = modifiedMap.put(
                nodeToRemove.nextElement,
                nextNode.withPrev(nodeToRemove.previousElement)
            )
        }
        // With no predecessor the removed element was first, so its successor becomes first; the
        // same reasoning picks the new last.
        val newFirstElement =
            if (nodeToRemove.hasPrev()) firstElement else nodeToRemove.nextElement
        val newLastElement =
            if (nodeToRemove.hasNext()) lastElement else nodeToRemove.previousElement
        return PersistentOrderedSet(newFirstElement, newLastElement, modifiedMap)
    }

    companion object {

        private val EMPTY: PersistentOrderedSet =
            PersistentOrderedSet(Sentinel, Sentinel, PersistentMap.emptyMap())

        fun emptySet(): PersistentSet<Any> =
            EMPTY

    }
}
