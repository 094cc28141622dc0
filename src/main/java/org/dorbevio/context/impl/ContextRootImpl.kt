/*
 * The class holds the mutable state of one context root (generated ID, context map and cache,
 * container link, read-only flags), and every method forwards to the interface implementation
 * through super. Behavior therefore lives in ContextRootInternal, and this class only supplies the
 * per-instance fields it works with.
 */
package org.dorbevio.context.impl

class ContextRootImpl() : ContextRootInternal {
    /**
     * The leading empty string makes the whole expression String concatenation rather than Int
     * plus Long addition: a hashCode of 12345 and a time of 42 give "1234542", not 12387.
     */
    override var _generated_KMF_ID: String = "" + this.hashCode() + java.util.Date().getTime()
    /**
     * Nullable and starts null, so readers must handle the absent case before a list has been
     * stored here.
     */
    public override var _context_java_cache: List<org.dorbevio.context.ContextModel>? = null
    /**
     * Keyed by Any and created empty for each instance, so two roots never share context entries.
     */
    override val _context: java.util.HashMap<Any, org.dorbevio.context.ContextModel> = java.util.HashMap<Any, org.dorbevio.context.ContextModel>()
    /**
     * This field, the two below it and the three parameters of setEContainer all start null, so a
     * new root has no container, no reference name and no unset command.
     */
    override var internal_eContainer: org.dorbevio.modeling.api.KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override var internal_unsetCmd: org.dorbevio.context.container.RemoveFromContainerCommand? = null
    /**
     * Both read-only flags start false, so a fresh instance stays mutable until
     * setInternalReadOnly or setRecursiveReadOnly is called.
     */
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false
    /**
     * Every member from here to the end forwards its arguments unchanged to the interface
     * implementation, so changing behavior means editing ContextRootInternal rather than this
     * class.
     */
    override fun setRecursiveReadOnly(): Unit = super.setRecursiveReadOnly()
    override fun delete(): Unit = super.delete()
    public override fun getGenerated_KMF_ID(): String = super.getGenerated_KMF_ID()
    public override fun setGenerated_KMF_ID(value: String?): Unit = super.setGenerated_KMF_ID(value)
    public override fun getContext(): MutableList<org.dorbevio.context.ContextModel> = super.getContext()
    public override fun setContext(value: MutableList<org.dorbevio.context.ContextModel>?): Unit = super.setContext(value)
    public override fun addContext(obj: org.dorbevio.context.ContextModel?): Unit = super.addContext(obj)
    public override fun addAllContext(objs: MutableList<org.dorbevio.context.ContextModel>?): Unit = super.addAllContext(objs)
    public override fun removeContext(obj: org.dorbevio.context.ContextModel?): Unit = super.removeContext(obj)
    public override fun removeAllContext(): Unit = super.removeAllContext()
    override fun reflexiveMutator(actionType: Int, refName: String?, value: Any?): Unit = super.reflexiveMutator(actionType, refName, value)
    /**
     * The visited map is an IdentityHashMap, so two distinct but equal model objects are tracked
     * as separate entries during cloning; resolve receives the same kind of map.
     */
    override fun getClonelazy(alreadyVisited: java.util.IdentityHashMap<Any, Any>, factory: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean): Unit = super.getClonelazy(alreadyVisited, factory, mutableOnly)
    override fun resolve(map: java.util.IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any = super.resolve(map, readOnly, mutableOnly)
    override fun internalGetKey(): String = super.internalGetKey()
    override fun path(): String? = super.path()
    override fun findContextByID(idP: String?): org.dorbevio.context.ContextModel? = super.findContextByID(idP)
    /**
     * The Class token carries the expected result type, which erasure would otherwise lose for the
     * generic A; the overload below returns an untyped result.
     */
    override fun <A> findByPath(query: String, clazz: Class<A>): A? = super.findByPath(query, clazz)
    override fun findByPath(query: String): Any? = super.findByPath(query)
    override fun deepModelEquals(similarObj: Any?): Boolean = super.deepModelEquals(similarObj)
    override fun modelEquals(similarObj: Any?): Boolean = super.modelEquals(similarObj)
    override fun containedAllElements(): MutableIterable<org.dorbevio.modeling.api.KMFContainer> = super.containedAllElements()
    override fun containedElements(): MutableIterable<org.dorbevio.modeling.api.KMFContainer> = super.containedElements()
    override fun containedElementsList(): MutableList<Any> = super.containedElementsList()
    override fun metaClassName(): String = super.metaClassName()
    override fun eContainer(): org.dorbevio.modeling.api.KMFContainer? = super.eContainer()
    override fun setInternalReadOnly(): Unit = super.setInternalReadOnly()
    override fun getRefInParent(): String? = super.getRefInParent()
    override fun isReadOnly(): Boolean = super.isReadOnly()
    override fun isRecursiveReadOnly(): Boolean = super.isRecursiveReadOnly()
    override fun setEContainer(container: org.dorbevio.modeling.api.KMFContainer?, unsetCmd: org.dorbevio.context.container.RemoveFromContainerCommand?, refNameInParent: String?): Unit = super.setEContainer(container, unsetCmd, refNameInParent)
    override fun selectByQuery(query: String): List<Any> = super.selectByQuery(query)
    /**
     * Element listeners and tree listeners take the same listener type but are registered through
     * separate add, remove and remove-all methods.
     */
    override fun addModelElementListener(elemListener: org.dorbevio.modeling.api.events.ModelElementListener): Unit = super.addModelElementListener(elemListener)
    override fun removeModelElementListener(elemListener: org.dorbevio.modeling.api.events.ModelElementListener): Unit = super.removeModelElementListener(elemListener)
    override fun removeAllModelElementListeners(): Unit = super.removeAllModelElementListeners()
    override fun addModelTreeListener(treeListener: org.dorbevio.modeling.api.events.ModelElementListener): Unit = super.addModelTreeListener(treeListener)
    override fun removeModelTreeListener(treeListener: org.dorbevio.modeling.api.events.ModelElementListener): Unit = super.removeModelTreeListener(treeListener)
    override fun removeAllModelTreeListeners(): Unit = super.removeAllModelTreeListeners()
}
