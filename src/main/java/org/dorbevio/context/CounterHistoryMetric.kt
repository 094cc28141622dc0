/*
 * A Metric extended with one integer number, read and set.
 */
package org.dorbevio.context

interface CounterHistoryMetric : org.dorbevio.context.Metric {

    fun getNumber(): Int

    fun setNumber(number: Int)

}
