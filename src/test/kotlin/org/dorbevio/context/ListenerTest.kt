/*
 * Checks change listeners. An element listener on load hears only load's own changes, and each
 * event carries the source path, action, attribute name and new value. A tree listener on the root
 * also hears changes deeper in the tree. Removing listeners, one at a time or all at once, stops
 * further events.
 */
package org.dorbevio.context

import org.dorbevio.modeling.api.events.ModelElementListener
import org.dorbevio.modeling.api.events.ModelEvent
import org.dorbevio.modeling.api.util.ActionType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ListenerTest {

    @Test
    fun listenersHearTheChangesTheyWereAddedFor() {
        val root = Fixtures.sampleRoot()
        val load = Fixtures.load(root)
        val hits = (load.eContainer() as MetricType).findMetricsByID("hits") as CounterHistoryMetric
        val heard = ArrayList<ModelEvent>()
        val elementListener = ModelElementListener { heard.add(it) }
        load.addModelElementListener(elementListener)
        // A change to a sibling metric must not reach load's listener.
        hits.setSum(5.0)
        assertTrue(heard.isEmpty())
        load.setSum(7.0)
        val event = heard.single()
        assertEquals(listOf<Any?>("context[m1]/types[cpu]/metrics[load]", ActionType.SET, "sum", 7.0),
            listOf(event.sourcePath, event.type, event.elementAttributeName, event.value))

        val treeHeard = ArrayList<ModelEvent>()
        val treeListener = ModelElementListener { treeHeard.add(it) }
        root.addModelTreeListener(treeListener)
        val t3 = Fixtures.value("t3", "3")
        load.addValues(t3)
        // Adding t3 notifies both listeners: load's own, because values is load's reference, and
        // the root's tree listener, with t3 as the event value.
        assertEquals(2, heard.size)
        assertSame(t3, treeHeard.single().value)
        assertEquals("values", treeHeard.single().elementAttributeName)
        root.findContextByID("m1")!!.removeTypes(load.eContainer() as MetricType)
        assertEquals(ActionType.REMOVE, treeHeard.last().type)

        load.removeModelElementListener(elementListener)
        root.removeModelTreeListener(treeListener)
        load.reflexiveMutator(ActionType.SET, "query", "q")
        root.addContext(Fixtures.model("m3"))
        // After removal neither list grows, whether the change comes through reflexiveMutator or a
        // typed method.
        assertEquals(2, heard.size)
        assertEquals(2, treeHeard.size)

        root.addModelTreeListener(treeListener)
        root.addModelTreeListener(ModelElementListener { treeHeard.add(it) })
        root.removeAllModelTreeListeners()
        hits.addModelElementListener(elementListener)
        hits.removeAllModelElementListeners()
        root.setGenerated_KMF_ID("root-2")
        hits.setNumber(1)
        assertEquals(2, heard.size)
        assertEquals(2, treeHeard.size)
    }
}
