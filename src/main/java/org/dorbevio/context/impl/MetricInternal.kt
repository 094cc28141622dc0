/*
 * Declares the fields a Metric needs and forwards almost every Metric operation to
 * `MetricInternal$$TImpl`, passing itself as selfObj, so an implementing class only has to supply
 * storage. metaClassName is the exception and builds its name inline. Subtypes such as
 * CounterHistoryMetricInternal override single members and call the same helpers for the shared
 * part.
 */
package org.dorbevio.context.impl

/**
 * The Metric behaviour, which `MetricInternal$$TImpl` holds; its key is its name.
 */
interface MetricInternal : org.dorbevio.context.impl.NamedElementInternal, org.dorbevio.context.Metric {

    var _query: String
    var _syncConstraints: String
    var _sum: Double

    /**
     * List view of the values, handed to the container helpers by property reference together with
     * _values; delete sets it back to null.
     */
    var _values_java_cache: List<org.dorbevio.context.MetricValue>?

    val _values: java.util.HashMap<Any, org.dorbevio.context.MetricValue>

    /**
     * Plain references kept apart from the _values map; delete clears them, and resolve points
     * them at clones where addrs has one.
     */
    var _min: org.dorbevio.context.MetricValue?
    var _max: org.dorbevio.context.MetricValue?
    var _first: org.dorbevio.context.MetricValue?
    var _last: org.dorbevio.context.MetricValue?

    override fun getQuery(): String = `MetricInternal$$TImpl`.getQuery(this)

    override fun setQuery(query: String) = `MetricInternal$$TImpl`.setQuery(this, query)

    override fun getSyncConstraints(): String = `MetricInternal$$TImpl`.getSyncConstraints(this)

    override fun setSyncConstraints(syncConstraints: String) = `MetricInternal$$TImpl`.setSyncConstraints(this, syncConstraints)

    override fun getSum(): Double = `MetricInternal$$TImpl`.getSum(this)

    override fun setSum(sum: Double) = `MetricInternal$$TImpl`.setSum(this, sum)

    /**
     * The list comes from getChildren, which receives both the cache and the map.
     */
    override fun getValues(): MutableList<org.dorbevio.context.MetricValue> = `MetricInternal$$TImpl`.getValues(this)

    override fun setValues(values: MutableList<org.dorbevio.context.MetricValue>) = `MetricInternal$$TImpl`.setValues(this, values)

    override fun addValues(value: org.dorbevio.context.MetricValue) = `MetricInternal$$TImpl`.addValues(this, value)

    override fun addAllValues(values: MutableList<org.dorbevio.context.MetricValue>) = `MetricInternal$$TImpl`.addAllValues(this, values)

    override fun removeValues(value: org.dorbevio.context.MetricValue) = `MetricInternal$$TImpl`.removeValues(this, value)

    override fun removeAllValues() = `MetricInternal$$TImpl`.removeAllValues(this)

    /**
     * Looks the id up as a key of _values and returns null when nothing matches.
     */
    override fun findValuesByID(id: String): org.dorbevio.context.MetricValue? = `MetricInternal$$TImpl`.findValuesByID(this, id)

    override fun getMin(): org.dorbevio.context.MetricValue? = `MetricInternal$$TImpl`.getMin(this)

    override fun setMin(min: org.dorbevio.context.MetricValue?) = `MetricInternal$$TImpl`.setMin(this, min)

    override fun getMax(): org.dorbevio.context.MetricValue? = `MetricInternal$$TImpl`.getMax(this)

    override fun setMax(max: org.dorbevio.context.MetricValue?) = `MetricInternal$$TImpl`.setMax(this, max)

    override fun getFirst(): org.dorbevio.context.MetricValue? = `MetricInternal$$TImpl`.getFirst(this)

    override fun setFirst(first: org.dorbevio.context.MetricValue?) = `MetricInternal$$TImpl`.setFirst(this, first)

    override fun getLast(): org.dorbevio.context.MetricValue? = `MetricInternal$$TImpl`.getLast(this)

    override fun setLast(last: org.dorbevio.context.MetricValue?) = `MetricInternal$$TImpl`.setLast(this, last)

    /**
     * Handles values, query, syncConstraints, sum, min, max, first and last, and passes any other
     * name on to the NamedElement mutator.
     */
    override fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?) = `MetricInternal$$TImpl`.reflexiveMutator(this, mutationType, refName, value)

    override fun getClonelazy(subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean) = `MetricInternal$$TImpl`.getClonelazy(this, subResult, _factories, mutableOnly)

    /**
     * Redirects min, max, first and last on the clone to the copies found in addrs.
     */
    override fun resolve(addrs: java.util.IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any = `MetricInternal$$TImpl`.resolve(this, addrs, readOnly, mutableOnly)

    override fun findByPath(query: String): Any? = `MetricInternal$$TImpl`.findByPath(this, query)

    override fun modelEquals(similarObj: Any?): Boolean = `MetricInternal$$TImpl`.modelEquals(this, similarObj)

    /**
     * Leaves an empty _values map, a null cache and null min, max, first and last.
     */
    override fun delete() = `MetricInternal$$TImpl`.delete(this)

    /**
     * Returns a new list of the map's values, so changing the list leaves the metric untouched.
     */
    override fun containedElementsList(): MutableList<Any> = `MetricInternal$$TImpl`.containedElementsList(this)

    override fun metaClassName(): String = "org.dorbevio.context." + org.dorbevio.context.util.Constants.CN_Metric

}
