package org.dorbevio.context.util

/**
 * Every element below the given one, depth first, each before its own children; the element
 * itself is not included.
 */
class DeepIterable(private val root: org.dorbevio.modeling.api.KMFContainer) : MutableIterable<org.dorbevio.modeling.api.KMFContainer> {

    /**
     * The whole subtree is collected up front, so changes made while iterating do not show;
     * recursion goes one level deeper per level of containment.
     */
    override fun iterator(): MutableIterator<org.dorbevio.modeling.api.KMFContainer> {
        val result = java.util.ArrayList<org.dorbevio.modeling.api.KMFContainer>()
        collect(root, result)
        return result.iterator()
    }

    private fun collect(container: org.dorbevio.modeling.api.KMFContainer, result: MutableList<org.dorbevio.modeling.api.KMFContainer>) {
        for (sub in container.containedElements()) {
            result.add(sub)
            collect(sub, result)
        }
    }

}
