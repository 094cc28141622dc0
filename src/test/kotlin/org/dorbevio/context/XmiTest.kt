/*
 * Checks that context models survive XMI serialization and loading. It covers a whole root through
 * both a string and a byte stream, each element kind saved alone as the document root, the loader
 * building elements only through the factory it is given, and refusal of models that cannot be
 * written or read. Each test starts from Fixtures.sampleRoot(), and Fixtures.load(...) gives the
 * duration history metric whose min, max, first and last references are checked.
 */
package org.dorbevio.context

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.dorbevio.context.impl.DefaultContextFactory
import org.dorbevio.context.loader.XMIModelLoader
import org.dorbevio.context.serializer.XMIModelSerializer
import org.dorbevio.modeling.api.KMFContainer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.w3c.dom.Element

class XmiTest {

    /**
     * Serializes with a fresh serializer and loads the text back. The !! calls fail on a null
     * result, and single() fails unless the loader returns exactly one top-level element.
     */
    private fun loadString(element: Any, loader: XMIModelLoader = XMIModelLoader()): KMFContainer =
        loader.loadModelFromString(XMIModelSerializer().serialize(element)!!)!!.single() as KMFContainer

    @Test
    fun wholeRootRoundTripsThroughStringAndStream() {
        val root = Fixtures.sampleRoot()
        (root.findByPath("context[m1]/types[cpu]") as MetricType).setUnit("°C")
        val fromString = loadString(root) as ContextRoot
        val out = ByteArrayOutputStream()
        XMIModelSerializer().serialize(root, out)
        // The bytes are UTF-8 as the header says, and xsi:type is in the schema-instance namespace.
        assertTrue(String(out.toByteArray(), Charsets.UTF_8).contains("unit=\"°C\""))
        // Namespace awareness is needed for getAttributeNS to match xsi:type by its namespace URI
        // rather than by its literal prefix.
        val document = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
            .newDocumentBuilder().parse(ByteArrayInputStream(out.toByteArray()))
        val metrics = document.getElementsByTagName("metrics")
        // Any metrics element without xsi:type gives an empty string here, so the list has one
        // entry per metrics element.
        val xsiTypes = (0 until metrics.length).map { (metrics.item(it) as Element).getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type") }
        assertTrue(xsiTypes.contains("org.dorbevio.context:DurationHistoryMetric"), xsiTypes.toString())
        val fromStream = XMIModelLoader().loadModelFromStream(ByteArrayInputStream(out.toByteArray()))!!.single() as ContextRoot
        for (loaded in listOf(fromString, fromStream)) {
            // The same checks run on the string copy and the stream copy, so the two load paths
            // cannot drift apart.
            assertTrue(loaded.deepModelEquals(root))
            val load = Fixtures.load(loaded)
            assertEquals(Fixtures.load(root).getQuery(), load.getQuery())
            // The value contains an ampersand, which XML must escape, so this checks the escaping
            // round trip.
            assertEquals("10&", load.findValuesByID("t1")!!.getValue())
            // assertSame proves that min, max and first are restored as references to the loaded
            // value objects, not as separate copies.
            assertSame(load.findValuesByID("t1"), load.getMin())
            assertSame(load.findValuesByID("t2"), load.getMax())
            assertSame(load.findValuesByID("t1"), load.getFirst())
            assertInstanceOf(DurationMetricValue::class.java, load.getLast())
        }
    }

    @Test
    fun eachRootKindRoundTripsAlone() {
        val root = Fixtures.sampleRoot()
        val load = Fixtures.load(root)
        val type = load.eContainer() as MetricType
        // The list covers a context model, a metric type, the history metric, the metric hits and
        // two values, each serialized as its own root.
        val kinds = listOf(root.findContextByID("m1")!!, type, load, type.findMetricsByID("hits")!!,
            load.findValuesByID("t1")!!, load.findValuesByID("t2")!!)
        for (element in kinds) {
            val loaded = loadString(element)
            assertEquals(element.metaClassName(), loaded.metaClassName())
            assertTrue(loaded.deepModelEquals(element), element.metaClassName())
        }
        val loadedLoad = loadString(load) as DurationHistoryMetric
        // Even when the load metric is the root, its last reference must resolve to its own loaded
        // t2.
        assertSame(loadedLoad.findValuesByID("t2"), loadedLoad.getLast())

        // A plain Metric is written as a Metric, with its attributes and values.
        val plain = Fixtures.factory.createMetric()
        plain.setName("plain")
        plain.setQuery("q")
        plain.addValues(Fixtures.value("t1", "1"))
        val xmi = XMIModelSerializer().serialize(plain)!!
        assertTrue(xmi.contains("<org.dorbevio.context:Metric ") && xmi.contains("query=\"q\"") && xmi.contains("<values "), xmi)
    }

    @Test
    fun loaderCreatesElementsWithTheGivenFactory() {
        val created = ArrayList<Any>()
        val default = DefaultContextFactory()
        // Kotlin delegation forwards every other factory method to default; the overrides only
        // record what they create.
        val recording = object : ContextFactory by default {
            override fun createContextRoot() = default.createContextRoot().also { created.add(it) }
            override fun createContextModel() = default.createContextModel().also { created.add(it) }
            override fun createMetricType() = default.createMetricType().also { created.add(it) }
            override fun createMetricValue() = default.createMetricValue().also { created.add(it) }
            override fun createDurationMetricValue() = default.createDurationMetricValue().also { created.add(it) }
            override fun createDurationHistoryMetric() = default.createDurationHistoryMetric().also { created.add(it) }
            override fun createCounterHistoryMetric() = default.createCounterHistoryMetric().also { created.add(it) }
        }
        val loader = XMIModelLoader()
        loader.setContextFactory(recording)
        val loaded = loadString(Fixtures.sampleRoot(), loader)
        val elements = listOf(loaded) + loaded.containedAllElements()
        // The count must match the elements built for the sample model. The next line checks by
        // identity that every loaded element, the root included, came from the recording factory.
        assertEquals(11, created.size)
        assertTrue(elements.all { element -> created.any { it === element } })
    }

    @Test
    fun savingAndLoadingRefuseBrokenModels() {
        val root = Fixtures.sampleRoot()
        val load = Fixtures.load(root)
        val hits = (load.eContainer() as MetricType).findMetricsByID("hits")!!
        // The min value belongs to load, which is outside hits' subtree. Serializing hits alone
        // leaves that reference without a path, so the serializer must fail with "No address
        // found".
        hits.setMin(load.getMin())
        val error = assertThrows<Exception> { XMIModelSerializer().serialize(hits) }
        assertTrue(error.message!!.contains("No address found"))

        val header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<org.dorbevio.context:MetricType xmlns:org.dorbevio.context=\"http://dorbevio.context/1.0\" " +
            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" name=\"cpu\">\n"
        // One metrics child has no xsi:type and one names Gauge, which the loader does not map to
        // a class; the loader must reject both with UnsupportedOperationException.
        for (metric in listOf("<metrics name=\"m\">", "<metrics xsi:type=\"org.dorbevio.context:Gauge\" name=\"m\">")) {
            val xmi = header + metric + "</metrics>\n</org.dorbevio.context:MetricType>\n"
            assertThrows<UnsupportedOperationException> { XMIModelLoader().loadModelFromString(xmi) }
        }
    }
}
