/*
 * Gives a MetricValue a duration and a unit; the getters read the fields directly and the setters
 * store them inside setFeature lambdas. Reflection, cloning and equality handle these two
 * attributes and then defer to the MetricValueInternal defaults, through super calls or the
 * inherited copyAttributes.
 */
package org.dorbevio.context.impl

/**
 * A MetricValue with a duration and its unit, which DurationMetricValueImpl forwards to.
 */
interface DurationMetricValueInternal : org.dorbevio.context.impl.MetricValueInternal, org.dorbevio.context.DurationMetricValue {

    var _duration: Double
    var _durationUnit: String

    override fun getDuration(): Double = _duration

    override fun setDuration(duration: Double) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(this, org.dorbevio.context.util.Constants.att_duration, duration) { _duration = duration }

    override fun getDurationUnit(): String = _durationUnit

    override fun setDurationUnit(durationUnit: String) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(this, org.dorbevio.context.util.Constants.att_durationUnit, durationUnit) { _durationUnit = durationUnit }

    /**
     * Both attributes pass checkSet before being set. Unknown names, null included, go to the
     * MetricValueInternal version, and a null or wrongly typed value fails at the cast.
     */
    override fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?) {
        if (refName == org.dorbevio.context.util.Constants.att_duration) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
            setDuration(value as Double)
        } else if (refName == org.dorbevio.context.util.Constants.att_durationUnit) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
            setDurationUnit(value as String)
        } else {
            super<MetricValueInternal>.reflexiveMutator(mutationType, refName, value)
        }
    }

    override fun getClonelazy(subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getClonelazy(this, subResult, _factories, mutableOnly) {
        val clone = _factories.getContextFactory().createDurationMetricValue()
        clone.setDuration(getDuration())
        clone.setDurationUnit(getDurationUnit())
        // Duration and unit are set on the new DurationMetricValue first; the inherited
        // copyAttributes then handles the rest.
        copyAttributes(clone)
    }

    /**
     * Durations compare under IEEE rules, so a NaN duration makes the result false; the cast runs
     * only when the base comparison succeeded.
     */
    override fun modelEquals(similarObj: Any?): Boolean = super<MetricValueInternal>.modelEquals(similarObj) && getDuration() == (similarObj as org.dorbevio.context.DurationMetricValue).getDuration() && getDurationUnit() == similarObj.getDurationUnit()

    override fun metaClassName(): String = "org.dorbevio.context." + org.dorbevio.context.util.Constants.CN_DurationMetricValue

}
