package org.dorbevio.context.impl

/**
 * Holds the state of a NamedElement; every member comes from the NamedElementInternal defaults.
 */
class NamedElementImpl : NamedElementInternal {

    override var internal_eContainer: org.dorbevio.modeling.api.KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override var internal_unsetCmd: org.dorbevio.context.container.RemoveFromContainerCommand? = null
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false

    /**
     * The name starts empty; it is the key, so an element must be named before a keyed list will
     * take it.
     */
    override var _name: String = ""

}
