/*
 * Holds the DurationHistoryMetric behaviour as functions that take the metric as selfObj. The
 * getters read _duration and _durationUnit directly, and the setters store them inside setFeature
 * lambdas. reflexiveMutator, getClonelazy and modelEquals handle those two attributes and pass the
 * rest to `MetricInternal$$TImpl`. Containment, path and deep equality go to
 * `KMFContainerImpl$$TImpl`. delete, resolve and containedElementsList reuse the Metric versions,
 * so values and the min, max, first and last references behave as they do for a plain Metric.
 */
package org.dorbevio.context.impl

object `DurationHistoryMetricInternal$$TImpl` {

    fun setRecursiveReadOnly(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setRecursiveReadOnly(selfObj)
    }

    fun delete(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal) {
        `MetricInternal$$TImpl`.delete(selfObj)
    }

    fun getDuration(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal): Double {
        return selfObj._duration
    }

    fun setDuration(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal, duration: Double) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(selfObj, org.dorbevio.context.util.Constants.att_duration, duration) { selfObj._duration = duration }
    }

    fun getDurationUnit(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal): String {
        return selfObj._durationUnit
    }

    fun setDurationUnit(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal, durationUnit: String) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(selfObj, org.dorbevio.context.util.Constants.att_durationUnit, durationUnit) { selfObj._durationUnit = durationUnit }
    }

    /**
     * Dispatches on refName. For duration and durationUnit it runs checkSet and then sets the
     * value through selfObj's own setter rather than writing the field. Every other name, null
     * included, goes to the Metric mutator, and a null or wrongly typed value fails at the cast.
     */
    fun reflexiveMutator(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal, mutationType: Int, refName: String?, value: Any?) {
        if (refName == org.dorbevio.context.util.Constants.att_duration) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
            selfObj.setDuration(value as Double)
        } else if (refName == org.dorbevio.context.util.Constants.att_durationUnit) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
            selfObj.setDurationUnit(value as String)
        } else {
            `MetricInternal$$TImpl`.reflexiveMutator(selfObj, mutationType, refName, value)
        }
    }

    /**
     * The new DurationHistoryMetric gets duration and unit before copyAttributes adds name, query,
     * syncConstraints and sum; values and the min, max, first and last references are not copied
     * in this lambda.
     */
    fun getClonelazy(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal, subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getClonelazy(selfObj, subResult, _factories, mutableOnly) {
            val clone = _factories.getContextFactory().createDurationHistoryMetric()
            clone.setDuration(selfObj.getDuration())
            clone.setDurationUnit(selfObj.getDurationUnit())
            `MetricInternal$$TImpl`.copyAttributes(selfObj, clone)
        }
    }

    /**
     * Uses the Metric resolve, so min, max, first and last on the clone are remapped through
     * addrs.
     */
    fun resolve(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal, addrs: java.util.IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any {
        return `MetricInternal$$TImpl`.resolve(selfObj, addrs, readOnly, mutableOnly)
    }

    /**
     * The key is the name, so two metrics with the same name produce the same key.
     */
    fun internalGetKey(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal): String {
        return selfObj.getName()
    }

    fun path(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal): String? {
        return org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.path(selfObj)
    }

    fun deepModelEquals(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal, similarObj: Any?): Boolean {
        return org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.deepModelEquals(selfObj, similarObj)
    }

    fun modelEquals(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal, similarObj: Any?): Boolean {
        // Durations are compared as Doubles under IEEE rules, so 0.0 equals -0.0 but two metrics
        // whose duration is NaN are never equal. The cast is reached only after the Metric check
        // has passed.
        return `MetricInternal$$TImpl`.modelEquals(selfObj, similarObj) && selfObj.getDuration() == (similarObj as org.dorbevio.context.DurationHistoryMetric).getDuration() && selfObj.getDurationUnit() == similarObj.getDurationUnit()
    }

    fun containedAllElements(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal): MutableIterable<org.dorbevio.modeling.api.KMFContainer> {
        return org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.containedAllElements(selfObj)
    }

    fun containedElements(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal): MutableIterable<org.dorbevio.modeling.api.KMFContainer> {
        return org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.containedElements(selfObj)
    }

    fun containedElementsList(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal): MutableList<Any> {
        return `MetricInternal$$TImpl`.containedElementsList(selfObj)
    }

    fun metaClassName(selfObj: org.dorbevio.context.impl.DurationHistoryMetricInternal): String {
        return "org.dorbevio.context." + org.dorbevio.context.util.Constants.CN_DurationHistoryMetric
    }

}
