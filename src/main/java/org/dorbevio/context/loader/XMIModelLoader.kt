/*
 * Reads an XMI document from a string or a byte stream with StAX and rebuilds the context model
 * objects it describes. deserialize walks the top-level events and hands each recognised root
 * element to a load method for that kind. The load method creates the object through the factory
 * held by mainFactory, copies its unprefixed attributes, and recurses into child elements for
 * containment. Within one load, all load methods share a single LoadingContext holding the reader,
 * a map from path-style ids such as "/0/@context.1" to created objects, per-container child
 * counters, and a queue of deferred reference fixes. The fixes run only after the whole document
 * has been read, so references may point forward.
 */
package org.dorbevio.context.loader

import java.io.BufferedInputStream
import java.io.InputStream
import java.io.StringReader

import javax.xml.stream.XMLInputFactory
import javax.xml.stream.XMLStreamConstants
import javax.xml.stream.XMLStreamReader

import org.dorbevio.context.ContextFactory
import org.dorbevio.context.factory.MainFactory
import org.dorbevio.context.util.Constants
import org.dorbevio.modeling.api.ModelLoader
import org.dorbevio.modeling.api.util.ActionType

/**
 * Between calls an instance keeps only its factory holder; all parse state lives in the
 * LoadingContext that deserialize creates for each load.
 */
class XMIModelLoader : ModelLoader {

    /**
     * Every create call below goes through this holder, so the context factory set here decides
     * which concrete classes later loads produce.
     */
    private var mainFactory : MainFactory = MainFactory()
    /**
     * Takes effect for loads started afterwards, because each load method asks mainFactory for the
     * factory at the moment it creates an object.
     */
    fun setContextFactory (fct: ContextFactory) {
        mainFactory.setContextFactory(fct)
    }

	/**
	 * Returns the loaded roots, or null after printing a message when the new reader reports no
	 * events.
	 */
	override fun loadModelFromString(str: String):List<Any>? {
		val xifact = XMLInputFactory.newInstance()
		// properties only apply to readers created afterwards
		xifact?.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false)
		xifact?.setProperty(XMLInputFactory.IS_VALIDATING, false)
		// A StringReader supplies characters that are already decoded, so an encoding declaration
		// inside the text does not change how it is read.
		val xmiReader = xifact?.createXMLStreamReader(StringReader(str))
		// deserialize is only reached with a reader that still has events; otherwise the method
		// falls through to the null return.
		if(xmiReader != null && xmiReader.hasNext()) {
			return deserialize(xmiReader)
		} else {
			println("Loader::Noting in the String !")
		}
		return null
	}

	/**
	 * Same flow as loadModelFromString but over bytes; nothing here closes inputStream, so the
	 * caller keeps ownership of it.
	 */
	override fun loadModelFromStream(inputStream: InputStream): List<Any>? {
		// The parser is handed the bytes, so it decodes them by the XML encoding declaration.
		val buffered = BufferedInputStream(inputStream)
		val xifact = XMLInputFactory.newInstance()
		// properties only apply to readers created afterwards
		xifact?.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false)
		xifact?.setProperty(XMLInputFactory.IS_VALIDATING, false)
		val xmiReader = xifact?.createXMLStreamReader(buffered)
		if(xmiReader != null && xmiReader.hasNext()) {
			return deserialize(xmiReader)
		} else {
			println("Loader::Noting in the file !")
		}
		return null
	}

	/**
	 * Consumes the reader event by event from its current position. Each START_ELEMENT whose local
	 * name matches a root kind is loaded in full by its loader and appended to the result. The
	 * loader leaves the reader at or inside that element's end, and the next call to next steps
	 * past it. The loop stops at the first END_ELEMENT or END_DOCUMENT it sees itself, then runs
	 * the queued reference fixes.
	 */
	private fun deserialize(xmiReader : XMLStreamReader): List<Any> {
		// A fresh context per load keeps ids, counters and pending fixes from leaking between
		// documents.
		val ldcontext = LoadingContext()
		// Every loader reads through the context's reader, so it must be set before any loader
		// runs.
		ldcontext.setXmiReader(xmiReader)
		while(xmiReader.hasNext()) {
			val nextTag = xmiReader.next()
			when{
				(nextTag == XMLStreamConstants.START_ELEMENT) -> {
					val localName = xmiReader.getLocalName()
					if(localName != null) {
						// A root's id is its position among the roots already loaded: the first is
						// "/0", the second "/1". All child ids extend these, and the "//..."
						// references rewritten by the loaders are anchored at "/0".
						val modelElemIndex = ldcontext.getLoadedRoots().size
						// The labelled loop runs at most once. Each matching branch breaks out
						// after loading, and the final break ends it when no name matched; then
						// nothing is added and the outer loop moves on to the next event.
						header@ while (true)
						{
							// The whole local name is matched, so each root kind reaches its own
							// loader.
							if(localName == Constants.CN_ContextRoot){
								ldcontext.getLoadedRoots().add(loadContextRootElement("/" + modelElemIndex , ldcontext))
								break@header
							}
							if(localName == Constants.CN_ContextModel){
								ldcontext.getLoadedRoots().add(loadContextModelElement("/" + modelElemIndex , ldcontext))
								break@header
							}
							if(localName == Constants.CN_NamedElement){
								ldcontext.getLoadedRoots().add(loadNamedElementElement("/" + modelElemIndex , ldcontext))
								break@header
							}
							if(localName == Constants.CN_MetricType){
								ldcontext.getLoadedRoots().add(loadMetricTypeElement("/" + modelElemIndex , ldcontext))
								break@header
							}
							if(localName == Constants.CN_Metric){
								ldcontext.getLoadedRoots().add(loadMetricElement("/" + modelElemIndex , ldcontext))
								break@header
							}
							if(localName == Constants.CN_MetricValue){
								ldcontext.getLoadedRoots().add(loadMetricValueElement("/" + modelElemIndex , ldcontext))
								break@header
							}
							if(localName == Constants.CN_DurationMetricValue){
								ldcontext.getLoadedRoots().add(loadDurationMetricValueElement("/" + modelElemIndex , ldcontext))
								break@header
							}
							if(localName == Constants.CN_DurationHistoryMetric){
								ldcontext.getLoadedRoots().add(loadDurationHistoryMetricElement("/" + modelElemIndex , ldcontext))
								break@header
							}
							if(localName == Constants.CN_CounterHistoryMetric){
								ldcontext.getLoadedRoots().add(loadCounterHistoryMetricElement("/" + modelElemIndex , ldcontext))
								break@header
							}
							break
						}
					} else {
						System.out.println("Tried to read a tag with null tag_name.")
					}
				}
				(nextTag == XMLStreamConstants.END_ELEMENT) ->{
					// Root loaders consume their own end tags, so an END_ELEMENT seen here belongs
					// to an enclosing or unrecognised element, and parsing ends at it.
					break
				}
				(nextTag == XMLStreamConstants.END_DOCUMENT) ->{
					break
				}
			}
		}
		// Fixes run only now, when the id map holds every loaded element, so a reference to an
		// element that appears later in the file can be found. They run in the order they were
		// queued.
		ldcontext.getResolvers().forEach { res  ->  res.run() }
		return ldcontext.getLoadedRoots()
	}

	/**
	 * Expects the reader on the element's START_ELEMENT. Registers the new object under elementId
	 * first, then copies the unprefixed attributes; prefixed ones such as xsi:type fail the prefix
	 * check and are skipped. Unknown names are reported on stderr and otherwise ignored.
	 */
	private fun loadDurationMetricValueElement(elementId : String, context: LoadingContext): org.dorbevio.context.DurationMetricValue {
		val modelElem = mainFactory.getContextFactory().createDurationMetricValue()
		context.getMap().put(elementId, modelElem)
		var attrName:String?
		var valueAtt:String?
		var prefix:String?
		val xmiReader = context.getXmiReader()!!
		for(i in 0..xmiReader.getAttributeCount()-1) {
			prefix = xmiReader.getAttributePrefix(i)
			if(prefix == null || prefix.isEmpty()) {
				attrName = xmiReader.getAttributeLocalName(i)
				valueAtt = xmiReader.getAttributeValue(i)
				if(valueAtt != null) {
					if(attrName == Constants.att_timestamp) {
						modelElem.setTimestamp(valueAtt)
					}
					else
					if(attrName == Constants.att_value) {
						modelElem.setValue(valueAtt)
					}
					else
					if(attrName == Constants.att_duration) {
						modelElem.setDuration(valueAtt.toDouble())
					}
					else
					if(attrName == Constants.att_durationUnit) {
						modelElem.setDurationUnit(valueAtt)
					}
					else
					{
						System.err.println("DurationMetricValue>>AttributeName not in cases:" + attrName)
					}
				}
			}
		}
		// Moves to the next tag, skipping whitespace and comments. For an element without children
		// this is its own END_ELEMENT, which the caller's loop then steps past. Non-whitespace
		// text here makes nextTag throw.
		xmiReader.nextTag()
		return modelElem
	}

	/**
	 * Chooses the concrete class from xsi:type, either delegating or loading inline. The reader is
	 * not advanced while scanning attributes, so a delegated loader sees the same START_ELEMENT.
	 */
	private fun loadMetricValueElement(elementId : String, context: LoadingContext): org.dorbevio.context.MetricValue {
		val xmiReader = context.getXmiReader()!!
		var xsitype:String? = null
		// xsi:type is looked for among the attributes; without one, the element is loaded as a
		// plain MetricValue.
		for(i in 0..xmiReader.getAttributeCount()-1) {
			val attrName = xmiReader.getAttributeLocalName(i)
			val prefix = xmiReader.getAttributePrefix(i)
			// Dispatches on xsi:type, either the full "org.dorbevio.context:" form or any
			// prefix ending in "context:".
			if(attrName == Constants.LOADER_XMI_LOCAL_NAME && prefix == Constants.LOADER_XMI_XSI) {
				xsitype = xmiReader.getAttributeValue(i)
				break
			}
		}
		when{
		(xsitype != null && (xsitype == "org.dorbevio.context:DurationMetricValue" || xsitype.endsWith("context:DurationMetricValue"))) -> {
				// A value such as "mycontext:DurationMetricValue" also matches through endsWith,
				// and the suffixes of the two branches cannot both match one value.
				return loadDurationMetricValueElement(elementId, context)
			}
		}
		when{
		(xsitype == null || xsitype == "org.dorbevio.context:MetricValue" || xsitype.endsWith("context:MetricValue")) -> {
				// Inline path for a plain MetricValue, taken also when no xsi:type attribute was
				// found.
				var attrName:String?
				var valueAtt:String?
				var prefix:String?
				val modelElem = mainFactory.getContextFactory().createMetricValue()
				// Registering under elementId, for example
				// "/0/@context.0/@types.0/@metrics.0/@values.2", is what lets min, max, first and
				// last references to this value be found.
				context.getMap().put(elementId, modelElem)
				for(i in 0..xmiReader.getAttributeCount()-1) {
					prefix = xmiReader.getAttributePrefix(i)
					if(prefix == null || prefix.isEmpty()) {
						attrName = xmiReader.getAttributeLocalName(i)
						valueAtt = xmiReader.getAttributeValue(i)
						if(valueAtt != null) {
							if(attrName == Constants.att_timestamp) {
								modelElem.setTimestamp(valueAtt)
							}
							else
							if(attrName == Constants.att_value) {
								modelElem.setValue(valueAtt)
							}
							else
							{
								System.err.println("MetricValue>>AttributeName not in cases:" + attrName)
							}
						}
					}
				}
				xmiReader.nextTag()
				return modelElem
			}
		}
		// Reached only when xsi:type is present and names neither MetricValue nor
		// DurationMetricValue.
		throw UnsupportedOperationException("Processor for MetricValue has no mapping for type:" + xsitype + " elementId:" + elementId)
	}

	/**
	 * Reads the scalar attributes and the four single-valued references to MetricValue objects. It
	 * then walks the children, loading each values element as a MetricValue, until the END_ELEMENT
	 * carrying this element's own local name.
	 */
	private fun loadCounterHistoryMetricElement(elementId : String, context: LoadingContext): org.dorbevio.context.CounterHistoryMetric {
		val xmiReader = context.getXmiReader()!!
		var prefix:String?
		var attrName:String?
		var valueAtt : String?
		val elementTagName = xmiReader.getLocalName()
		val modelElem = mainFactory.getContextFactory().createCounterHistoryMetric()
		context.getMap().put(elementId, modelElem)
		for(i in 0..xmiReader.getAttributeCount()-1) {
			prefix = xmiReader.getAttributePrefix(i)
			if(prefix == null || prefix.isEmpty()) {
				attrName = xmiReader.getAttributeLocalName(i)

				valueAtt = xmiReader.getAttributeValue(i)
				if(valueAtt != null) {
					if(attrName == Constants.att_name) {
						modelElem.setName(valueAtt)
					}
					else
					if(attrName == Constants.att_query) {
						modelElem.setQuery(valueAtt)
					}
					else
					if(attrName == Constants.att_syncConstraints) {
						modelElem.setSyncConstraints(valueAtt)
					}
					else
					if(attrName == Constants.att_sum) {
						modelElem.setSum(valueAtt.toDouble())
					}
					else
					if(attrName == Constants.att_number) {
						// toInt rejects text such as "3.0" or an out-of-range number with
						// NumberFormatException.
						modelElem.setNumber(valueAtt.toInt())
					}
					else
					if(attrName == Constants.ref_min)
					{
						var xmiRef:String?
						val ss = valueAtt.split(" ")
						// The attribute may hold several space-separated references, and each
						// token is looked up and handled on its own.
						for(i in 0..ss.size-1)
						{
							xmiRef = ss[i]
							// Example: "#//@values.0" loses the "#" to give "//@values.0". The
							// next line rewrites the "//" form as "/0/@values.0", so such
							// references always point into the root with id "/0".
							xmiRef = if(xmiRef.startsWith("#")) xmiRef.substring(1) else xmiRef
							xmiRef = if(xmiRef.startsWith("//")) "/0" + xmiRef.substring(1) else xmiRef

							val ref = context.getMap().get(xmiRef)
							// Attributes are read before any child is loaded, so a reference to
							// one of this metric's own values is never in the map yet and always
							// takes the deferred path.
							if(ref != null) {
									// The cast throws ClassCastException if the id names an object
									// that is not a MetricValue.
									modelElem.setMin(ref as org.dorbevio.context.MetricValue)
								}
								else
								{
									// The queued fix records the target object, the reference name
									// and the rewritten id; deserialize runs it after the whole
									// document is loaded.
									context.getResolvers().add(XMIResolveCommand(context, modelElem, ActionType.SET, Constants.ref_min, xmiRef))
								}
						}
					}
					else
					if(attrName == Constants.ref_max)
					{
						var xmiRef:String?
						val ss = valueAtt.split(" ")
						// Same tokenising, "#" stripping and "//" anchoring as for min.
						for(i in 0..ss.size-1)
						{
							xmiRef = ss[i]
							xmiRef = if(xmiRef.startsWith("#")) xmiRef.substring(1) else xmiRef
							xmiRef = if(xmiRef.startsWith("//")) "/0" + xmiRef.substring(1) else xmiRef

							val ref = context.getMap().get(xmiRef)
							if(ref != null) {
									modelElem.setMax(ref as org.dorbevio.context.MetricValue)
								}
								else
								{
									context.getResolvers().add(XMIResolveCommand(context, modelElem, ActionType.SET, Constants.ref_max, xmiRef))
								}
						}
					}
					else
					if(attrName == Constants.ref_first)
					{
						var xmiRef:String?
						val ss = valueAtt.split(" ")
						for(i in 0..ss.size-1)
						{
							xmiRef = ss[i]
							xmiRef = if(xmiRef.startsWith("#")) xmiRef.substring(1) else xmiRef
							xmiRef = if(xmiRef.startsWith("//")) "/0" + xmiRef.substring(1) else xmiRef

							val ref = context.getMap().get(xmiRef)
							if(ref != null) {
									modelElem.setFirst(ref as org.dorbevio.context.MetricValue)
								}
								else
								{
									context.getResolvers().add(XMIResolveCommand(context, modelElem, ActionType.SET, Constants.ref_first, xmiRef))
								}
						}
					}
					else
					if(attrName == Constants.ref_last)
					{
						var xmiRef:String?
						val ss = valueAtt.split(" ")
						for(i in 0..ss.size-1)
						{
							xmiRef = ss[i]
							xmiRef = if(xmiRef.startsWith("#")) xmiRef.substring(1) else xmiRef
							xmiRef = if(xmiRef.startsWith("//")) "/0" + xmiRef.substring(1) else xmiRef

							val ref = context.getMap().get(xmiRef)
							if(ref != null) {
									modelElem.setLast(ref as org.dorbevio.context.MetricValue)
								}
								else
								{
									context.getResolvers().add(XMIResolveCommand(context, modelElem, ActionType.SET, Constants.ref_last, xmiRef))
								}
						}
					}
					else
					{
						System.err.println("CounterHistoryMetric>>AttributeName not in cases:" + attrName)
					}
				}
			}
		}
		var endTag = false
		while(!(endTag)) {
			// nextTag throws on non-whitespace text, so character content directly inside this
			// element aborts the load.
			val nextTag = xmiReader.nextTag()
			when{
				(nextTag == XMLStreamConstants.START_ELEMENT) -> {
					// Children with other names are not loaded. Their events pass through this
					// loop, and their END_ELEMENT is ignored unless its local name equals
					// elementTagName.
					if(xmiReader.getLocalName() == Constants.ref_values)
					{
						// Counter keyed "<elementId>/@values". A missing entry means no values
						// child yet, so the first child gets ".0", e.g. "/0/@values.0", and the
						// next ".1".
						var currentIndex = context.getElementsCount().get(elementId + "/@values")
						currentIndex = if (currentIndex == null) {0} else {currentIndex}
						val valuesElementId = elementId + "/@values." + (currentIndex)
						modelElem.addValues(loadMetricValueElement(valuesElementId, context))
						// Stored after the child is loaded; the child's own nested counters use
						// keys with a longer prefix, so they never collide with this one.
						context.getElementsCount().put(elementId + "/@values", (currentIndex+1))
					}
				}
				(nextTag == XMLStreamConstants.END_ELEMENT) -> {
					if(xmiReader.getLocalName() == elementTagName) {
						endTag = true
					}
				}
			}
		}
		return modelElem
	}

	/**
	 * Same structure as loadCounterHistoryMetricElement, with duration and durationUnit in place
	 * of number.
	 */
	private fun loadDurationHistoryMetricElement(elementId : String, context: LoadingContext): org.dorbevio.context.DurationHistoryMetric {
		val xmiReader = context.getXmiReader()!!
		var prefix:String?
		var attrName:String?
		var valueAtt : String?
		val elementTagName = xmiReader.getLocalName()
		val modelElem = mainFactory.getContextFactory().createDurationHistoryMetric()
		context.getMap().put(elementId, modelElem)
		for(i in 0..xmiReader.getAttributeCount()-1) {
			prefix = xmiReader.getAttributePrefix(i)
			if(prefix == null || prefix.isEmpty()) {
				attrName = xmiReader.getAttributeLocalName(i)

				valueAtt = xmiReader.getAttributeValue(i)
				if(valueAtt != null) {
					if(attrName == Constants.att_name) {
						modelElem.setName(valueAtt)
					}
					else
					if(attrName == Constants.att_query) {
						modelElem.setQuery(valueAtt)
					}
					else
					if(attrName == Constants.att_syncConstraints) {
						modelElem.setSyncConstraints(valueAtt)
					}
					else
					if(attrName == Constants.att_sum) {
						modelElem.setSum(valueAtt.toDouble())
					}
					else
					if(attrName == Constants.att_duration) {
						modelElem.setDuration(valueAtt.toDouble())
					}
					else
					if(attrName == Constants.att_durationUnit) {
						modelElem.setDurationUnit(valueAtt)
					}
					else
					if(attrName == Constants.ref_min)
					{
						var xmiRef:String?
						val ss = valueAtt.split(" ")
						for(i in 0..ss.size-1)
						{
							xmiRef = ss[i]
							xmiRef = if(xmiRef.startsWith("#")) xmiRef.substring(1) else xmiRef
							// Same rewriting as everywhere else: "#//@values.1" becomes
							// "/0/@values.1" before the map lookup.
							xmiRef = if(xmiRef.startsWith("//")) "/0" + xmiRef.substring(1) else xmiRef

							val ref = context.getMap().get(xmiRef)
							if(ref != null) {
									modelElem.setMin(ref as org.dorbevio.context.MetricValue)
								}
								else
								{
									context.getResolvers().add(XMIResolveCommand(context, modelElem, ActionType.SET, Constants.ref_min, xmiRef))
								}
						}
					}
					else
					if(attrName == Constants.ref_max)
					{
						var xmiRef:String?
						val ss = valueAtt.split(" ")
						for(i in 0..ss.size-1)
						{
							xmiRef = ss[i]
							xmiRef = if(xmiRef.startsWith("#")) xmiRef.substring(1) else xmiRef
							xmiRef = if(xmiRef.startsWith("//")) "/0" + xmiRef.substring(1) else xmiRef

							val ref = context.getMap().get(xmiRef)
							if(ref != null) {
									modelElem.setMax(ref as org.dorbevio.context.MetricValue)
								}
								else
								{
									context.getResolvers().add(XMIResolveCommand(context, modelElem, ActionType.SET, Constants.ref_max, xmiRef))
								}
						}
					}
					else
					if(attrName == Constants.ref_first)
					{
						var xmiRef:String?
						val ss = valueAtt.split(" ")
						for(i in 0..ss.size-1)
						{
							xmiRef = ss[i]
							xmiRef = if(xmiRef.startsWith("#")) xmiRef.substring(1) else xmiRef
							xmiRef = if(xmiRef.startsWith("//")) "/0" + xmiRef.substring(1) else xmiRef

							val ref = context.getMap().get(xmiRef)
							if(ref != null) {
									modelElem.setFirst(ref as org.dorbevio.context.MetricValue)
								}
								else
								{
									context.getResolvers().add(XMIResolveCommand(context, modelElem, ActionType.SET, Constants.ref_first, xmiRef))
								}
						}
					}
					else
					if(attrName == Constants.ref_last)
					{
						var xmiRef:String?
						val ss = valueAtt.split(" ")
						for(i in 0..ss.size-1)
						{
							xmiRef = ss[i]
							xmiRef = if(xmiRef.startsWith("#")) xmiRef.substring(1) else xmiRef
							xmiRef = if(xmiRef.startsWith("//")) "/0" + xmiRef.substring(1) else xmiRef

							val ref = context.getMap().get(xmiRef)
							if(ref != null) {
									modelElem.setLast(ref as org.dorbevio.context.MetricValue)
								}
								else
								{
									context.getResolvers().add(XMIResolveCommand(context, modelElem, ActionType.SET, Constants.ref_last, xmiRef))
								}
						}
					}
					else
					{
						System.err.println("DurationHistoryMetric>>AttributeName not in cases:" + attrName)
					}
				}
			}
		}
		var endTag = false
		while(!(endTag)) {
			val nextTag = xmiReader.nextTag()
			when{
				(nextTag == XMLStreamConstants.START_ELEMENT) -> {
					if(xmiReader.getLocalName() == Constants.ref_values)
					{
						var currentIndex = context.getElementsCount().get(elementId + "/@values")
						currentIndex = if (currentIndex == null) {0} else {currentIndex}
						val valuesElementId = elementId + "/@values." + (currentIndex)
						// Each child may come back as a MetricValue or a DurationMetricValue,
						// depending on that child's own xsi:type.
						modelElem.addValues(loadMetricValueElement(valuesElementId, context))
						context.getElementsCount().put(elementId + "/@values", (currentIndex+1))
					}
				}
				(nextTag == XMLStreamConstants.END_ELEMENT) -> {
					if(xmiReader.getLocalName() == elementTagName) {
						endTag = true
					}
				}
			}
		}
		return modelElem
	}

	/**
	 * Never builds an object itself. It finds the xsi:type attribute and hands the element, with
	 * the reader still on its START_ELEMENT, to the CounterHistoryMetric or DurationHistoryMetric
	 * loader, which registers it under currentElementId. Without xsi:type, or with any other type,
	 * the load ends with UnsupportedOperationException.
	 */
	private fun loadMetricElement(currentElementId : String, context: LoadingContext): org.dorbevio.context.Metric {
		val xmiReader = context.getXmiReader()!!
		var prefix:String?
		var attrName:String?
		for(i in 0..xmiReader.getAttributeCount()-1) {
			attrName = xmiReader.getAttributeLocalName(i)
			prefix = xmiReader.getAttributePrefix(i)
			// Only the first xsi:type attribute decides, because this branch always returns or
			// throws.
			if(attrName == Constants.LOADER_XMI_LOCAL_NAME && prefix == Constants.LOADER_XMI_XSI) {
				val xsitypeValue = xmiReader.getAttributeValue(i)
				when{
					(xsitypeValue == "org.dorbevio.context:CounterHistoryMetric" || xsitypeValue!!.endsWith("context:CounterHistoryMetric")) -> {
						return loadCounterHistoryMetricElement(currentElementId, context)
					}
				}
				when{
					(xsitypeValue == "org.dorbevio.context:DurationHistoryMetric" || xsitypeValue!!.endsWith("context:DurationHistoryMetric")) -> {
						return loadDurationHistoryMetricElement(currentElementId, context)
					}
				}
				throw UnsupportedOperationException("Processor for Metric has no mapping for type:" + attrName + "/raw=" + xmiReader.getAttributeValue(i) + " elementId:" + currentElementId)
			}
		}
		throw UnsupportedOperationException("Processor for Metric has no mapping for type: id" + currentElementId)
	}

	/**
	 * Copies name and unit, then loads each metrics child through loadMetricElement, which picks
	 * the concrete metric from the child's xsi:type.
	 */
	private fun loadMetricTypeElement(elementId : String, context: LoadingContext): org.dorbevio.context.MetricType {
		val xmiReader = context.getXmiReader()!!
		var prefix:String?
		var attrName:String?
		var valueAtt : String?
		val elementTagName = xmiReader.getLocalName()
		val modelElem = mainFactory.getContextFactory().createMetricType()
		context.getMap().put(elementId, modelElem)
		for(i in 0..xmiReader.getAttributeCount()-1) {
			prefix = xmiReader.getAttributePrefix(i)
			if(prefix == null || prefix.isEmpty()) {
				attrName = xmiReader.getAttributeLocalName(i)

				valueAtt = xmiReader.getAttributeValue(i)
				if(valueAtt != null) {
					if(attrName == Constants.att_name) {
						modelElem.setName(valueAtt)
					}
					else
					if(attrName == Constants.att_unit) {
						modelElem.setUnit(valueAtt)
					}
					else
					{
						System.err.println("MetricType>>AttributeName not in cases:" + attrName)
					}
				}
			}
		}
		var endTag = false
		while(!(endTag)) {
			val nextTag = xmiReader.nextTag()
			when{
				(nextTag == XMLStreamConstants.START_ELEMENT) -> {
					if(xmiReader.getLocalName() == Constants.ref_metrics)
					{
						// Ids come out as "<elementId>/@metrics.0", "/@metrics.1" and so on, in
						// document order; these are the ids the metric loaders register.
						var currentIndex = context.getElementsCount().get(elementId + "/@metrics")
						currentIndex = if (currentIndex == null) {0} else {currentIndex}
						val metricsElementId = elementId + "/@metrics." + (currentIndex)
						modelElem.addMetrics(loadMetricElement(metricsElementId, context))
						context.getElementsCount().put(elementId + "/@metrics", (currentIndex+1))
					}
				}
				(nextTag == XMLStreamConstants.END_ELEMENT) -> {
					if(xmiReader.getLocalName() == elementTagName) {
						endTag = true
					}
				}
			}
		}
		return modelElem
	}

	/**
	 * Copies name, then loads each types child as a MetricType, numbering them like the other
	 * containers.
	 */
	private fun loadContextModelElement(elementId : String, context: LoadingContext): org.dorbevio.context.ContextModel {
		val xmiReader = context.getXmiReader()!!
		var prefix:String?
		var attrName:String?
		var valueAtt : String?
		val elementTagName = xmiReader.getLocalName()
		val modelElem = mainFactory.getContextFactory().createContextModel()
		context.getMap().put(elementId, modelElem)
		for(i in 0..xmiReader.getAttributeCount()-1) {
			prefix = xmiReader.getAttributePrefix(i)
			if(prefix == null || prefix.isEmpty()) {
				attrName = xmiReader.getAttributeLocalName(i)

				valueAtt = xmiReader.getAttributeValue(i)
				if(valueAtt != null) {
					if(attrName == Constants.att_name) {
						modelElem.setName(valueAtt)
					}
					else
					{
						System.err.println("ContextModel>>AttributeName not in cases:" + attrName)
					}
				}
			}
		}
		var endTag = false
		while(!(endTag)) {
			val nextTag = xmiReader.nextTag()
			when{
				(nextTag == XMLStreamConstants.START_ELEMENT) -> {
					if(xmiReader.getLocalName() == Constants.ref_types)
					{
						var currentIndex = context.getElementsCount().get(elementId + "/@types")
						currentIndex = if (currentIndex == null) {0} else {currentIndex}
						// Example: under a ContextModel with id "/0/@context.0", the second types
						// child gets "/0/@context.0/@types.1".
						val typesElementId = elementId + "/@types." + (currentIndex)
						modelElem.addTypes(loadMetricTypeElement(typesElementId, context))
						context.getElementsCount().put(elementId + "/@types", (currentIndex+1))
					}
				}
				(nextTag == XMLStreamConstants.END_ELEMENT) -> {
					if(xmiReader.getLocalName() == elementTagName) {
						endTag = true
					}
				}
			}
		}
		return modelElem
	}

	/**
	 * Copies the generated id attribute, then loads each context child as a ContextModel until
	 * this element's own end tag.
	 */
	private fun loadContextRootElement(elementId : String, context: LoadingContext): org.dorbevio.context.ContextRoot {
		val xmiReader = context.getXmiReader()!!
		var prefix:String?
		var attrName:String?
		var valueAtt : String?
		val elementTagName = xmiReader.getLocalName()
		val modelElem = mainFactory.getContextFactory().createContextRoot()
		context.getMap().put(elementId, modelElem)
		for(i in 0..xmiReader.getAttributeCount()-1) {
			prefix = xmiReader.getAttributePrefix(i)
			if(prefix == null || prefix.isEmpty()) {
				attrName = xmiReader.getAttributeLocalName(i)

				valueAtt = xmiReader.getAttributeValue(i)
				if(valueAtt != null) {
					if(attrName == Constants.att_generated_KMF_ID) {
						modelElem.setGenerated_KMF_ID(valueAtt)
					}
					else
					{
						System.err.println("ContextRoot>>AttributeName not in cases:" + attrName)
					}
				}
			}
		}
		var endTag = false
		while(!(endTag)) {
			val nextTag = xmiReader.nextTag()
			when{
				(nextTag == XMLStreamConstants.START_ELEMENT) -> {
					if(xmiReader.getLocalName() == Constants.ref_context)
					{
						var currentIndex = context.getElementsCount().get(elementId + "/@context")
						currentIndex = if (currentIndex == null) {0} else {currentIndex}
						// Under the first root, the first context child gets "/0/@context.0",
						// which is the prefix for every id below it.
						val contextElementId = elementId + "/@context." + (currentIndex)
						modelElem.addContext(loadContextModelElement(contextElementId, context))
						context.getElementsCount().put(elementId + "/@context", (currentIndex+1))
					}
				}
				(nextTag == XMLStreamConstants.END_ELEMENT) -> {
					if(xmiReader.getLocalName() == elementTagName) {
						endTag = true
					}
				}
			}
		}
		return modelElem
	}

	/**
	 * Dispatches on xsi:type to one of four concrete loaders, each of which registers the element
	 * under currentElementId. The checked suffixes are all distinct, so at most one branch can
	 * match.
	 */
	private fun loadNamedElementElement(currentElementId : String, context: LoadingContext): org.dorbevio.context.NamedElement {
		val xmiReader = context.getXmiReader()!!
		var prefix:String?
		var attrName:String?
		for(i in 0..xmiReader.getAttributeCount()-1) {
			attrName = xmiReader.getAttributeLocalName(i)
			prefix = xmiReader.getAttributePrefix(i)
			if(attrName == Constants.LOADER_XMI_LOCAL_NAME && prefix == Constants.LOADER_XMI_XSI) {
				val xsitypeValue = xmiReader.getAttributeValue(i)
				when{
					(xsitypeValue == "org.dorbevio.context:CounterHistoryMetric" || xsitypeValue!!.endsWith("context:CounterHistoryMetric")) -> {
						return loadCounterHistoryMetricElement(currentElementId, context)
					}
				}
				when{
					(xsitypeValue == "org.dorbevio.context:DurationHistoryMetric" || xsitypeValue!!.endsWith("context:DurationHistoryMetric")) -> {
						return loadDurationHistoryMetricElement(currentElementId, context)
					}
				}
				when{
					(xsitypeValue == "org.dorbevio.context:MetricType" || xsitypeValue!!.endsWith("context:MetricType")) -> {
						return loadMetricTypeElement(currentElementId, context)
					}
				}
				when{
					(xsitypeValue == "org.dorbevio.context:ContextModel" || xsitypeValue!!.endsWith("context:ContextModel")) -> {
						return loadContextModelElement(currentElementId, context)
					}
				}
				throw UnsupportedOperationException("Processor for NamedElement has no mapping for type:" + attrName + "/raw=" + xmiReader.getAttributeValue(i) + " elementId:" + currentElementId)
			}
		}
		// Reached only when the element has no xsi:type attribute at all.
		throw UnsupportedOperationException("Processor for NamedElement has no mapping for type: id" + currentElementId)
	}
}
