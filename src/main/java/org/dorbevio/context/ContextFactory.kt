/*
 * Declares how each kind of context element is made: one create method per element interface, a
 * version string, and a create by metaclass name whose result may be null. MainFactory holds one,
 * and cloning a ContextRoot calls its createContextRoot.
 */
package org.dorbevio.context

interface ContextFactory {

    fun getVersion(): String

    fun createContextRoot(): org.dorbevio.context.ContextRoot

    fun createContextModel(): org.dorbevio.context.ContextModel

    fun createNamedElement(): org.dorbevio.context.NamedElement

    fun createMetricType(): org.dorbevio.context.MetricType

    fun createMetric(): org.dorbevio.context.Metric

    fun createMetricValue(): org.dorbevio.context.MetricValue

    fun createDurationMetricValue(): org.dorbevio.context.DurationMetricValue

    fun createDurationHistoryMetric(): org.dorbevio.context.DurationHistoryMetric

    fun createCounterHistoryMetric(): org.dorbevio.context.CounterHistoryMetric

    fun create(metaClassName: String): org.dorbevio.modeling.api.KMFContainer?

}
