/*
 * Gives a MetricValue its behaviour as interface defaults over two backing strings, so the
 * concrete class only declares storage. Both the typed setters and the name-driven
 * reflexiveMutator go through the shared setFeature helper with an attribute name from Constants.
 * The timestamp also serves as the key a parent indexes the value by. Cloning asks the factory for
 * a fresh MetricValue and copies both strings onto it, and model equality compares shape, then
 * both strings. The element has no children, so path lookup gives null and the child list is
 * always empty.
 */
package org.dorbevio.context.impl

/**
 * The MetricValue behaviour; its key is its timestamp, and it contains nothing.
 */
interface MetricValueInternal : org.dorbevio.context.container.KMFContainerImpl, org.dorbevio.context.MetricValue {

    var _timestamp: String
    var _value: String

    override fun getTimestamp(): String = _timestamp

    override fun setTimestamp(timestamp: String) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(this, org.dorbevio.context.util.Constants.att_timestamp, timestamp) { _timestamp = timestamp }

    override fun getValue(): String = _value

    override fun setValue(value: String) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(this, org.dorbevio.context.util.Constants.att_value, value) { _value = value }

    /**
     * The key is the timestamp, so an empty timestamp is refused when the value is added to a
     * parent, and changing it moves the entry in the parent's index (both checked in
     * ContainmentTest).
     */
    override fun internalGetKey(): String = getTimestamp()

    override fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?) {
        // Any other refName, null included, goes to unknownFeature; a value that is not a String
        // fails the cast.
        if (refName == org.dorbevio.context.util.Constants.att_timestamp) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
            setTimestamp(value as String)
        } else if (refName == org.dorbevio.context.util.Constants.att_value) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
            setValue(value as String)
        } else {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.unknownFeature(this, mutationType, refName)
        }
    }

    override fun getClonelazy(subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getClonelazy(this, subResult, _factories, mutableOnly) {
        copyAttributes(_factories.getContextFactory().createMetricValue())
    }

    /**
     * Copies timestamp and value onto a clone that the concrete class created.
     */
    fun copyAttributes(clone: org.dorbevio.context.MetricValue): org.dorbevio.context.MetricValue {
        clone.setTimestamp(getTimestamp())
        clone.setValue(getValue())
        return clone
    }

    /**
     * The cast on the right runs only when sameShape returned true, because && stops at the first
     * false.
     */
    override fun modelEquals(similarObj: Any?): Boolean = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.sameShape(this, similarObj) && getTimestamp() == (similarObj as org.dorbevio.context.MetricValue).getTimestamp() && getValue() == similarObj.getValue()

    override fun findByPath(query: String): Any? = null

    override fun containedElementsList(): MutableList<Any> = java.util.ArrayList<Any>()

    override fun metaClassName(): String = "org.dorbevio.context." + org.dorbevio.context.util.Constants.CN_MetricValue

}
