/*
 * A named element with a query string, sync constraints and a Double sum that holds MetricValue
 * children through list accessors, single and bulk add and remove, and a lookup by id. Min, max,
 * first and last are four further single MetricValue slots, each of which may be null and is read
 * and set on its own.
 */
package org.dorbevio.context

interface Metric : org.dorbevio.context.NamedElement {

    fun getQuery(): String

    fun setQuery(query: String)

    fun getSyncConstraints(): String

    fun setSyncConstraints(syncConstraints: String)

    fun getSum(): Double

    fun setSum(sum: Double)

    fun getValues(): MutableList<org.dorbevio.context.MetricValue>

    fun setValues(values: MutableList<org.dorbevio.context.MetricValue>)

    fun addValues(value: org.dorbevio.context.MetricValue)

    fun addAllValues(values: MutableList<org.dorbevio.context.MetricValue>)

    fun removeValues(value: org.dorbevio.context.MetricValue)

    fun removeAllValues()

    fun findValuesByID(id: String): org.dorbevio.context.MetricValue?

    fun getMin(): org.dorbevio.context.MetricValue?

    fun setMin(min: org.dorbevio.context.MetricValue?)

    fun getMax(): org.dorbevio.context.MetricValue?

    fun setMax(max: org.dorbevio.context.MetricValue?)

    fun getFirst(): org.dorbevio.context.MetricValue?

    fun setFirst(first: org.dorbevio.context.MetricValue?)

    fun getLast(): org.dorbevio.context.MetricValue?

    fun setLast(last: org.dorbevio.context.MetricValue?)

}
