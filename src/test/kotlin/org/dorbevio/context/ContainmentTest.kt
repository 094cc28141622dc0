/*
 * Tests containment references on the sample model: adding, removing and replacing children by
 * key, moving a child when a second parent adopts it, keeping the parent's index in step when a
 * key changes, and refusing empty keys. It also drives attributes and references through
 * reflexiveMutator by name. Finally it checks that path() and findByPath agree on the segment
 * syntax, with and without an explicit reference name.
 */
package org.dorbevio.context

import org.dorbevio.context.Fixtures.factory
import org.dorbevio.modeling.api.util.ActionType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ContainmentTest {

    /**
     * Metrics are indexed by name, so each test metric gets one.
     */
    private fun metric(name: String) = factory.createCounterHistoryMetric().also { it.setName(name) }

    @Test
    fun containmentListsKeepChildrenByKey() {
        val type = Fixtures.type("cpu")
        val (a, b, c) = listOf(metric("a"), metric("b"), metric("c"))
        type.addMetrics(a)
        type.addAllMetrics(mutableListOf(b, c))
        assertEquals(setOf(a, b, c), type.getMetrics().toSet())
        assertSame(type, b.eContainer())
        assertEquals("metrics", b.getRefInParent())
        // Removing clears both the parent's index entry and the child's back pointer.
        type.removeMetrics(b)
        assertNull(type.findMetricsByID("b"))
        assertNull(b.eContainer())
        // setMetrics replaces the whole list, so a, a child until now, loses its container and
        // only b remains.
        type.setMetrics(mutableListOf(b))
        assertEquals(listOf(b), type.getMetrics())
        assertNull(a.eContainer())
        type.removeAllMetrics()
        assertTrue(type.getMetrics().isEmpty())
        assertNull(b.eContainer())

        // An element added to a second parent leaves the first, through each kind of list.
        val value = Fixtures.value("t1", "1")
        a.addValues(value)
        // Adding value to c moves it without an explicit remove: a's list empties and c becomes
        // the container.
        c.addValues(value)
        assertTrue(a.getValues().isEmpty())
        assertSame(c, value.eContainer())
        val (m1, m2) = listOf(Fixtures.model("m1"), Fixtures.model("m2"))
        m1.addTypes(type)
        m2.addAllTypes(listOf(type))
        assertNull(m1.findTypesByID("cpu"))
        assertSame(m2, type.eContainer())
        val (r1, r2) = listOf(factory.createContextRoot(), factory.createContextRoot())
        r1.addContext(m2)
        r2.setContext(mutableListOf(m2))
        assertTrue(r1.getContext().isEmpty())

        // Renaming a contained element finds it under the new name only; an unchanged key keeps it.
        type.setName("proc")
        // After setName the parent finds the type under proc only, so its index follows a key
        // change, not just an add.
        assertSame(type, m2.findTypesByID("proc"))
        assertNull(m2.findTypesByID("cpu"))
        // RENEW_INDEX with an unchanged key must leave the entry where it is.
        m2.reflexiveMutator(ActionType.RENEW_INDEX, "types", "proc")
        assertSame(type, m2.findTypesByID("proc"))
        value.setTimestamp("t9")
        // The timestamp is a MetricValue's key, so changing it moves the entry in c's index the
        // same way.
        assertSame(value, c.findValuesByID("t9"))
        assertNull(c.findValuesByID("t1"))
        m2.setName("m3")
        assertSame(m2, r2.findContextByID("m3"))

        // An empty key is refused.
        assertTrue(assertThrows<Exception> { m2.addTypes(factory.createMetricType()) }.message!!.startsWith("Key empty"))
        // Fresh elements have no key set, so each container kind rejects them with a message
        // starting with Key empty.
        assertTrue(assertThrows<Exception> { r2.addContext(factory.createContextModel()) }.message!!.startsWith("Key empty"))
        assertTrue(assertThrows<Exception> { c.addValues(factory.createMetricValue()) }.message!!.startsWith("Key empty"))
    }

    @Test
    fun reflexiveMutatorSetsAttributesAndChildren() {
        val root = Fixtures.sampleRoot()
        val load = Fixtures.load(root)
        // The path is relative to the type, so it has no context or types prefix.
        val hits = load.eContainer()!!.findByPath("metrics[hits]") as CounterHistoryMetric
        val t2 = load.findValuesByID("t2") as DurationMetricValue
        // Each SET names an attribute by its Constants string; numbers are passed as Double or
        // Int, the type each getter then returns.
        root.reflexiveMutator(ActionType.SET, "generated_KMF_ID", "root-2")
        load.reflexiveMutator(ActionType.SET, "query", "q")
        load.reflexiveMutator(ActionType.SET, "syncConstraints", "s")
        load.reflexiveMutator(ActionType.SET, "sum", 9.0)
        load.reflexiveMutator(ActionType.SET, "duration", 4.0)
        load.reflexiveMutator(ActionType.SET, "durationUnit", "h")
        hits.reflexiveMutator(ActionType.SET, "number", 3)
        t2.reflexiveMutator(ActionType.SET, "value", "v")
        t2.reflexiveMutator(ActionType.SET, "duration", 0.5)
        t2.reflexiveMutator(ActionType.SET, "durationUnit", "us")
        (load.eContainer() as MetricType).reflexiveMutator(ActionType.SET, "unit", "ms")
        // Renaming through reflexiveMutator also reindexes the parent, so the path with load2
        // resolves.
        load.reflexiveMutator(ActionType.SET, "name", "load2")
        assertEquals(listOf("root-2", "q", "s", "h", "v", "us", "ms"), listOf(root.getGenerated_KMF_ID(), load.getQuery(),
            load.getSyncConstraints(), load.getDurationUnit(), t2.getValue(), t2.getDurationUnit(), (load.eContainer() as MetricType).getUnit()))
        assertEquals(listOf(9.0, 4.0, 0.5), listOf(load.getSum(), load.getDuration(), t2.getDuration()))
        assertEquals(3, hits.getNumber())
        assertSame(load, root.findByPath("context[m1]/types[cpu]/metrics[load2]"))

        val t3 = Fixtures.value("t3", "30")
        // ADD and REMOVE reach the values list, while SET on min stores a reference to t3, which
        // is already in that list.
        load.reflexiveMutator(ActionType.ADD, "values", t3)
        assertSame(load, t3.eContainer())
        load.reflexiveMutator(ActionType.SET, "min", t3)
        assertSame(t3, load.getMin())
        load.reflexiveMutator(ActionType.REMOVE, "values", t3)
        assertNull(load.findValuesByID("t3"))
        val model = root.findContextByID("m1")!!
        model.reflexiveMutator(ActionType.REMOVE_ALL, "types", null)
        assertTrue(model.getTypes().isEmpty())
        root.reflexiveMutator(ActionType.ADD_ALL, "context", listOf(Fixtures.model("m4")))
        assertEquals(3, root.getContext().size)

        // Unknown attribute names fail on each element kind tried, as do ADD on an attribute and
        // the mutation type 99, which no branch handles.
        assertThrows<Exception> { load.reflexiveMutator(ActionType.SET, "colour", "red") }
        assertThrows<Exception> { t2.reflexiveMutator(ActionType.SET, "colour", "red") }
        assertThrows<Exception> { model.reflexiveMutator(ActionType.SET, "colour", "red") }
        assertThrows<Exception> { load.reflexiveMutator(ActionType.ADD, "query", "q") }
        assertThrows<Exception> { load.reflexiveMutator(99, "values", t3) }
        assertThrows<Exception> { model.reflexiveMutator(99, "types", null) }
    }

    @Test
    fun pathsAndFindByPathWalkTheTree() {
        val root = Fixtures.sampleRoot()
        val load = Fixtures.load(root)
        val type = load.eContainer() as MetricType
        val model = root.findContextByID("m1")!!
        // The root has an empty path, and each level below adds a ref[key] segment joined by
        // slashes.
        assertEquals("", root.path())
        assertEquals("context[m1]/types[cpu]/metrics[load]", load.path())
        assertEquals("context[m1]/types[cpu]/metrics[load]/values[t2]", load.findValuesByID("t2")!!.path())
        assertSame(type, root.findByPath("context[m1]/types[cpu]"))
        // A bare key or a key in braces also resolves when the element searched has one
        // containment reference.
        assertSame(type, model.findByPath("cpu"))
        assertSame(type, model.findByPath("{cpu}"))
        assertSame(model, root.findByPath("m1"))
        assertSame(load, type.findByPath("{load}"))
        assertSame(load.getMin(), root.findByPath("{m1}/types[cpu]/metrics[load]/values[t1]"))
        // With a class argument, the element is returned only if it is of that class; an unknown
        // key anywhere in the path gives null.
        assertSame(type, root.findByPath("context[m1]/types[cpu]", MetricType::class.java))
        assertNull(root.findByPath("context[zz]"))
        assertNull(root.findByPath("context[m1]/types[zz]/metrics[load]"))
        assertNull(root.findByPath("context[zz]/types[cpu]", MetricType::class.java))
        // A MetricValue has no children, so every path from it gives null.
        assertNull(load.getMin()!!.findByPath("values[t1]"))
    }
}
