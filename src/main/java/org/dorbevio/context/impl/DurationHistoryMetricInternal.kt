package org.dorbevio.context.impl

/**
 * DurationHistoryMetricImpl forwards every member itself, mostly to
 * `DurationHistoryMetricInternal$$TImpl`.
 */
interface DurationHistoryMetricInternal : org.dorbevio.context.impl.MetricInternal, org.dorbevio.context.DurationHistoryMetric {

    /**
     * Stored state, read and written by DurationHistoryMetricInternal$$TImpl.
     */
    var _duration: Double
    var _durationUnit: String

}
