/*
 * The interface extends the public context-model contract with the state its implementation works
 * on. That state is a map of metric types keyed by each type's internal key, plus a nullable
 * cached list of the map's values. Every other member re-declares an inherited operation so that
 * the stateless helper object can act on any implementing instance.
 */
package org.dorbevio.context.impl

interface ContextModelInternal : org.dorbevio.context.container.KMFContainerImpl, org.dorbevio.context.ContextModel, org.dorbevio.context.impl.NamedElementInternal {

    override fun setRecursiveReadOnly()

    /**
     * Null means the cached list is stale. Each mutator clears it, and getTypes rebuilds it from
     * the map on the next read.
     */
    var _types_java_cache: List<org.dorbevio.context.MetricType>?

    val _types: kotlin.collections.HashMap<Any, org.dorbevio.context.MetricType>

    override fun delete()

    override fun getTypes(): MutableList<org.dorbevio.context.MetricType>

    override fun setTypes(typesP: List<org.dorbevio.context.MetricType>)

    override fun addTypes(typesP: org.dorbevio.context.MetricType)

    override fun addAllTypes(typesP: List<org.dorbevio.context.MetricType>)

    override fun removeTypes(typesP: org.dorbevio.context.MetricType)

    override fun removeAllTypes()

    /**
     * mutationType must be one of the action constants. refName selects either the name attribute
     * or the types reference.
     */
    override fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?)

    override fun getClonelazy(subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean)

    override fun resolve(addrs: java.util.IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any

    override fun internalGetKey(): String

    override fun path(): String?

    override fun findTypesByID(key: String): org.dorbevio.context.MetricType?

    override fun <A> findByPath(query: String, clazz: java.lang.Class<A>): A?

    override fun findByPath(query: String): Any?

    override fun deepModelEquals(similarObj: Any?): Boolean

    override fun modelEquals(similarObj: Any?): Boolean

    override fun containedAllElements(): MutableIterable<org.dorbevio.modeling.api.KMFContainer>

    override fun containedElements(): MutableIterable<org.dorbevio.modeling.api.KMFContainer>

    override fun containedElementsList(): MutableList<Any>

    override fun metaClassName(): String

}
