package org.dorbevio.context.loader

/**
 * A reference read before its target: run() sets it once the whole document is loaded.
 */
class XMIResolveCommand(val context: org.dorbevio.context.loader.LoadingContext, val target: org.dorbevio.modeling.api.KMFContainer, val mutatorType: Int, val refName: String, val ref: String) {

    fun run() {
        val referencedElement = context.getMap().get(ref)
        // A target missing from the map fails the whole load instead of leaving the reference
        // unset.
        if (referencedElement == null) {
            throw java.lang.Exception("Unresolved reference " + refName + "=" + ref + " on " + target.metaClassName())
        }
        target.reflexiveMutator(mutatorType, refName, referencedElement)
    }

}
