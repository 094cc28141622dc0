/*
 * Checks whole-model operations on the sample tree: read-only marking, delete, cloning, shallow
 * and deep equality, and traversal. The clone helper runs two phases in order. First, getClonelazy
 * fills an identity map from each original to a new element. Then resolve on the original uses
 * that map to rebuild references and returns the copied root, optionally marking it read-only or
 * sharing elements already frozen.
 */
package org.dorbevio.context

import java.util.IdentityHashMap
import org.dorbevio.context.container.KMFContainerImpl
import org.dorbevio.context.factory.MainFactory
import org.dorbevio.context.util.Constants
import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.util.ActionType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ModelOperationsTest {

    private fun clone(element: KMFContainer, readOnly: Boolean = false, mutableOnly: Boolean = false): ContextRoot {
        val addrs = IdentityHashMap<Any, Any>()
        (element as KMFContainerImpl).getClonelazy(addrs, MainFactory(), mutableOnly)
        return element.resolve(addrs, readOnly, mutableOnly) as ContextRoot
    }

    /**
     * containedAllElements leaves out the element itself, so the root is added in front.
     */
    private fun everything(root: ContextRoot): List<KMFContainer> = listOf(root) + root.containedAllElements()

    @Test
    fun frozenElementsRefuseWrites() {
        val root = Fixtures.sampleRoot()
        val load = Fixtures.load(root)
        // setInternalReadOnly freezes only the root, so m1 can still be renamed;
        // setRecursiveReadOnly then freezes every element.
        root.setInternalReadOnly()
        assertFalse(root.findContextByID("m1")!!.isReadOnly())
        root.findContextByID("m1")!!.setName("m9")
        root.setRecursiveReadOnly()
        assertTrue(everything(root).all { it.isReadOnly() && it.isRecursiveReadOnly() })
        val writes = listOf<() -> Unit>({ load.addValues(Fixtures.value("t3", "3")) }, { load.setSum(1.0) },
            { load.reflexiveMutator(ActionType.SET, "query", "q") }, { load.getMin()!!.setValue("1") },
            { root.findContextByID("m9")!!.addTypes(Fixtures.type("x")) }, { root.setGenerated_KMF_ID("x") })
        for (write in writes) {
            // Every kind of write, whether typed setter, add or reflexiveMutator, fails with the
            // same message once frozen.
            assertEquals(Constants.READ_ONLY_EXCEPTION, assertThrows<Exception> { write() }.message)
        }
    }

    @Test
    fun deleteEmptiesTheSubtree() {
        val root = Fixtures.sampleRoot()
        val load = Fixtures.load(root)
        // Deleting load empties its values list and also resets its four plain references to null.
        load.delete()
        assertTrue(load.getValues().isEmpty())
        assertEquals(listOf(null, null, null, null), listOf(load.getMin(), load.getMax(), load.getFirst(), load.getLast()))
        val model = root.findContextByID("m1")!!
        val type = model.findTypesByID("cpu")!!
        root.delete()
        assertTrue(root.getContext().isEmpty() && model.getTypes().isEmpty() && type.getMetrics().isEmpty())
    }

    @Test
    fun cloneCopiesTheWholeTree() {
        val root = Fixtures.sampleRoot()
        val copy = clone(root)
        assertTrue(copy.deepModelEquals(root))
        val originals = everything(root).toMutableSet()
        // No element of the copy is an original, and references inside the copy point into the
        // copy: min is the copied t1.
        assertTrue(everything(copy).none { it in originals })
        val copiedLoad = Fixtures.load(copy)
        assertSame(copiedLoad.findValuesByID("t1"), copiedLoad.getMin())
        assertSame(copiedLoad.findValuesByID("t2"), copiedLoad.getLast())
        assertTrue(everything(clone(root, readOnly = true)).all { it.isReadOnly() })

        val frozen = root.findContextByID("m2")!!
        frozen.setRecursiveReadOnly()
        // With mutableOnly, the recursively read-only m2 is shared rather than copied, and it
        // stays contained by the original root.
        val shared = clone(root, mutableOnly = true)
        assertSame(frozen, shared.findContextByID("m2"))
        assertNotSame(root.findContextByID("m1"), shared.findContextByID("m1"))
        assertEquals(2, root.getContext().size)
        assertSame(root, frozen.eContainer())
    }

    @Test
    fun equalityComparesAttributesAndChildren() {
        val root = Fixtures.sampleRoot()
        val copy = clone(root)
        assertTrue(root.modelEquals(copy) && root.deepModelEquals(copy))
        Fixtures.load(copy).findValuesByID("t2")!!.setValue("21")
        // modelEquals looks only at the root itself, so a changed value deep in the tree shows up
        // only in deepModelEquals.
        assertTrue(root.modelEquals(copy))
        assertFalse(root.deepModelEquals(copy))
        val other = clone(root)
        Fixtures.load(other).setSum(1.0)
        assertFalse(root.deepModelEquals(other))
        val fewer = clone(root)
        fewer.findContextByID("m1")!!.removeTypes(fewer.findContextByID("m1")!!.findTypesByID("cpu2")!!)
        assertFalse(root.deepModelEquals(fewer))
        // The m1 copy with one type fewer is not modelEquals to the original m1.
        assertFalse(root.findContextByID("m1")!!.modelEquals(fewer.findContextByID("m1")))
        val counter = Fixtures.factory.createCounterHistoryMetric().also { it.setName("load") }
        val duration = Fixtures.factory.createDurationHistoryMetric().also { it.setName("load") }
        // The same name on different classes is not equal.
        assertFalse(counter.modelEquals(duration))
    }

    @Test
    fun traversalVisitsEachElementOnce() {
        val root = Fixtures.sampleRoot()
        val all = root.containedAllElements().toList()
        // Ten descendants: 2 models, 3 types, 2 metrics and 3 values, each counted once.
        assertEquals(10, all.size)
        assertEquals(10, all.map { System.identityHashCode(it) }.toSet().size)
        assertFalse(root in all)
        assertEquals(setOf(root.findContextByID("m1"), root.findContextByID("m2")), root.containedElements().toSet())
        val list = root.containedElementsList()
        // Clearing the returned list leaves the root's models in place.
        list.clear()
        assertEquals(2, root.getContext().size)
        assertNull(Fixtures.load(root).getMin()!!.containedElements().firstOrNull())
    }
}
