/*
 * A Metric extended with a Double duration and a duration unit string.
 */
package org.dorbevio.context

interface DurationHistoryMetric : org.dorbevio.context.Metric {

    fun getDuration(): Double

    fun setDuration(duration: Double)

    fun getDurationUnit(): String

    fun setDurationUnit(durationUnit: String)

}
