/*
 * Shared strings: error messages, two names the XMI loader uses, the attribute and reference names
 * that setters, reflexiveMutator and path segments rely on, and the simple class names that
 * metaClassName prefixes with the package.
 */
package org.dorbevio.context.util

object Constants {

    const val READ_ONLY_EXCEPTION = "This element is read-only: it cannot be modified"
    const val LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION = "The list given to a set call is null"
    /**
     * Ends in a colon and a space, ready for a value to be appended.
     */
    const val UNKNOWN_MUTATION_TYPE_EXCEPTION = "Unknown mutation type: "

    const val LOADER_XMI_LOCAL_NAME = "type"
    const val LOADER_XMI_XSI = "xsi"

    const val att_name = "name"
    const val att_unit = "unit"
    const val att_query = "query"
    const val att_syncConstraints = "syncConstraints"
    const val att_sum = "sum"
    const val att_number = "number"
    const val att_duration = "duration"
    const val att_durationUnit = "durationUnit"
    const val att_timestamp = "timestamp"
    const val att_value = "value"
    const val att_generated_KMF_ID = "generated_KMF_ID"

    /**
     * Reference names double as path segment names, e.g. context[m1]/types[cpu]/metrics[load].
     */
    const val ref_context = "context"
    const val ref_types = "types"
    const val ref_metrics = "metrics"
    const val ref_values = "values"
    const val ref_min = "min"
    const val ref_max = "max"
    const val ref_first = "first"
    const val ref_last = "last"

    const val CN_ContextRoot = "ContextRoot"
    const val CN_ContextModel = "ContextModel"
    const val CN_NamedElement = "NamedElement"
    const val CN_MetricType = "MetricType"
    const val CN_Metric = "Metric"
    const val CN_MetricValue = "MetricValue"
    const val CN_DurationMetricValue = "DurationMetricValue"
    const val CN_DurationHistoryMetric = "DurationHistoryMetric"
    const val CN_CounterHistoryMetric = "CounterHistoryMetric"

}
