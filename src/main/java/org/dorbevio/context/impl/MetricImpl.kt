/*
 * A plain Metric instance starts with no container, both read-only flags false, an empty name,
 * query and syncConstraints, a zero sum, an empty value map, and no min, max, first or last.
 */
package org.dorbevio.context.impl

/**
 * Holds the state of a Metric; every member comes from the MetricInternal defaults, which forward
 * to `MetricInternal$$TImpl`.
 */
class MetricImpl : MetricInternal {

    override var internal_eContainer: org.dorbevio.modeling.api.KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override var internal_unsetCmd: org.dorbevio.context.container.RemoveFromContainerCommand? = null
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false

    override var _name: String = ""
    override var _query: String = ""
    override var _syncConstraints: String = ""
    override var _sum: Double = 0.0

    override var _values_java_cache: List<org.dorbevio.context.MetricValue>? = null
    /**
     * Created once per instance and never reassigned; the Metric helpers add, remove and clear its
     * entries in place.
     */
    override val _values: java.util.HashMap<Any, org.dorbevio.context.MetricValue> = java.util.HashMap<Any, org.dorbevio.context.MetricValue>()
    override var _min: org.dorbevio.context.MetricValue? = null
    override var _max: org.dorbevio.context.MetricValue? = null
    override var _first: org.dorbevio.context.MetricValue? = null
    override var _last: org.dorbevio.context.MetricValue? = null

}
