/*
 * Checks selectByQuery. A * inside a key bracket matches any run of characters, and the result
 * lists every match across models. A reference name that the element at that level does not have
 * gives an empty list.
 */
package org.dorbevio.context

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SelectByQueryTest {

    @Test
    fun selectByQueryReturnsEveryMatchingElement() {
        val root = Fixtures.sampleRoot()
        root.findContextByID("m2")!!.addTypes(Fixtures.type("cpu-fast"))
        val m1 = root.findContextByID("m1")!!
        val expected = setOf(m1.findTypesByID("cpu"), m1.findTypesByID("cpu2"), root.findByPath("context[m2]/types[cpu-fast]"))
        // cpu* matches cpu, cpu2 and cpu-fast, which are three types across two models.
        assertEquals(expected, root.selectByQuery("context[*]/types[cpu*]").toSet())
        assertEquals(3, root.selectByQuery("context[*]/types[cpu*]").size)
        assertEquals(listOf(m1.findTypesByID("cpu2")), root.selectByQuery("context[m1]/types[cpu2]"))
        assertEquals(listOf(Fixtures.load(root).getMax()), root.selectByQuery("context[m*]/types[cpu]/metrics[lo*d]/values[t2]"))
        assertTrue(root.selectByQuery("context[*]/types[disk*]").isEmpty())
        assertTrue(root.selectByQuery("context[m1]/metrics[*]").isEmpty())
    }
}
