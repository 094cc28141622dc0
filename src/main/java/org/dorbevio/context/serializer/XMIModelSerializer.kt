/*
 * Writes a context model graph as XMI text, either to a caller's stream or into a returned UTF-8
 * string. Each call makes two passes from the object it is given. First a get…XmiAddr walk maps
 * every contained object to a path such as //@context.0/@types.1. Then the matching …toXmi walk
 * prints one element per object, nesting each child under its containment role. The path map is
 * the only state the two passes share: the write pass uses it to turn the min, max, first and last
 * references into those paths, so the map must come from the same root that is written.
 */
package org.dorbevio.context.serializer

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.util.HashMap

import org.dorbevio.context.ContextModel
import org.dorbevio.context.ContextRoot
import org.dorbevio.context.CounterHistoryMetric
import org.dorbevio.context.DurationHistoryMetric
import org.dorbevio.context.DurationMetricValue
import org.dorbevio.context.Metric
import org.dorbevio.context.MetricType
import org.dorbevio.context.MetricValue
import org.dorbevio.context.NamedElement
import org.dorbevio.modeling.api.ModelSerializer

/**
 * Keeps no fields; the address map and the PrintStream are passed down through every call instead.
 */
class XMIModelSerializer() : ModelSerializer {

    /**
     * Collects the output in memory by running the stream overload on a ByteArrayOutputStream.
     * That overload closes the buffer, which a ByteArrayOutputStream tolerates, so toString still
     * returns everything written, decoded with the same UTF-8 charset used to encode it. An object
     * of none of the handled types yields an empty string.
     */
    override fun serialize(oMS: Any): String? {
        val buffer = ByteArrayOutputStream()
        serialize(oMS, buffer)
        buffer.flush()
        return buffer.toString("UTF-8")
    }

    /**
     * Builds the address map for the given object, starting from "/", and then writes the document
     * with isRoot true. This way the XML declaration and namespace attributes appear once, at the
     * top. The caller's stream ends up closed, because closing the PrintStream closes the
     * BufferedOutputStream and the stream beneath it.
     */
    override fun serialize(oMS: Any, ostream: OutputStream) {
        // Autoflush is off and output is buffered, so nothing reaches ostream until the flush
        // below; the UTF-8 charset here matches the encoding named in the XML declaration.
        val wt = PrintStream(BufferedOutputStream(ostream), false, "UTF-8")
        val o = oMS
        // The branches are tested in this order and only the first match runs, so an object of
        // several of these types is handled by the earliest one; an object of none of them
        // produces no output at all.
        if (o is ContextRoot) {
            // Passing "/" as previousAddr makes the mapper enter o itself as "//" and its direct
            // children as //@role.i.
            val context = getContextRootXmiAddr(o, "/")
            // The empty refNameInParent is never printed, because isRoot true makes the writer use
            // the qualified type name as the tag instead.
            ContextRoottoXmi(o, "", context, wt, true)
        } else if (o is ContextModel) {
            val context = getContextModelXmiAddr(o, "/")
            ContextModeltoXmi(o, "", context, wt, true)
        } else if (o is MetricType) {
            val context = getMetricTypeXmiAddr(o, "/")
            MetricTypetoXmi(o, "", context, wt, true)
        } else if (o is Metric) {
            val context = getMetricXmiAddr(o, "/")
            MetrictoXmi(o, "", context, wt, true)
        } else if (o is NamedElement) {
            val context = getNamedElementXmiAddr(o, "/")
            NamedElementtoXmi(o, "", context, wt, true)
        } else if (o is MetricValue) {
            val context = getMetricValueXmiAddr(o, "/")
            MetricValuetoXmi(o, "", context, wt, true)
        } else if (o is DurationMetricValue) {
            val context = getDurationMetricValueXmiAddr(o, "/")
            DurationMetricValuetoXmi(o, "", context, wt, true)
        } else if (o is DurationHistoryMetric) {
            val context = getDurationHistoryMetricXmiAddr(o, "/")
            DurationHistoryMetrictoXmi(o, "", context, wt, true)
        } else if (o is CounterHistoryMetric) {
            val context = getCounterHistoryMetricXmiAddr(o, "/")
            CounterHistoryMetrictoXmi(o, "", context, wt, true)
        }
        // The close also closes ostream underneath, so the caller's stream is closed once this
        // method returns.
        wt.flush()
        wt.close()
        // PrintStream keeps write errors to itself, so they are checked here.
        if (wt.checkError()) {
            // A failed write therefore surfaces as an IOException only after all the output calls
            // have run, not at the write that failed.
            throw java.io.IOException("XMI serialization could not write to the stream")
        }
    }

    /**
     * Writes the text one character at a time. The five XML-special characters become entities, so
     * a value such as a<"b" becomes a&lt;&quot;b&quot;. Every other character, including control
     * characters, is passed through unchanged.
     */
    private fun escapeXml(ostream: PrintStream, text: String) {
        val length = text.length
        // For an empty text the range 0..-1 is empty and nothing is written; the callers only
        // reach here after their own emptiness test anyway.
        for (i in 0..length - 1) {
            val c = text[i]
            if (c == '"') {
                ostream.print("&quot;")
            } else if (c == '&') {
                ostream.print("&amp;")
            } else if (c == '\'') {
                ostream.print("&apos;")
            } else if (c == '<') {
                ostream.print("&lt;")
            } else if (c == '>') {
                ostream.print("&gt;")
            } else {
                ostream.print(c)
            }
        }
    }

    fun getContextRootXmiAddr(selfObject: ContextRoot, previousAddr: String): Map<Any, String> {
        val subResult = HashMap<Any, String>()
        // Only the top-level call passes "/"; nested calls get a real path and skip this, since
        // the parent has already entered the object under that path.
        if (previousAddr == "/") {
        subResult.put(selfObject, "//")
        }
        //context : ContextModel
        var i = 0
        for (sub in selfObject.getContext()) {
            // The keys are the model objects themselves, so the write pass finds an address only
            // when it looks up an object that HashMap's equals and hashCode match to one entered
            // here.
            subResult.put(sub, "" + previousAddr + "/@context." + i.toString())
            subResult.putAll(getContextModelXmiAddr(sub, "" + previousAddr + "/@context." + i.toString()))
            // i advances only after both puts, so a child and the paths beneath it share one
            // index.
            i++
        }
        return subResult
    }

    /**
     * Writes one ContextRoot element. It is the document element when isRoot is true; otherwise
     * its tag is refNameInParent plus an xsi:type naming ContextRoot. Attributes go into the start
     * tag before '>', then every context child follows in list order, then the matching end tag.
     */
    fun ContextRoottoXmi(selfObject: ContextRoot, refNameInParent: String, addrs: Map<Any, String>, ostream: PrintStream, isRoot: Boolean) {
        if (isRoot) {
            ostream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
        }
        ostream.print('<')
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:ContextRoot")
        }
        // Only the document element declares the namespaces and the XMI version; nested elements
        // are named by their role, not their type, so they carry xsi:type to say which class they
        // are.
        if (isRoot) {
            ostream.print(" xmlns:org.dorbevio.context=\"http://dorbevio.context/1.0\"")
            ostream.print(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
            ostream.print(" xmi:version=\"2.0\"")
            ostream.print(" xmlns:xmi=\"http://www.omg.org/XMI\"")
        } else {
            ostream.print(" xsi:type=\"org.dorbevio.context:ContextRoot\"")
        }
        // generated attributes
        if (selfObject.getGenerated_KMF_ID().toString().isNotEmpty()) {
            ostream.print(" generated_KMF_ID=\"")
            escapeXml(ostream, selfObject.getGenerated_KMF_ID())
            ostream.print('\"')
        }
        ostream.print('>')
        ostream.println()
        // Children get isRoot false, so none of them repeats the XML declaration or the namespace
        // declarations.
        for (so in selfObject.getContext()) {
            ContextModeltoXmi(so, "context", addrs, ostream, false)
        }
        // The end tag must repeat the name choice made for the start tag, which is why the isRoot
        // test appears again here.
        ostream.print("</")
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:ContextRoot")
        }
        ostream.print('>')
        ostream.println()
    }

    fun getContextModelXmiAddr(selfObject: ContextModel, previousAddr: String): Map<Any, String> {
        val subResult = HashMap<Any, String>()
        if (previousAddr == "/") {
        subResult.put(selfObject, "//")
        }
        //types : MetricType
        var i = 0
        for (sub in selfObject.getTypes()) {
            subResult.put(sub, "" + previousAddr + "/@types." + i.toString())
            subResult.putAll(getMetricTypeXmiAddr(sub, "" + previousAddr + "/@types." + i.toString()))
            i++
        }
        return subResult
    }

    /**
     * Writes a ContextModel with its name attribute and its types as nested "types" elements, each
     * handed to MetricTypetoXmi with isRoot false.
     */
    fun ContextModeltoXmi(selfObject: ContextModel, refNameInParent: String, addrs: Map<Any, String>, ostream: PrintStream, isRoot: Boolean) {
        if (isRoot) {
            ostream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
        }
        ostream.print('<')
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:ContextModel")
        }
        if (isRoot) {
            ostream.print(" xmlns:org.dorbevio.context=\"http://dorbevio.context/1.0\"")
            ostream.print(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
            ostream.print(" xmi:version=\"2.0\"")
            ostream.print(" xmlns:xmi=\"http://www.omg.org/XMI\"")
        } else {
            ostream.print(" xsi:type=\"org.dorbevio.context:ContextModel\"")
        }
        // NamedElement
        if (selfObject.getName().toString().isNotEmpty()) {
            ostream.print(" name=\"")
            escapeXml(ostream, selfObject.getName())
            ostream.print('\"')
        }
        ostream.print('>')
        ostream.println()
        for (so in selfObject.getTypes()) {
            MetricTypetoXmi(so, "types", addrs, ostream, false)
        }
        ostream.print("</")
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:ContextModel")
        }
        ostream.print('>')
        ostream.println()
    }

    /**
     * Adds nothing of its own beyond the "//" entry. It forwards to the mapper of whichever of the
     * four listed subtypes the object is, with previousAddr unchanged, so an object of none of
     * them maps to at most itself. When called with "/", both this method and the subtype mapper
     * put the object as "//", and the second put replaces an equal value.
     */
    fun getNamedElementXmiAddr(selfObject: NamedElement, previousAddr: String): Map<Any, String> {
        val subResult = HashMap<Any, String>()
        if (previousAddr == "/") {
        subResult.put(selfObject, "//")
        }
        //NamedElement has no outbound reference
        if (selfObject is ContextModel) {
            subResult.putAll(getContextModelXmiAddr(selfObject, previousAddr))
        } else if (selfObject is MetricType) {
            subResult.putAll(getMetricTypeXmiAddr(selfObject, previousAddr))
        } else if (selfObject is DurationHistoryMetric) {
            subResult.putAll(getDurationHistoryMetricXmiAddr(selfObject, previousAddr))
        } else if (selfObject is CounterHistoryMetric) {
            subResult.putAll(getCounterHistoryMetricXmiAddr(selfObject, previousAddr))
        }
        return subResult
    }

    /**
     * Forwards to the matching subtype's writer with every argument unchanged. Only an object of
     * none of the four listed types is written here, as an element that carries just the name
     * attribute and has no children.
     */
    fun NamedElementtoXmi(selfObject: NamedElement, refNameInParent: String, addrs: Map<Any, String>, ostream: PrintStream, isRoot: Boolean) {
        if (selfObject is ContextModel) {
            ContextModeltoXmi(selfObject, refNameInParent, addrs, ostream, isRoot)
        } else if (selfObject is MetricType) {
            MetricTypetoXmi(selfObject, refNameInParent, addrs, ostream, isRoot)
        } else if (selfObject is DurationHistoryMetric) {
            DurationHistoryMetrictoXmi(selfObject, refNameInParent, addrs, ostream, isRoot)
        } else if (selfObject is CounterHistoryMetric) {
            CounterHistoryMetrictoXmi(selfObject, refNameInParent, addrs, ostream, isRoot)
        } else {
            // In this generic case the XML declaration still comes first, but only when this
            // element is the document element.
            if (isRoot) {
                ostream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
            }
            ostream.print('<')
            if (!isRoot) {
                ostream.print(refNameInParent)
            } else {
                ostream.print("org.dorbevio.context:NamedElement")
            }
            if (isRoot) {
                ostream.print(" xmlns:org.dorbevio.context=\"http://dorbevio.context/1.0\"")
                ostream.print(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                ostream.print(" xmi:version=\"2.0\"")
                ostream.print(" xmlns:xmi=\"http://www.omg.org/XMI\"")
            } else {
                ostream.print(" xsi:type=\"org.dorbevio.context:NamedElement\"")
            }
            // NamedElement
            if (selfObject.getName().toString().isNotEmpty()) {
                ostream.print(" name=\"")
                escapeXml(ostream, selfObject.getName())
                ostream.print('\"')
            }
            ostream.print('>')
            ostream.println()
            ostream.print("</")
            if (!isRoot) {
                ostream.print(refNameInParent)
            } else {
                ostream.print("org.dorbevio.context:NamedElement")
            }
            ostream.print('>')
            ostream.println()
        }
    }

    fun getMetricTypeXmiAddr(selfObject: MetricType, previousAddr: String): Map<Any, String> {
        val subResult = HashMap<Any, String>()
        if (previousAddr == "/") {
        subResult.put(selfObject, "//")
        }
        //metrics : Metric
        var i = 0
        for (sub in selfObject.getMetrics()) {
            subResult.put(sub, "" + previousAddr + "/@metrics." + i.toString())
            subResult.putAll(getMetricXmiAddr(sub, "" + previousAddr + "/@metrics." + i.toString()))
            i++
        }
        return subResult
    }

    /**
     * Writes name and unit as attributes, each only when non-empty, then every metric as a nested
     * "metrics" element through MetrictoXmi, which forwards history subtypes to their own writers.
     */
    fun MetricTypetoXmi(selfObject: MetricType, refNameInParent: String, addrs: Map<Any, String>, ostream: PrintStream, isRoot: Boolean) {
        if (isRoot) {
            ostream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
        }
        ostream.print('<')
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:MetricType")
        }
        if (isRoot) {
            ostream.print(" xmlns:org.dorbevio.context=\"http://dorbevio.context/1.0\"")
            ostream.print(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
            ostream.print(" xmi:version=\"2.0\"")
            ostream.print(" xmlns:xmi=\"http://www.omg.org/XMI\"")
        } else {
            ostream.print(" xsi:type=\"org.dorbevio.context:MetricType\"")
        }
        // NamedElement
        if (selfObject.getName().toString().isNotEmpty()) {
            ostream.print(" name=\"")
            escapeXml(ostream, selfObject.getName())
            ostream.print('\"')
        }
        if (selfObject.getUnit().toString().isNotEmpty()) {
            ostream.print(" unit=\"")
            escapeXml(ostream, selfObject.getUnit())
            ostream.print('\"')
        }
        ostream.print('>')
        ostream.println()
        for (so in selfObject.getMetrics()) {
            MetrictoXmi(so, "metrics", addrs, ostream, false)
        }
        ostream.print("</")
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:MetricType")
        }
        ostream.print('>')
        ostream.println()
    }

    fun getMetricXmiAddr(selfObject: Metric, previousAddr: String): Map<Any, String> {
        val subResult = HashMap<Any, String>()
        if (previousAddr == "/") {
        subResult.put(selfObject, "//")
        }
        //values : MetricValue
        var i = 0
        for (sub in selfObject.getValues()) {
            subResult.put(sub, "" + previousAddr + "/@values." + i.toString())
            subResult.putAll(getMetricValueXmiAddr(sub, "" + previousAddr + "/@values." + i.toString()))
            i++
        }
        // delegate to the concrete subtype
        if (selfObject is DurationHistoryMetric) {
            subResult.putAll(getDurationHistoryMetricXmiAddr(selfObject, previousAddr))
        } else if (selfObject is CounterHistoryMetric) {
            subResult.putAll(getCounterHistoryMetricXmiAddr(selfObject, previousAddr))
        }
        return subResult
    }

    /**
     * Hands the two history subtypes to their own writers, which add their extra attributes; any
     * other Metric is written here as a plain Metric element.
     */
    fun MetrictoXmi(selfObject: Metric, refNameInParent: String, addrs: Map<Any, String>, ostream: PrintStream, isRoot: Boolean) {
        if (selfObject is DurationHistoryMetric) {
            DurationHistoryMetrictoXmi(selfObject, refNameInParent, addrs, ostream, isRoot)
        } else if (selfObject is CounterHistoryMetric) {
            CounterHistoryMetrictoXmi(selfObject, refNameInParent, addrs, ostream, isRoot)
        } else {
            if (isRoot) {
                ostream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
            }
            ostream.print('<')
            if (!isRoot) {
                ostream.print(refNameInParent)
            } else {
                ostream.print("org.dorbevio.context:Metric")
            }
            if (isRoot) {
                ostream.print(" xmlns:org.dorbevio.context=\"http://dorbevio.context/1.0\"")
                ostream.print(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                ostream.print(" xmi:version=\"2.0\"")
                ostream.print(" xmlns:xmi=\"http://www.omg.org/XMI\"")
            } else {
                ostream.print(" xsi:type=\"org.dorbevio.context:Metric\"")
            }
            // NamedElement
            if (selfObject.getName().toString().isNotEmpty()) {
                ostream.print(" name=\"")
                escapeXml(ostream, selfObject.getName())
                ostream.print('\"')
            }
            // query and syncConstraints are escaped like name; each is left out when its text is
            // empty.
            if (selfObject.getQuery().toString().isNotEmpty()) {
                ostream.print(" query=\"")
                escapeXml(ostream, selfObject.getQuery())
                ostream.print('\"')
            }
            if (selfObject.getSyncConstraints().toString().isNotEmpty()) {
                ostream.print(" syncConstraints=\"")
                escapeXml(ostream, selfObject.getSyncConstraints())
                ostream.print('\"')
            }
            if (selfObject.getSum().toString().isNotEmpty()) {
                ostream.print(" sum=\"")
                ostream.print(selfObject.getSum())
                ostream.print('\"')
            }
            // Relations
            val subsubmin = selfObject.getMin()
            if (subsubmin != null) {
                val subsubsubmin = addrs.get(subsubmin)
                if (subsubsubmin == null) {
                    throw Exception("KMF Metric Serialization error : No address found for reference min(id:" + subsubmin + " container:" + subsubmin.eContainer() + ")")
                }
                // The address goes out without escapeXml; every address is built only from
                // slashes, "@", fixed role names, dots and decimal digits, none of which need
                // escaping.
                ostream.print(" min=\""+ subsubsubmin +"\"")
            }
            val subsubmax = selfObject.getMax()
            if (subsubmax != null) {
                val subsubsubmax = addrs.get(subsubmax)
                if (subsubsubmax == null) {
                    throw Exception("KMF Metric Serialization error : No address found for reference max(id:" + subsubmax + " container:" + subsubmax.eContainer() + ")")
                }
                ostream.print(" max=\""+ subsubsubmax +"\"")
            }
            val subsubfirst = selfObject.getFirst()
            if (subsubfirst != null) {
                val subsubsubfirst = addrs.get(subsubfirst)
                if (subsubsubfirst == null) {
                    throw Exception("KMF Metric Serialization error : No address found for reference first(id:" + subsubfirst + " container:" + subsubfirst.eContainer() + ")")
                }
                ostream.print(" first=\""+ subsubsubfirst +"\"")
            }
            val subsublast = selfObject.getLast()
            if (subsublast != null) {
                val subsubsublast = addrs.get(subsublast)
                if (subsubsublast == null) {
                    throw Exception("KMF Metric Serialization error : No address found for reference last(id:" + subsublast + " container:" + subsublast.eContainer() + ")")
                }
                ostream.print(" last=\""+ subsubsublast +"\"")
            }
            // The start tag is closed only after all attributes, the reference addresses included,
            // have been written.
            ostream.print('>')
            ostream.println()
            // Each value becomes a "values" child; MetricValuetoXmi decides whether it is written
            // as a plain or a duration value.
            for (so in selfObject.getValues()) {
                MetricValuetoXmi(so, "values", addrs, ostream, false)
            }
            ostream.print("</")
            if (!isRoot) {
                ostream.print(refNameInParent)
            } else {
                ostream.print("org.dorbevio.context:Metric")
            }
            ostream.print('>')
            ostream.println()
        }
    }

    /**
     * A MetricValue contains nothing, so its map holds at most the object itself as "//" at the
     * top of the walk; for a DurationMetricValue the subtype mapper adds that same single entry.
     */
    fun getMetricValueXmiAddr(selfObject: MetricValue, previousAddr: String): Map<Any, String> {
        val subResult = HashMap<Any, String>()
        if (previousAddr == "/") {
        subResult.put(selfObject, "//")
        }
        //MetricValue has no outbound reference
        if (selfObject is DurationMetricValue) {
            subResult.putAll(getDurationMetricValueXmiAddr(selfObject, previousAddr))
        }
        return subResult
    }

    /**
     * Writes timestamp and value as escaped attributes, each only when non-empty. A
     * DurationMetricValue is forwarded instead, so that its duration fields are written too.
     */
    fun MetricValuetoXmi(selfObject: MetricValue, refNameInParent: String, addrs: Map<Any, String>, ostream: PrintStream, isRoot: Boolean) {
        if (selfObject is DurationMetricValue) {
            DurationMetricValuetoXmi(selfObject, refNameInParent, addrs, ostream, isRoot)
        } else {
            if (isRoot) {
                ostream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
            }
            ostream.print('<')
            if (!isRoot) {
                ostream.print(refNameInParent)
            } else {
                ostream.print("org.dorbevio.context:MetricValue")
            }
            if (isRoot) {
                ostream.print(" xmlns:org.dorbevio.context=\"http://dorbevio.context/1.0\"")
                ostream.print(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                ostream.print(" xmi:version=\"2.0\"")
                ostream.print(" xmlns:xmi=\"http://www.omg.org/XMI\"")
            } else {
                ostream.print(" xsi:type=\"org.dorbevio.context:MetricValue\"")
            }
            //MetricValue
            if (selfObject.getTimestamp().toString().isNotEmpty()) {
                ostream.print(" timestamp=\"")
                escapeXml(ostream, selfObject.getTimestamp())
                ostream.print('\"')
            }
            if (selfObject.getValue().toString().isNotEmpty()) {
                ostream.print(" value=\"")
                escapeXml(ostream, selfObject.getValue())
                ostream.print('\"')
            }
            ostream.print('>')
            ostream.println()
            ostream.print("</")
            if (!isRoot) {
                ostream.print(refNameInParent)
            } else {
                ostream.print("org.dorbevio.context:MetricValue")
            }
            ostream.print('>')
            ostream.println()
        }
    }

    /**
     * Returns a one-entry map at the top of the walk and an empty map anywhere below it, because
     * there the caller has already entered the object.
     */
    fun getDurationMetricValueXmiAddr(selfObject: DurationMetricValue, previousAddr: String): Map<Any, String> {
        val subResult = HashMap<Any, String>()
        if (previousAddr == "/") {
        subResult.put(selfObject, "//")
        }
        //DurationMetricValue has no outbound reference
        return subResult
    }

    /**
     * Repeats the MetricValue attributes and then adds duration and durationUnit. The element has
     * no children, so its start and end tags are written back to back, each on its own line.
     */
    fun DurationMetricValuetoXmi(selfObject: DurationMetricValue, refNameInParent: String, addrs: Map<Any, String>, ostream: PrintStream, isRoot: Boolean) {
        if (isRoot) {
            ostream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
        }
        ostream.print('<')
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:DurationMetricValue")
        }
        if (isRoot) {
            ostream.print(" xmlns:org.dorbevio.context=\"http://dorbevio.context/1.0\"")
            ostream.print(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
            ostream.print(" xmi:version=\"2.0\"")
            ostream.print(" xmlns:xmi=\"http://www.omg.org/XMI\"")
        } else {
            ostream.print(" xsi:type=\"org.dorbevio.context:DurationMetricValue\"")
        }
        //MetricValue
        if (selfObject.getTimestamp().toString().isNotEmpty()) {
            ostream.print(" timestamp=\"")
            escapeXml(ostream, selfObject.getTimestamp())
            ostream.print('\"')
        }
        if (selfObject.getValue().toString().isNotEmpty()) {
            ostream.print(" value=\"")
            escapeXml(ostream, selfObject.getValue())
            ostream.print('\"')
        }
        // DurationMetricValue
        if (selfObject.getDuration().toString().isNotEmpty()) {
            ostream.print(" duration=\"")
            ostream.print(selfObject.getDuration())
            ostream.print('\"')
        }
        if (selfObject.getDurationUnit().toString().isNotEmpty()) {
            ostream.print(" durationUnit=\"")
            escapeXml(ostream, selfObject.getDurationUnit())
            ostream.print('\"')
        }
        ostream.print('>')
        ostream.println()
        ostream.print("</")
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:DurationMetricValue")
        }
        ostream.print('>')
        ostream.println()
    }

    fun getDurationHistoryMetricXmiAddr(selfObject: DurationHistoryMetric, previousAddr: String): Map<Any, String> {
        val subResult = HashMap<Any, String>()
        if (previousAddr == "/") {
        subResult.put(selfObject, "//")
        }
        //values : MetricValue
        var i = 0
        for (sub in selfObject.getValues()) {
            subResult.put(sub, "" + previousAddr + "/@values." + i.toString())
            subResult.putAll(getMetricValueXmiAddr(sub, "" + previousAddr + "/@values." + i.toString()))
            i++
        }
        return subResult
    }

    /**
     * Writes the shared Metric attributes, then duration and durationUnit, then the four
     * references resolved through addrs, and finally the values as children. Each attribute is
     * omitted when its text form is empty.
     */
    fun DurationHistoryMetrictoXmi(selfObject: DurationHistoryMetric, refNameInParent: String, addrs: Map<Any, String>, ostream: PrintStream, isRoot: Boolean) {
        if (isRoot) {
            ostream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
        }
        ostream.print('<')
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:DurationHistoryMetric")
        }
        if (isRoot) {
            ostream.print(" xmlns:org.dorbevio.context=\"http://dorbevio.context/1.0\"")
            ostream.print(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
            ostream.print(" xmi:version=\"2.0\"")
            ostream.print(" xmlns:xmi=\"http://www.omg.org/XMI\"")
        } else {
            ostream.print(" xsi:type=\"org.dorbevio.context:DurationHistoryMetric\"")
        }
        // NamedElement
        if (selfObject.getName().toString().isNotEmpty()) {
            ostream.print(" name=\"")
            escapeXml(ostream, selfObject.getName())
            ostream.print('\"')
        }
        if (selfObject.getQuery().toString().isNotEmpty()) {
            ostream.print(" query=\"")
            escapeXml(ostream, selfObject.getQuery())
            ostream.print('\"')
        }
        if (selfObject.getSyncConstraints().toString().isNotEmpty()) {
            ostream.print(" syncConstraints=\"")
            escapeXml(ostream, selfObject.getSyncConstraints())
            ostream.print('\"')
        }
        if (selfObject.getSum().toString().isNotEmpty()) {
            ostream.print(" sum=\"")
            ostream.print(selfObject.getSum())
            ostream.print('\"')
        }
        // DurationHistoryMetric
        if (selfObject.getDuration().toString().isNotEmpty()) {
            ostream.print(" duration=\"")
            ostream.print(selfObject.getDuration())
            ostream.print('\"')
        }
        if (selfObject.getDurationUnit().toString().isNotEmpty()) {
            ostream.print(" durationUnit=\"")
            escapeXml(ostream, selfObject.getDurationUnit())
            ostream.print('\"')
        }
        // Relations
        val subsubmin = selfObject.getMin()
        if (subsubmin != null) {
            val subsubsubmin = addrs.get(subsubmin)
            if (subsubsubmin == null) {
                throw Exception("KMF DurationHistoryMetric Serialization error : No address found for reference min(id:" + subsubmin + " container:" + subsubmin.eContainer() + ")")
            }
            ostream.print(" min=\""+ subsubsubmin +"\"")
        }
        val subsubmax = selfObject.getMax()
        if (subsubmax != null) {
            val subsubsubmax = addrs.get(subsubmax)
            if (subsubsubmax == null) {
                throw Exception("KMF DurationHistoryMetric Serialization error : No address found for reference max(id:" + subsubmax + " container:" + subsubmax.eContainer() + ")")
            }
            ostream.print(" max=\""+ subsubsubmax +"\"")
        }
        val subsubfirst = selfObject.getFirst()
        if (subsubfirst != null) {
            val subsubsubfirst = addrs.get(subsubfirst)
            if (subsubsubfirst == null) {
                throw Exception("KMF DurationHistoryMetric Serialization error : No address found for reference first(id:" + subsubfirst + " container:" + subsubfirst.eContainer() + ")")
            }
            ostream.print(" first=\""+ subsubsubfirst +"\"")
        }
        val subsublast = selfObject.getLast()
        if (subsublast != null) {
            val subsubsublast = addrs.get(subsublast)
            if (subsubsublast == null) {
                throw Exception("KMF DurationHistoryMetric Serialization error : No address found for reference last(id:" + subsublast + " container:" + subsublast.eContainer() + ")")
            }
            ostream.print(" last=\""+ subsubsublast +"\"")
        }
        ostream.print('>')
        ostream.println()
        // Children are written only after the start tag is closed, in the order getValues returns
        // them.
        for (so in selfObject.getValues()) {
            MetricValuetoXmi(so, "values", addrs, ostream, false)
        }
        ostream.print("</")
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:DurationHistoryMetric")
        }
        ostream.print('>')
        ostream.println()
    }

    fun getCounterHistoryMetricXmiAddr(selfObject: CounterHistoryMetric, previousAddr: String): Map<Any, String> {
        val subResult = HashMap<Any, String>()
        if (previousAddr == "/") {
        subResult.put(selfObject, "//")
        }
        //values : MetricValue
        var i = 0
        for (sub in selfObject.getValues()) {
            subResult.put(sub, "" + previousAddr + "/@values." + i.toString())
            subResult.putAll(getMetricValueXmiAddr(sub, "" + previousAddr + "/@values." + i.toString()))
            i++
        }
        return subResult
    }

    /**
     * Writes the shared Metric attributes plus number, then the four reference addresses, then the
     * values, in the same tag layout as the other writers.
     */
    fun CounterHistoryMetrictoXmi(selfObject: CounterHistoryMetric, refNameInParent: String, addrs: Map<Any, String>, ostream: PrintStream, isRoot: Boolean) {
        if (isRoot) {
            ostream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
        }
        ostream.print('<')
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:CounterHistoryMetric")
        }
        if (isRoot) {
            ostream.print(" xmlns:org.dorbevio.context=\"http://dorbevio.context/1.0\"")
            ostream.print(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
            ostream.print(" xmi:version=\"2.0\"")
            ostream.print(" xmlns:xmi=\"http://www.omg.org/XMI\"")
        } else {
            ostream.print(" xsi:type=\"org.dorbevio.context:CounterHistoryMetric\"")
        }
        // NamedElement
        if (selfObject.getName().toString().isNotEmpty()) {
            ostream.print(" name=\"")
            escapeXml(ostream, selfObject.getName())
            ostream.print('\"')
        }
        if (selfObject.getQuery().toString().isNotEmpty()) {
            ostream.print(" query=\"")
            escapeXml(ostream, selfObject.getQuery())
            ostream.print('\"')
        }
        if (selfObject.getSyncConstraints().toString().isNotEmpty()) {
            ostream.print(" syncConstraints=\"")
            escapeXml(ostream, selfObject.getSyncConstraints())
            ostream.print('\"')
        }
        if (selfObject.getSum().toString().isNotEmpty()) {
            ostream.print(" sum=\"")
            ostream.print(selfObject.getSum())
            ostream.print('\"')
        }
        //number
        if (selfObject.getNumber().toString().isNotEmpty()) {
            ostream.print(" number=\"")
            ostream.print(selfObject.getNumber())
            ostream.print('\"')
        }
        // Relations
        val subsubmin = selfObject.getMin()
        if (subsubmin != null) {
            val subsubsubmin = addrs.get(subsubmin)
            if (subsubsubmin == null) {
                throw Exception("KMF CounterHistoryMetric Serialization error : No address found for reference min(id:" + subsubmin + " container:" + subsubmin.eContainer() + ")")
            }
            ostream.print(" min=\""+ subsubsubmin +"\"")
        }
        val subsubmax = selfObject.getMax()
        if (subsubmax != null) {
            val subsubsubmax = addrs.get(subsubmax)
            if (subsubsubmax == null) {
                throw Exception("KMF CounterHistoryMetric Serialization error : No address found for reference max(id:" + subsubmax + " container:" + subsubmax.eContainer() + ")")
            }
            ostream.print(" max=\""+ subsubsubmax +"\"")
        }
        val subsubfirst = selfObject.getFirst()
        if (subsubfirst != null) {
            val subsubsubfirst = addrs.get(subsubfirst)
            if (subsubsubfirst == null) {
                throw Exception("KMF CounterHistoryMetric Serialization error : No address found for reference first(id:" + subsubfirst + " container:" + subsubfirst.eContainer() + ")")
            }
            ostream.print(" first=\""+ subsubsubfirst +"\"")
        }
        val subsublast = selfObject.getLast()
        if (subsublast != null) {
            val subsubsublast = addrs.get(subsublast)
            if (subsubsublast == null) {
                throw Exception("KMF CounterHistoryMetric Serialization error : No address found for reference last(id:" + subsublast + " container:" + subsublast.eContainer() + ")")
            }
            ostream.print(" last=\""+ subsubsublast +"\"")
        }
        ostream.print('>')
        ostream.println()
        // Values are always written through MetricValuetoXmi under the role "values", which
        // forwards a DurationMetricValue to its own writer.
        for (so in selfObject.getValues()) {
            MetricValuetoXmi(so, "values", addrs, ostream, false)
        }
        ostream.print("</")
        if (!isRoot) {
            ostream.print(refNameInParent)
        } else {
            ostream.print("org.dorbevio.context:CounterHistoryMetric")
        }
        ostream.print('>')
        ostream.println()
    }

}
