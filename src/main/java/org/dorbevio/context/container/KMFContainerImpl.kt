/*
 * Gives each model element five fields of containment and freeze state and routes nearly every
 * KMFContainer operation to the shared singleton, passing the element itself as the first
 * argument. An implementing class supplies the fields, internalGetKey and getClonelazy, and may
 * override any default, as ContextModelImpl does for delete and path. Cloning needs two passes
 * over one identity map in this order: getClonelazy across the whole tree records a bare clone for
 * each original, then resolve links those clones.
 */
package org.dorbevio.context.container

/**
 * The state every model element keeps, and the behaviour that is the same for all of them, which
 * the defaults below hand to `KMFContainerImpl$$TImpl`.
 */
interface KMFContainerImpl : org.dorbevio.modeling.api.KMFContainer {

    /**
     * internal_eContainer, internal_unsetCmd and internal_containmentRefName are written together
     * by setEContainer and describe the current parent; the command is run to leave that parent
     * when another container takes the element.
     */
    var internal_eContainer: org.dorbevio.modeling.api.KMFContainer?
    var internal_containmentRefName: String?
    var internal_unsetCmd: org.dorbevio.context.container.RemoveFromContainerCommand?
    var internal_readOnlyElem: Boolean
    /**
     * The recursive flag marks this element and everything below it as frozen and lets cloning
     * skip or share the subtree; the plain flag alone only makes this element refuse writes.
     */
    var internal_recursive_readOnlyElem: Boolean

    /**
     * The key under which the container's map holds this element.
     */
    fun internalGetKey(): String

    /**
     * Creates the clone of this element and of everything below it, and records each clone against
     * its original in subResult.
     */
    fun getClonelazy(subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean)

    /**
     * Links the clones recorded by getClonelazy as the originals are linked, and returns this
     * element's clone.
     */
    fun resolve(addrs: java.util.IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any = `KMFContainerImpl$$TImpl`.resolve(this, addrs, readOnly, mutableOnly) {}

    /**
     * Containers call this on a child when they add it, passing the command that removes it again,
     * and when they drop it, passing nulls; on a read-only element it does nothing.
     */
    fun setEContainer(container: org.dorbevio.modeling.api.KMFContainer?, unsetCmd: org.dorbevio.context.container.RemoveFromContainerCommand?, refNameInParent: String?) = `KMFContainerImpl$$TImpl`.setEContainer(this, container, unsetCmd, refNameInParent)

    override fun eContainer(): org.dorbevio.modeling.api.KMFContainer? = `KMFContainerImpl$$TImpl`.eContainer(this)

    override fun getRefInParent(): String? = `KMFContainerImpl$$TImpl`.getRefInParent(this)

    /**
     * Freezes only this element; its children stay writable.
     */
    override fun setInternalReadOnly() = `KMFContainerImpl$$TImpl`.setInternalReadOnly(this)

    override fun setRecursiveReadOnly() = `KMFContainerImpl$$TImpl`.setRecursiveReadOnly(this)

    override fun isReadOnly(): Boolean = `KMFContainerImpl$$TImpl`.isReadOnly(this)

    override fun isRecursiveReadOnly(): Boolean = `KMFContainerImpl$$TImpl`.isRecursiveReadOnly(this)

    /**
     * By default it only recurses into the children; emptying the key maps is left to overrides
     * such as ContextRootInternal.delete.
     */
    override fun delete() = `KMFContainerImpl$$TImpl`.delete(this)

    override fun path(): String? = `KMFContainerImpl$$TImpl`.path(this)

    /**
     * Any exception from the untyped lookup, such as a query starting with '{' and lacking '}',
     * becomes a null result.
     */
    override fun <A> findByPath(query: String, clazz: Class<A>): A? = `KMFContainerImpl$$TImpl`.findByPath(this, query, clazz)

    override fun selectByQuery(query: String): List<Any> = `KMFContainerImpl$$TImpl`.selectByQuery(this, query)

    /**
     * Children are paired by relation name and key, not by position, and each pair is compared
     * recursively.
     */
    override fun deepModelEquals(similarObj: Any?): Boolean = `KMFContainerImpl$$TImpl`.deepModelEquals(this, similarObj)

    /**
     * Only the direct children, drawn from containedElementsList; containedAllElements goes over
     * the whole subtree instead.
     */
    override fun containedElements(): MutableIterable<org.dorbevio.modeling.api.KMFContainer> = `KMFContainerImpl$$TImpl`.containedElements(this)

    override fun containedAllElements(): MutableIterable<org.dorbevio.modeling.api.KMFContainer> = `KMFContainerImpl$$TImpl`.containedAllElements(this)

    /**
     * Element listeners hear only changes made to this element; tree listeners also hear changes
     * to any element below it, because fireEvent walks up the container chain.
     */
    override fun addModelElementListener(elemListener: org.dorbevio.modeling.api.events.ModelElementListener) = `KMFContainerImpl$$TImpl`.addModelElementListener(this, elemListener)

    override fun removeModelElementListener(elemListener: org.dorbevio.modeling.api.events.ModelElementListener) = `KMFContainerImpl$$TImpl`.removeModelElementListener(this, elemListener)

    /**
     * Drops this element's whole entry from the shared weak map.
     */
    override fun removeAllModelElementListeners() = `KMFContainerImpl$$TImpl`.removeAllModelElementListeners(this)

    override fun addModelTreeListener(treeListener: org.dorbevio.modeling.api.events.ModelElementListener) = `KMFContainerImpl$$TImpl`.addModelTreeListener(this, treeListener)

    override fun removeModelTreeListener(treeListener: org.dorbevio.modeling.api.events.ModelElementListener) = `KMFContainerImpl$$TImpl`.removeModelTreeListener(this, treeListener)

    override fun removeAllModelTreeListeners() = `KMFContainerImpl$$TImpl`.removeAllModelTreeListeners(this)

}
