/*
 * Provides the concrete model element for a metric type: it holds a name, a unit, a keyed
 * collection of Metric objects and the fields that link it into a container tree. Each override in
 * the class forwards to the default implementation on MetricTypeInternal through a qualified super
 * call, so the class itself adds no behavior and only supplies the state those defaults read and
 * write. Changes to naming, metrics, containment, read-only handling, listeners or cloning
 * therefore belong in the interface, while any new backing field the interface requires must be
 * declared here.
 */
package org.dorbevio.context.impl

import java.util.HashMap
import java.util.IdentityHashMap

import org.dorbevio.context.Metric
import org.dorbevio.context.container.RemoveFromContainerCommand
import org.dorbevio.context.factory.MainFactory
import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.events.ModelElementListener

class MetricTypeImpl : MetricTypeInternal {

    /**
     * Both text attributes are non-nullable and start as empty strings, so a fresh instance
     * reports an empty name and unit rather than null.
     */
    override var _name: String = ""
    override var _unit: String = ""
    /**
     * The list starts null and is declared nullable, so any code reading it has to handle the
     * not-yet-filled case; it sits beside the map below rather than replacing it.
     */
    override var _metrics_java_cache: List<Metric>? = null
    /**
     * Declared val, so the map object itself is fixed for the life of the element and only its
     * entries can change; keys are typed Any, not String.
     */
    override val _metrics: java.util.HashMap<Any, Metric> = HashMap<Any, Metric>()


    /**
     * A new instance starts detached, with no container, no reference name and no unset command.
     */
    override  var internal_eContainer: org.dorbevio.modeling.api.KMFContainer? = null
    override  var internal_containmentRefName: String? = null
    override  var internal_unsetCmd: org.dorbevio.context.container.RemoveFromContainerCommand? = null
    /**
     * Both read-only flags start false, so a new element is writable until something sets them.
     */
    override  var internal_readOnlyElem: Boolean = false
    override  var internal_recursive_readOnlyElem: Boolean = false


    override fun internalGetKey(): String {
        return super<MetricTypeInternal>.internalGetKey()
    }

    override fun reflexiveMutator(mutatorType: Int, refName: String?, value: Any?) {
        super<MetricTypeInternal>.reflexiveMutator(mutatorType, refName, value)
    }

    override fun findMetricsByID(elemName: String): Metric? {
        return super<MetricTypeInternal>.findMetricsByID(elemName)
    }

    /**
     * The Class-typed overload and the untyped one below each forward to their own interface
     * default, so any casting of the result to A happens there.
     */
    override fun <A> findByPath(query: String, clazz: Class<A>): A? {
        return super<MetricTypeInternal>.findByPath(query, clazz)
    }

    override fun findByPath(query: String): Any? {
        return super<MetricTypeInternal>.findByPath(query)
    }

    /**
     * The IdentityHashMap matches by reference, not equals, so two equal but distinct elements
     * stay separate entries.
     */
    override fun resolve(addrs: IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any {
        return super<MetricTypeInternal>.resolve(addrs, readOnly, mutableOnly)
    }

    override fun getClonelazy(subResult: IdentityHashMap<Any, Any>, factory: MainFactory, mutableOnly: Boolean) {
        super<MetricTypeInternal>.getClonelazy(subResult, factory, mutableOnly)
    }

    override fun deepModelEquals(similarObj: Any?): Boolean {
        return super<MetricTypeInternal>.deepModelEquals(similarObj)
    }

    override fun modelEquals(similarObj: Any?): Boolean {
        return super<MetricTypeInternal>.modelEquals(similarObj)
    }

    override fun containedAllElements(): MutableIterable<KMFContainer> {
        return super<MetricTypeInternal>.containedAllElements()
    }

    override fun selectByQuery(query: String): List<Any> {
        return super<MetricTypeInternal>.selectByQuery(query)
    }

    override fun containedElements(): MutableIterable<KMFContainer> {
        return super<MetricTypeInternal>.containedElements()
    }

    override fun containedElementsList(): MutableList<Any> {
        return super<MetricTypeInternal>.containedElementsList()
    }

    override fun metaClassName(): String {
        return super<MetricTypeInternal>.metaClassName()
    }

    override fun path(): String? {
        return super<MetricTypeInternal>.path()
    }

    override fun addModelElementListener(listener: ModelElementListener) {
        super<MetricTypeInternal>.addModelElementListener(listener)
    }

    override fun removeModelElementListener(listener: ModelElementListener) {
        super<MetricTypeInternal>.removeModelElementListener(listener)
    }

    override fun removeAllModelElementListeners() {
        super<MetricTypeInternal>.removeAllModelElementListeners()
    }

    override fun addModelTreeListener(listener: ModelElementListener) {
        super<MetricTypeInternal>.addModelTreeListener(listener)
    }

    override fun removeModelTreeListener(listener: ModelElementListener) {
        super<MetricTypeInternal>.removeModelTreeListener(listener)
    }

    override fun removeAllModelTreeListeners() {
        super<MetricTypeInternal>.removeAllModelTreeListeners()
    }

    override fun setInternalReadOnly() {
        super<MetricTypeInternal>.setInternalReadOnly()
    }

    override fun setRecursiveReadOnly() {
        super<MetricTypeInternal>.setRecursiveReadOnly()
    }

    override fun delete() {
        super<MetricTypeInternal>.delete()
    }

    override fun getRefInParent(): String? {
        return super<MetricTypeInternal>.getRefInParent()
    }

    override fun isReadOnly(): Boolean {
        return super<MetricTypeInternal>.isReadOnly()
    }

    override fun isRecursiveReadOnly(): Boolean {
        return super<MetricTypeInternal>.isRecursiveReadOnly()
    }


    override fun eContainer(): KMFContainer? {
        return super<MetricTypeInternal>.eContainer()
    }

    /**
     * The parameter order here (container, unsetCmd, refInParent) differs from the order of the
     * internal fields declared above, so callers must not match arguments to fields by position.
     */
    override fun setEContainer(container: KMFContainer?, unsetCmd: RemoveFromContainerCommand?, refInParent: String?) {
        super<MetricTypeInternal>.setEContainer(container, unsetCmd, refInParent)
    }

    override fun getUnit(): String {
        return super<MetricTypeInternal>.getUnit()
    }

    override fun setUnit(unit: String) {
        super<MetricTypeInternal>.setUnit(unit)
    }

    /**
     * The result is typed MutableList even though the backing store is the HashMap _metrics with a
     * separate list cache, so how this list is built and whether it reflects the map is decided by
     * the interface default.
     */
    override fun getMetrics(): MutableList<Metric> {
        return super<MetricTypeInternal>.getMetrics()
    }

    override fun setMetrics(metrics: MutableList<Metric>) {
        super<MetricTypeInternal>.setMetrics(metrics)
    }

    override fun addMetrics(elem: Metric) {
        super<MetricTypeInternal>.addMetrics(elem)
    }

    override fun addAllMetrics(ts: MutableList<Metric>) {
        super<MetricTypeInternal>.addAllMetrics(ts)
    }

    override fun removeMetrics(elem: Metric) {
        super<MetricTypeInternal>.removeMetrics(elem)
    }

    override fun removeAllMetrics() {
        super<MetricTypeInternal>.removeAllMetrics()
    }

    override fun getName(): String {
        return super<MetricTypeInternal>.getName()
    }

    override fun setName(name: String) {
        super<MetricTypeInternal>.setName(name)
    }


}
