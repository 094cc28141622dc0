/*
 * A named element with a unit string that holds Metric children: getMetrics lists them, they are
 * changed singly or in bulk, removeAllMetrics clears them and findMetricsByID finds one.
 */
package org.dorbevio.context

interface MetricType : org.dorbevio.context.NamedElement {

    fun getUnit(): String

    fun setUnit(unit: String)

    fun getMetrics(): MutableList<org.dorbevio.context.Metric>

    fun setMetrics(metrics: MutableList<org.dorbevio.context.Metric>)

    fun addMetrics(elem: org.dorbevio.context.Metric)

    fun addAllMetrics(ts: MutableList<org.dorbevio.context.Metric>)

    fun removeMetrics(elem: org.dorbevio.context.Metric)

    fun removeAllMetrics()

    fun findMetricsByID(elemName: String): org.dorbevio.context.Metric?

}
