/*
 * Implements the Metric behaviour as functions that take the metric as selfObj, so every
 * MetricInternal implementer and subtype shares one copy. Scalar attributes and the min, max,
 * first and last references are read straight from the fields and written inside setFeature
 * lambdas. The values collection lives in the _values map plus its list cache and changes through
 * the container helpers, except in delete. Cloning is split: getClonelazy or a subtype creates the
 * copy, copyAttributes fills its attributes, and resolve rewires the references using the addrs
 * map.
 */
package org.dorbevio.context.impl

object `MetricInternal$$TImpl` {

    fun getQuery(selfObj: org.dorbevio.context.impl.MetricInternal): String {
        return selfObj._query
    }

    fun setQuery(selfObj: org.dorbevio.context.impl.MetricInternal, query: String) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(selfObj, org.dorbevio.context.util.Constants.att_query, query) { selfObj._query = query }
    }

    fun getSyncConstraints(selfObj: org.dorbevio.context.impl.MetricInternal): String {
        return selfObj._syncConstraints
    }

    fun setSyncConstraints(selfObj: org.dorbevio.context.impl.MetricInternal, syncConstraints: String) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(selfObj, org.dorbevio.context.util.Constants.att_syncConstraints, syncConstraints) { selfObj._syncConstraints = syncConstraints }
    }

    fun getSum(selfObj: org.dorbevio.context.impl.MetricInternal): Double {
        return selfObj._sum
    }

    fun setSum(selfObj: org.dorbevio.context.impl.MetricInternal, sum: Double) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(selfObj, org.dorbevio.context.util.Constants.att_sum, sum) { selfObj._sum = sum }
    }

    fun getValues(selfObj: org.dorbevio.context.impl.MetricInternal): MutableList<org.dorbevio.context.MetricValue> {
        // Passes the cache as a property reference, so getChildren can use the cache field itself
        // and not just its current content.
        return org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getChildren(selfObj::_values_java_cache, selfObj._values)
    }

    fun setValues(selfObj: org.dorbevio.context.impl.MetricInternal, values: MutableList<org.dorbevio.context.MetricValue>) {
        // Every write to values names ref_values, the same reference that mutateChildren and
        // findByPath use.
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setChildren(selfObj, selfObj::_values_java_cache, selfObj._values, org.dorbevio.context.util.Constants.ref_values, values)
    }

    fun addValues(selfObj: org.dorbevio.context.impl.MetricInternal, value: org.dorbevio.context.MetricValue) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.addChild(selfObj, selfObj::_values_java_cache, selfObj._values, org.dorbevio.context.util.Constants.ref_values, value)
    }

    fun addAllValues(selfObj: org.dorbevio.context.impl.MetricInternal, values: MutableList<org.dorbevio.context.MetricValue>) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.addAllChildren(selfObj, selfObj::_values_java_cache, selfObj._values, org.dorbevio.context.util.Constants.ref_values, values)
    }

    fun removeValues(selfObj: org.dorbevio.context.impl.MetricInternal, value: org.dorbevio.context.MetricValue) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.removeChild(selfObj, selfObj::_values_java_cache, selfObj._values, org.dorbevio.context.util.Constants.ref_values, value)
    }

    fun removeAllValues(selfObj: org.dorbevio.context.impl.MetricInternal) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.removeAllChildren(selfObj, selfObj::_values_java_cache, selfObj._values, org.dorbevio.context.util.Constants.ref_values)
    }

    fun findValuesByID(selfObj: org.dorbevio.context.impl.MetricInternal, id: String): org.dorbevio.context.MetricValue? {
        // Keys are typed Any but the lookup uses the String id, so only entries stored under an
        // equal String are found; a missing id gives null.
        return selfObj._values.get(id)
    }

    fun getMin(selfObj: org.dorbevio.context.impl.MetricInternal): org.dorbevio.context.MetricValue? {
        return selfObj._min
    }

    fun setMin(selfObj: org.dorbevio.context.impl.MetricInternal, min: org.dorbevio.context.MetricValue?) {
        // Accepts null, which leaves min unset; the field is written only inside the setFeature
        // lambda.
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(selfObj, org.dorbevio.context.util.Constants.ref_min, min) { selfObj._min = min }
    }

    fun getMax(selfObj: org.dorbevio.context.impl.MetricInternal): org.dorbevio.context.MetricValue? {
        return selfObj._max
    }

    fun setMax(selfObj: org.dorbevio.context.impl.MetricInternal, max: org.dorbevio.context.MetricValue?) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(selfObj, org.dorbevio.context.util.Constants.ref_max, max) { selfObj._max = max }
    }

    fun getFirst(selfObj: org.dorbevio.context.impl.MetricInternal): org.dorbevio.context.MetricValue? {
        return selfObj._first
    }

    fun setFirst(selfObj: org.dorbevio.context.impl.MetricInternal, first: org.dorbevio.context.MetricValue?) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(selfObj, org.dorbevio.context.util.Constants.ref_first, first) { selfObj._first = first }
    }

    fun getLast(selfObj: org.dorbevio.context.impl.MetricInternal): org.dorbevio.context.MetricValue? {
        return selfObj._last
    }

    fun setLast(selfObj: org.dorbevio.context.impl.MetricInternal, last: org.dorbevio.context.MetricValue?) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(selfObj, org.dorbevio.context.util.Constants.ref_last, last) { selfObj._last = last }
    }

    fun reflexiveMutator(selfObj: org.dorbevio.context.impl.MetricInternal, mutationType: Int, refName: String?, value: Any?) {
        // Matches refName against the constants in a fixed order. The values case is handled
        // wholesale by mutateChildren, which also receives MetricValue as the element class, and
        // the function then returns at once.
        if (refName == org.dorbevio.context.util.Constants.ref_values) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.mutateChildren(selfObj, selfObj::_values_java_cache, selfObj._values, refName, org.dorbevio.context.MetricValue::class.java, mutationType, value)
            return
        }
        // checkSet runs for every name except att_name, unknown names included. For att_sum with
        // 2.5 it runs and setSum(2.5) follows, while att_name skips it and reaches the
        // NamedElement mutator through the else branch.
        if (refName != org.dorbevio.context.util.Constants.att_name) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
        }
        when (refName) {
            org.dorbevio.context.util.Constants.att_query -> selfObj.setQuery(value as String)
            org.dorbevio.context.util.Constants.att_syncConstraints -> selfObj.setSyncConstraints(value as String)
            org.dorbevio.context.util.Constants.att_sum -> selfObj.setSum(value as Double)
            // A null value is allowed for the four references and clears them; a value that is not
            // a MetricValue fails at the cast.
            org.dorbevio.context.util.Constants.ref_min -> selfObj.setMin(value as org.dorbevio.context.MetricValue?)
            org.dorbevio.context.util.Constants.ref_max -> selfObj.setMax(value as org.dorbevio.context.MetricValue?)
            org.dorbevio.context.util.Constants.ref_first -> selfObj.setFirst(value as org.dorbevio.context.MetricValue?)
            org.dorbevio.context.util.Constants.ref_last -> selfObj.setLast(value as org.dorbevio.context.MetricValue?)
            else -> `NamedElementInternal$$TImpl`.reflexiveMutator(selfObj, mutationType, refName, value)
        }
    }

    /**
     * Copies the Metric attributes onto a clone that the concrete class created.
     */
    fun copyAttributes(selfObj: org.dorbevio.context.impl.MetricInternal, clone: org.dorbevio.context.Metric): org.dorbevio.context.Metric {
        // Name is copied here too, so subtype clone lambdas need not set it; values and the four
        // references are not copied here.
        clone.setName(selfObj.getName())
        clone.setQuery(selfObj.getQuery())
        clone.setSyncConstraints(selfObj.getSyncConstraints())
        clone.setSum(selfObj.getSum())
        return clone
    }

    fun getClonelazy(selfObj: org.dorbevio.context.impl.MetricInternal, subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getClonelazy(selfObj, subResult, _factories, mutableOnly) {
            // Creates a plain Metric; subtypes supply their own lambda so that the clone has their
            // concrete type.
            copyAttributes(selfObj, _factories.getContextFactory().createMetric())
        }
    }

    /**
     * min, max, first and last point at the clones of their targets where these were cloned, else
     * at the originals.
     */
    fun resolve(selfObj: org.dorbevio.context.impl.MetricInternal, addrs: java.util.IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any {
        // Handles min, max, first and last the same way. If the original is V and addrs maps V to
        // V2, the clone gets V2. If V has no entry, the clone keeps V itself. If the reference is
        // null, the clone's reference is set to null.
        return org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.resolve(selfObj, addrs, readOnly, mutableOnly) { clone ->
            val clonedMetric = clone as org.dorbevio.context.Metric
            clonedMetric.setMin(selfObj.getMin()?.let { (addrs.get(it) ?: it) as org.dorbevio.context.MetricValue })
            clonedMetric.setMax(selfObj.getMax()?.let { (addrs.get(it) ?: it) as org.dorbevio.context.MetricValue })
            clonedMetric.setFirst(selfObj.getFirst()?.let { (addrs.get(it) ?: it) as org.dorbevio.context.MetricValue })
            clonedMetric.setLast(selfObj.getLast()?.let { (addrs.get(it) ?: it) as org.dorbevio.context.MetricValue })
        }
    }

    fun findByPath(selfObj: org.dorbevio.context.impl.MetricInternal, query: String): Any? {
        // Paths that use ref_values are answered by findValuesByID on the id the helper extracts.
        return org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.findByPath(query, org.dorbevio.context.util.Constants.ref_values) { selfObj.findValuesByID(it) }
    }

    fun <A> findByPath(selfObj: org.dorbevio.context.impl.MetricInternal, query: String, clazz: java.lang.Class<A>): A? {
        // Typed overload that leaves the whole lookup to the container helper.
        return org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.findByPath(selfObj, query, clazz)
    }

    fun modelEquals(selfObj: org.dorbevio.context.impl.MetricInternal, similarObj: Any?): Boolean {
        if (!`NamedElementInternal$$TImpl`.modelEquals(selfObj, similarObj)) {
            return false
        }
        val similarObjCasted = similarObj as org.dorbevio.context.Metric
        // sum is compared as a Double, so 1.0 matches 1.0 but NaN never matches itself. The cast
        // is reached only after the NamedElement check returned true.
        return selfObj.getQuery() == similarObjCasted.getQuery() && selfObj.getSyncConstraints() == similarObjCasted.getSyncConstraints() && selfObj.getSum() == similarObjCasted.getSum()
    }

    /**
     * Deletes the values and drops min, max, first and last.
     */
    fun delete(selfObj: org.dorbevio.context.impl.MetricInternal) {
        // The container delete runs first, while _values and the references are still set; only
        // then is the local state cleared.
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.delete(selfObj)
        selfObj._values.clear()
        selfObj._values_java_cache = null
        selfObj._min = null
        selfObj._max = null
        selfObj._first = null
        selfObj._last = null
    }

    fun containedElementsList(selfObj: org.dorbevio.context.impl.MetricInternal): MutableList<Any> {
        // Copies the map's values into a new ArrayList in HashMap iteration order, not insertion
        // order; changing the list leaves _values as it was.
        return java.util.ArrayList<Any>(selfObj._values.values)
    }

}
