/*
 * Shared test data: one factory, builders for keyed values, types and models, and sampleRoot,
 * which builds a new tree on every call so each test can change its own copy. The tree is root-1
 * holding m1, with types cpu and cpu2, and m2, with type mem. cpu holds the duration metric load,
 * with values t1 and t2, and the counter metric hits, with its own t1.
 */
package org.dorbevio.context

import org.dorbevio.context.impl.DefaultContextFactory

/** Builds the sample tree the tests share: root / 2 models / types / both history kinds / values. */
object Fixtures {

    val factory = DefaultContextFactory()

    fun value(timestamp: String, value: String): MetricValue =
        factory.createMetricValue().also { it.setTimestamp(timestamp); it.setValue(value) }

    fun type(name: String): MetricType = factory.createMetricType().also { it.setName(name) }

    fun model(name: String): ContextModel = factory.createContextModel().also { it.setName(name) }

    fun sampleRoot(): ContextRoot {
        val root = factory.createContextRoot()
        root.setGenerated_KMF_ID("root-1")
        val cpu = type("cpu")
        cpu.setUnit("%")
        val load = factory.createDurationHistoryMetric()
        load.setName("load")
        load.setQuery("cpu&load < 5 > \"x\" 'y' &lt;")
        load.setSyncConstraints("every 5s")
        load.setSum(3.5)
        load.setDuration(2.0)
        load.setDurationUnit("s")
        val v1 = value("t1", "10&")
        val v2 = factory.createDurationMetricValue()
        v2.setTimestamp("t2")
        v2.setValue("20")
        v2.setDuration(1.5)
        v2.setDurationUnit("ms")
        load.addValues(v1)
        load.addValues(v2)
        // min, max, first and last point at values already in load's list, so they are plain
        // references and do not give those values a second parent.
        load.setMin(v1)
        load.setMax(v2)
        load.setFirst(v1)
        load.setLast(v2)
        val hits = factory.createCounterHistoryMetric()
        hits.setName("hits")
        hits.setNumber(7)
        // The key t1 appears again here, under a different parent from load's t1.
        hits.addValues(value("t1", "1"))
        cpu.addMetrics(load)
        cpu.addMetrics(hits)
        val m1 = model("m1")
        m1.addTypes(cpu)
        m1.addTypes(type("cpu2"))
        val m2 = model("m2")
        m2.addTypes(type("mem"))
        root.addContext(m1)
        root.addContext(m2)
        return root
    }

    fun load(root: ContextRoot): DurationHistoryMetric =
        root.findByPath("context[m1]/types[cpu]/metrics[load]") as DurationHistoryMetric
}
