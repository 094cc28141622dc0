/*
 * Implements all of ContextRoot on three fields that a class supplies: the generated id, a HashMap
 * of ContextModel children keyed by each child's key, and the list cache over that map. Accessors
 * pass the shared helpers a property reference to the cache along with the map, and the helpers
 * keep the two in step. reflexiveMutator routes by name to the same helpers, and cloning creates
 * an empty root with the same id through the MainFactory's ContextFactory.
 */
package org.dorbevio.context.impl

/**
 * The ContextRoot behaviour that ContextRootImpl forwards to; its key is its generated_KMF_ID.
 */
interface ContextRootInternal : org.dorbevio.context.container.KMFContainerImpl, org.dorbevio.context.ContextRoot {

    /**
     * Doubles as this root's key, so changing it through setGenerated_KMF_ID re-keys the root in
     * any container that holds it, through RENEW_INDEX.
     */
    var _generated_KMF_ID: String

    /**
     * Null whenever _context has changed since the last getContext; getChildren fills it again.
     */
    var _context_java_cache: List<org.dorbevio.context.ContextModel>?

    val _context: java.util.HashMap<Any, org.dorbevio.context.ContextModel>

    override fun getGenerated_KMF_ID(): String = _generated_KMF_ID

    /**
     * value as String throws on null after the write check and before anything is stored, so a
     * null id is refused and fires no event.
     */
    override fun setGenerated_KMF_ID(value: String?) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(this, org.dorbevio.context.util.Constants.att_generated_KMF_ID, value) { _generated_KMF_ID = value as String }

    /**
     * A list returned earlier keeps showing the children as they were, because each change builds
     * a new snapshot instead of updating the old one.
     */
    override fun getContext(): MutableList<org.dorbevio.context.ContextModel> = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getChildren(this::_context_java_cache, _context)

    override fun setContext(value: MutableList<org.dorbevio.context.ContextModel>?) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setChildren(this, this::_context_java_cache, _context, org.dorbevio.context.util.Constants.ref_context, value)

    /**
     * obj!! throws on null before the write check runs; the same holds for the other mutators that
     * use !!.
     */
    override fun addContext(obj: org.dorbevio.context.ContextModel?) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.addChild(this, this::_context_java_cache, _context, org.dorbevio.context.util.Constants.ref_context, obj!!)

    override fun addAllContext(objs: MutableList<org.dorbevio.context.ContextModel>?) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.addAllChildren(this, this::_context_java_cache, _context, org.dorbevio.context.util.Constants.ref_context, objs!!)

    override fun removeContext(obj: org.dorbevio.context.ContextModel?) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.removeChild(this, this::_context_java_cache, _context, org.dorbevio.context.util.Constants.ref_context, obj!!)

    override fun removeAllContext() = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.removeAllChildren(this, this::_context_java_cache, _context, org.dorbevio.context.util.Constants.ref_context)

    /**
     * Reads the map directly by key; a null id gives null, and so does an id that no child has.
     */
    override fun findContextByID(idP: String?): org.dorbevio.context.ContextModel? = idP?.let { _context.get(it) }

    override fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?) {
        // Names are compared with the Constants values, so callers must pass those exact strings;
        // the RemoveFromContainerCommand that putChildren builds carries ref_context with REMOVE
        // and so ends in removeChild.
        if (refName == org.dorbevio.context.util.Constants.att_generated_KMF_ID) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
            setGenerated_KMF_ID(value as String)
        } else if (refName == org.dorbevio.context.util.Constants.ref_context) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.mutateChildren(this, this::_context_java_cache, _context, refName, org.dorbevio.context.ContextModel::class.java, mutationType, value)
        } else {
            // Any other name throws, with the mutation type and the name in the message.
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.unknownFeature(this, mutationType, refName)
        }
    }

    override fun getClonelazy(subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getClonelazy(this, subResult, _factories, mutableOnly) {
        // The clone starts with no children but the same id, so it already has a key when resolve
        // adds children to it and when its own parent clone's putChildren checks for an empty key.
        _factories.getContextFactory().createContextRoot().also { it.setGenerated_KMF_ID(getGenerated_KMF_ID()) }
    }

    override fun internalGetKey(): String = getGenerated_KMF_ID()

    /**
     * With a child whose key is m1, both "{m1}" and the ref_context name followed by "[m1]" find
     * that child.
     */
    override fun findByPath(query: String): Any? = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.findByPath(query, org.dorbevio.context.util.Constants.ref_context) { findContextByID(it) }

    /**
     * sameShape runs first, so the cast is reached only when similarObj is a KMFContainer with the
     * same metaClassName.
     */
    override fun modelEquals(similarObj: Any?): Boolean = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.sameShape(this, similarObj) && getGenerated_KMF_ID() == (similarObj as org.dorbevio.context.ContextRoot).getGenerated_KMF_ID()

    override fun delete() {
        // Children are deleted first, while the map still holds them; then the map and its cache
        // are emptied together.
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.delete(this)
        _context.clear()
        _context_java_cache = null
    }

    /**
     * A fresh copy on each call, so callers may change it without touching _context.
     */
    override fun containedElementsList(): MutableList<Any> = java.util.ArrayList<Any>(_context.values)

    /**
     * Must match the name of a clone or of a compared root for sameShape to pass.
     */
    override fun metaClassName(): String = "org.dorbevio.context." + org.dorbevio.context.util.Constants.CN_ContextRoot

}
