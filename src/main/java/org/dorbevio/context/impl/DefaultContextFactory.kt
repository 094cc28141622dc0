/*
 * Builds new, empty objects for the context model's types through the ContextFactory contract.
 * Each typed create method calls a no-argument constructor of the matching Impl class. The
 * string-keyed create lets code that only knows a type's name, qualified or simple, reach the same
 * typed methods. The factory keeps no state, so its methods can be called in any order and one
 * instance can serve many callers.
 */
package org.dorbevio.context.impl

import org.dorbevio.context.ContextFactory
import org.dorbevio.context.ContextModel
import org.dorbevio.context.ContextRoot
import org.dorbevio.context.CounterHistoryMetric
import org.dorbevio.context.DurationHistoryMetric
import org.dorbevio.context.DurationMetricValue
import org.dorbevio.context.Metric
import org.dorbevio.context.MetricType
import org.dorbevio.context.MetricValue
import org.dorbevio.context.NamedElement
import org.dorbevio.modeling.api.KMFContainer

class DefaultContextFactory : ContextFactory {

    /**
     * The version is a fixed literal, the same on every call, and is not computed from the objects
     * this factory builds.
     */
    override fun getVersion(): String {
        return "2.0.12"
    }

    /**
     * Each call returns a new ContextRootImpl, so callers that need one shared root must keep the
     * reference themselves.
     */
    override fun createContextRoot(): ContextRoot {
        return ContextRootImpl()
    }

    override fun createContextModel(): ContextModel {
        return ContextModelImpl()
    }

    override fun createNamedElement(): NamedElement {
        return NamedElementImpl()
    }

    override fun createMetricType(): MetricType {
        return MetricTypeImpl()
    }

    /**
     * Metric and the metric value and history variants each have their own method, so asking for a
     * Metric yields a MetricImpl and never a history metric.
     */
    override fun createMetric(): Metric {
        return MetricImpl()
    }

    override fun createMetricValue(): MetricValue {
        return MetricValueImpl()
    }

    override fun createDurationMetricValue(): DurationMetricValue {
        return DurationMetricValueImpl()
    }

    override fun createDurationHistoryMetric(): DurationHistoryMetric {
        return DurationHistoryMetricImpl()
    }

    override fun createCounterHistoryMetric(): CounterHistoryMetric {
        return CounterHistoryMetricImpl()
    }

    /**
     * Maps a metaclass name to a new, empty instance. Each type is accepted both fully qualified
     * and as its simple name, so both spellings build the same class. Matching is exact and
     * case-sensitive. Any other string, including an empty one, yields null rather than throwing,
     * so callers must handle an unknown type themselves.
     */
    override fun create(metaClassName: String): KMFContainer? {
        // Each branch calls the typed method rather than a constructor, so a change to a typed
        // method also changes what this lookup returns for both spellings of that name.
        return when(metaClassName) {
            "org.dorbevio.context.ContextRoot" -> createContextRoot()
            "ContextRoot" -> createContextRoot()
            "org.dorbevio.context.ContextModel" -> createContextModel()
            "ContextModel" -> createContextModel()
            "org.dorbevio.context.NamedElement" -> createNamedElement()
            "NamedElement" -> createNamedElement()
            "org.dorbevio.context.MetricType" -> createMetricType()
            "MetricType" -> createMetricType()
            "org.dorbevio.context.Metric" -> createMetric()
            "Metric" -> createMetric()
            "org.dorbevio.context.MetricValue" -> createMetricValue()
            "MetricValue" -> createMetricValue()
            "org.dorbevio.context.DurationMetricValue" -> createDurationMetricValue()
            "DurationMetricValue" -> createDurationMetricValue()
            "org.dorbevio.context.DurationHistoryMetric" -> createDurationHistoryMetric()
            "DurationHistoryMetric" -> createDurationHistoryMetric()
            "org.dorbevio.context.CounterHistoryMetric" -> createCounterHistoryMetric()
            "CounterHistoryMetric" -> createCounterHistoryMetric()
            else -> null
        }
    }

}
