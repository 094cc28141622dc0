/*
 * Stores the state of one ContextModel element: the five container and freeze fields that the
 * shared helpers read and write, the name, and the metric types as a key map with a list cache
 * beside it. Each override hands this to ContextModelInternalTImpl in one line, so behaviour
 * changes belong in that delegate, not here. Because readers of the types rely on the cache
 * matching the map, the two must only be changed together.
 */
package org.dorbevio.context.impl

import java.util.HashMap
import java.util.IdentityHashMap

import org.dorbevio.context.MetricType
import org.dorbevio.context.container.RemoveFromContainerCommand
import org.dorbevio.context.factory.MainFactory
import org.dorbevio.modeling.api.KMFContainer

/**
 * Holds the state of a ContextModel; the members ContextModelInternal declares go to
 * ContextModelInternalTImpl, the others to the interface defaults.
 */
class ContextModelImpl : ContextModelInternal {

    /**
     * Null while no container holds this model.
     */
    override var internal_eContainer: KMFContainer? = null
    override var internal_containmentRefName: String? = null
    /**
     * Set together with internal_eContainer and internal_containmentRefName whenever a container
     * takes this model.
     */
    override var internal_unsetCmd: RemoveFromContainerCommand? = null
    /**
     * Both flags start false, so a new model accepts writes until it is frozen.
     */
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false

    override var _name: String = ""
    /**
     * Starts null, so the first read of the types has nothing cached to reuse.
     */
    override var _types_java_cache: List<MetricType>? = null
    /**
     * A val: the map object never changes, only its entries; keys are typed Any.
     */
    override val _types: HashMap<Any, MetricType> = HashMap<Any, MetricType>()

    override fun setRecursiveReadOnly() {
        ContextModelInternalTImpl.setRecursiveReadOnly(this)
    }

    override fun delete() {
        ContextModelInternalTImpl.delete(this)
    }

    override fun getTypes(): MutableList<MetricType> {
        return ContextModelInternalTImpl.getTypes(this)
    }

    override fun setTypes(typesP: List<MetricType>) {
        ContextModelInternalTImpl.setTypes(this, typesP)
    }

    override fun addTypes(typesP: MetricType) {
        ContextModelInternalTImpl.addTypes(this, typesP)
    }

    override fun addAllTypes(typesP: List<MetricType>) {
        ContextModelInternalTImpl.addAllTypes(this, typesP)
    }

    override fun removeTypes(typesP: MetricType) {
        ContextModelInternalTImpl.removeTypes(this, typesP)
    }

    override fun removeAllTypes() {
        ContextModelInternalTImpl.removeAllTypes(this)
    }

    /**
     * Containers reach this model's types through here, for example when a child's
     * RemoveFromContainerCommand runs or a child's key change sends RENEW_INDEX.
     */
    override fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?) {
        ContextModelInternalTImpl.reflexiveMutator(this, mutationType, refName, value)
    }

    override fun getClonelazy(subResult: IdentityHashMap<Any, Any>, _factories: MainFactory, mutableOnly: Boolean) {
        ContextModelInternalTImpl.getClonelazy(this, subResult, _factories, mutableOnly)
    }

    /**
     * Receives the identity map that getClonelazy filled; both must run on that one map,
     * getClonelazy first.
     */
    override fun resolve(addrs: IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any {
        return ContextModelInternalTImpl.resolve(this, addrs, readOnly, mutableOnly)
    }

    /**
     * The shared putChildren refuses an element whose key is empty, and _name starts empty, so
     * whatever key this returns must be non-empty before the model is added to a container.
     */
    override fun internalGetKey(): String {
        return ContextModelInternalTImpl.internalGetKey(this)
    }

    override fun path(): String? {
        return ContextModelInternalTImpl.path(this)
    }

    override fun findTypesByID(key: String): MetricType? {
        return ContextModelInternalTImpl.findTypesByID(this, key)
    }

    override fun <A> findByPath(query: String, clazz: Class<A>): A? {
        return ContextModelInternalTImpl.findByPath(this, query, clazz)
    }

    /**
     * The untyped lookup the shared findByPath calls on each found child when a query goes on past
     * a segment.
     */
    override fun findByPath(query: String): Any? {
        return ContextModelInternalTImpl.findByPath(this, query)
    }

    override fun deepModelEquals(similarObj: Any?): Boolean {
        return ContextModelInternalTImpl.deepModelEquals(this, similarObj)
    }

    /**
     * The shared deepModelEquals calls modelEquals on each node before it pairs the children.
     */
    override fun modelEquals(similarObj: Any?): Boolean {
        return ContextModelInternalTImpl.modelEquals(this, similarObj)
    }

    override fun containedAllElements(): MutableIterable<KMFContainer> {
        return ContextModelInternalTImpl.containedAllElements(this)
    }

    override fun containedElements(): MutableIterable<KMFContainer> {
        return ContextModelInternalTImpl.containedElements(this)
    }

    /**
     * Feeds both the shared containedElements and the child count that sameShape compares.
     */
    override fun containedElementsList(): MutableList<Any> {
        return ContextModelInternalTImpl.containedElementsList(this)
    }

    /**
     * sameShape compares this name, so a clone or an equal model must report the same one.
     */
    override fun metaClassName(): String {
        return ContextModelInternalTImpl.metaClassName(this)
    }

}
