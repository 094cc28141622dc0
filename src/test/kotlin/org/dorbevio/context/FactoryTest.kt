/*
 * Checks the default context factory. Each typed create method returns a new element of the right
 * class. create by simple or fully qualified class name returns that class with a matching
 * metaClassName, while unknown or empty names give null. It also checks the version string, and
 * that MainFactory starts with a DefaultContextFactory that a setter can replace.
 */
package org.dorbevio.context

import org.dorbevio.context.container.KMFContainerImpl
import org.dorbevio.context.factory.MainFactory
import org.dorbevio.context.impl.DefaultContextFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class FactoryTest {

    @Test
    fun createsFreshElementsByMethodAndByName() {
        val factory = DefaultContextFactory()
        val byMethod = mapOf(
            "ContextRoot" to factory::createContextRoot, "ContextModel" to factory::createContextModel,
            "NamedElement" to factory::createNamedElement, "MetricType" to factory::createMetricType,
            "Metric" to factory::createMetric, "MetricValue" to factory::createMetricValue,
            "DurationMetricValue" to factory::createDurationMetricValue,
            "DurationHistoryMetric" to factory::createDurationHistoryMetric,
            "CounterHistoryMetric" to factory::createCounterHistoryMetric)
        for ((name, create) in byMethod) {
            // The map key is the simple class name, so adding the package prefix loads the
            // interface that each factory method must return.
            val type = Class.forName("org.dorbevio.context.$name")
            val first = create()
            assertInstanceOf(type, first)
            assertInstanceOf(KMFContainerImpl::class.java, first)
            // A second call must give a distinct instance, so the factory does not hand out a
            // cached element.
            assertNotSame(first, create())
            for (metaClassName in listOf(name, "org.dorbevio.context.$name")) {
                val created = factory.create(metaClassName)!!
                assertInstanceOf(type, created)
                assertEquals("org.dorbevio.context.$name", created.metaClassName())
            }
        }
        assertNull(factory.create("Unknown"))
        assertNull(factory.create(""))
        assertEquals("2.0.12", factory.getVersion())

        val main = MainFactory()
        assertInstanceOf(DefaultContextFactory::class.java, main.getContextFactory())
        main.setContextFactory(factory)
        assertSame(factory, main.getContextFactory())
    }
}
