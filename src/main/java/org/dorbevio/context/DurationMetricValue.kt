/*
 * A MetricValue extended with a Double duration and a duration unit string.
 */
package org.dorbevio.context

interface DurationMetricValue : org.dorbevio.context.MetricValue {

    fun getDuration(): Double

    fun setDuration(duration: Double)

    fun getDurationUnit(): String

    fun setDurationUnit(durationUnit: String)

}
