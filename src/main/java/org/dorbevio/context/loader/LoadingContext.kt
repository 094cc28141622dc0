package org.dorbevio.context.loader

/**
 * State of one load: the reader, the roots read so far, every element by its XMI id, the number of
 * children read per reference, and the references left to resolve at the end.
 */
class LoadingContext {

    private var xmiReader: javax.xml.stream.XMLStreamReader? = null
    private val loadedRoots = java.util.ArrayList<Any>()
    /**
     * XMI id to element; XMIResolveCommand looks references up here, so every element must be
     * recorded before the resolvers run.
     */
    private val map = java.util.HashMap<String, Any>()
    private val elementsCount = java.util.HashMap<String, Int>()
    private val resolvers = java.util.ArrayList<org.dorbevio.context.loader.XMIResolveCommand>()

    /**
     * Null until setXmiReader is called.
     */
    fun getXmiReader(): javax.xml.stream.XMLStreamReader? {
        return xmiReader
    }

    fun setXmiReader(reader: javax.xml.stream.XMLStreamReader) {
        xmiReader = reader
    }

    fun getLoadedRoots(): MutableList<Any> {
        return loadedRoots
    }

    fun getMap(): MutableMap<String, Any> {
        return map
    }

    fun getElementsCount(): MutableMap<String, Int> {
        return elementsCount
    }

    fun getResolvers(): MutableList<org.dorbevio.context.loader.XMIResolveCommand> {
        return resolvers
    }

}
