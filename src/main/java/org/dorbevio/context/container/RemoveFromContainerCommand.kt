package org.dorbevio.context.container

/**
 * Kept by a contained element so that it can later take itself out of the container holding it.
 */
class RemoveFromContainerCommand(val target: org.dorbevio.modeling.api.KMFContainer, val mutatorType: Int, val refName: String, val element: Any?) {

    /**
     * putChildren builds this with REMOVE, so running it detaches element from target.
     */
    fun run() {
        target.reflexiveMutator(mutatorType, refName, element)
    }

}
