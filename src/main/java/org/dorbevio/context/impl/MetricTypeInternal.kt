/*
 * Gives a named element a unit and a collection of metrics, kept in the _metrics map with a list
 * cache. Unit is read straight from the field and written through setFeature. Additions and
 * removals of metrics go through the container helpers under ref_metrics. Reflection, cloning,
 * path lookup and equality handle unit and metrics and leave the name to the NamedElement helpers.
 */
package org.dorbevio.context.impl

/**
 * The MetricType behaviour that MetricTypeImpl forwards to; its key is its name.
 */
interface MetricTypeInternal : org.dorbevio.context.impl.NamedElementInternal, org.dorbevio.context.MetricType {

    var _unit: String

    /**
     * List view passed to the container helpers by property reference next to _metrics; delete
     * resets it to null.
     */
    var _metrics_java_cache: List<org.dorbevio.context.Metric>?

    val _metrics: java.util.HashMap<Any, org.dorbevio.context.Metric>

    override fun getUnit(): String = _unit

    override fun setUnit(unit: String) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(this, org.dorbevio.context.util.Constants.att_unit, unit) { _unit = unit }

    override fun getMetrics(): MutableList<org.dorbevio.context.Metric> = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getChildren(this::_metrics_java_cache, _metrics)

    override fun setMetrics(metrics: MutableList<org.dorbevio.context.Metric>) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setChildren(this, this::_metrics_java_cache, _metrics, org.dorbevio.context.util.Constants.ref_metrics, metrics)

    override fun addMetrics(elem: org.dorbevio.context.Metric) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.addChild(this, this::_metrics_java_cache, _metrics, org.dorbevio.context.util.Constants.ref_metrics, elem)

    override fun addAllMetrics(ts: MutableList<org.dorbevio.context.Metric>) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.addAllChildren(this, this::_metrics_java_cache, _metrics, org.dorbevio.context.util.Constants.ref_metrics, ts)

    override fun removeMetrics(elem: org.dorbevio.context.Metric) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.removeChild(this, this::_metrics_java_cache, _metrics, org.dorbevio.context.util.Constants.ref_metrics, elem)

    override fun removeAllMetrics() = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.removeAllChildren(this, this::_metrics_java_cache, _metrics, org.dorbevio.context.util.Constants.ref_metrics)

    /**
     * Looks elemName up as a key of _metrics; an absent name gives null.
     */
    override fun findMetricsByID(elemName: String): org.dorbevio.context.Metric? = _metrics.get(elemName)

    /**
     * unit passes checkSet before setUnit, and metrics go to mutateChildren with Metric as the
     * element class. Every other name, null included, goes to the NamedElement mutator.
     */
    override fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?) {
        if (refName == org.dorbevio.context.util.Constants.att_unit) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
            setUnit(value as String)
        } else if (refName == org.dorbevio.context.util.Constants.ref_metrics) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.mutateChildren(this, this::_metrics_java_cache, _metrics, refName, org.dorbevio.context.Metric::class.java, mutationType, value)
        } else {
            `NamedElementInternal$$TImpl`.reflexiveMutator(this, mutationType, refName, value)
        }
    }

    /**
     * The new MetricType gets only name and unit; the metrics are not copied in this lambda.
     */
    override fun getClonelazy(subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getClonelazy(this, subResult, _factories, mutableOnly) {
        _factories.getContextFactory().createMetricType().also { it.setName(getName()); it.setUnit(getUnit()) }
    }

    /**
     * Answers paths that name ref_metrics by calling findMetricsByID.
     */
    override fun findByPath(query: String): Any? = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.findByPath(query, org.dorbevio.context.util.Constants.ref_metrics) { findMetricsByID(it) }

    /**
     * The unit check and its cast run only after the NamedElement comparison returned true;
     * metrics are not compared here.
     */
    override fun modelEquals(similarObj: Any?): Boolean = `NamedElementInternal$$TImpl`.modelEquals(this, similarObj) && getUnit() == (similarObj as org.dorbevio.context.MetricType).getUnit()

    /**
     * The container delete runs before the map and the cache are cleared.
     */
    override fun delete() {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.delete(this)
        _metrics.clear()
        _metrics_java_cache = null
    }

    /**
     * A fresh copy in HashMap iteration order; changing it does not touch _metrics.
     */
    override fun containedElementsList(): MutableList<Any> = java.util.ArrayList<Any>(_metrics.values)

    override fun metaClassName(): String = "org.dorbevio.context." + org.dorbevio.context.util.Constants.CN_MetricType

}
