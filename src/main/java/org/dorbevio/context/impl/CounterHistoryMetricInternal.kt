/*
 * Adds an integer number to the Metric behaviour. Reads return _number directly and writes go
 * through setFeature. Reflection, cloning and equality each handle number first and then hand the
 * rest to `MetricInternal$$TImpl`.
 */
package org.dorbevio.context.impl

/**
 * A Metric with a number; everything else is the Metric behaviour.
 */
interface CounterHistoryMetricInternal : org.dorbevio.context.impl.MetricInternal, org.dorbevio.context.CounterHistoryMetric {

    var _number: Int

    override fun getNumber(): Int = _number

    override fun setNumber(number: Int) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(this, org.dorbevio.context.util.Constants.att_number, number) { _number = number }

    override fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?) {
        if (refName == org.dorbevio.context.util.Constants.att_number) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
            // A null or non-Int value fails at this cast; any other name, null included, goes to
            // the Metric mutator.
            setNumber(value as Int)
        } else {
            `MetricInternal$$TImpl`.reflexiveMutator(this, mutationType, refName, value)
        }
    }

    /**
     * The clone gets the number before copyAttributes adds name, query, syncConstraints and sum;
     * the lambda's value is the clone that copyAttributes returns.
     */
    override fun getClonelazy(subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getClonelazy(this, subResult, _factories, mutableOnly) {
        val clone = _factories.getContextFactory().createCounterHistoryMetric()
        clone.setNumber(getNumber())
        `MetricInternal$$TImpl`.copyAttributes(this, clone)
    }

    /**
     * The cast runs only after the Metric comparison has passed, because && stops at the first
     * false operand.
     */
    override fun modelEquals(similarObj: Any?): Boolean = `MetricInternal$$TImpl`.modelEquals(this, similarObj) && getNumber() == (similarObj as org.dorbevio.context.CounterHistoryMetric).getNumber()

    override fun metaClassName(): String = "org.dorbevio.context." + org.dorbevio.context.util.Constants.CN_CounterHistoryMetric

}
