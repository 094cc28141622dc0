package org.dorbevio.context.util

/**
 * Iterates the given list of contained elements as KMFContainers.
 */
class CompositeIterable(private val elements: List<Any>) : MutableIterable<org.dorbevio.modeling.api.KMFContainer> {

    override fun iterator(): MutableIterator<org.dorbevio.modeling.api.KMFContainer> {
        // Casts eagerly into a new list, so a non-container fails here and removal through the
        // iterator leaves the elements untouched.
        return elements.map { it as org.dorbevio.modeling.api.KMFContainer }.toMutableList().iterator()
    }

}
