/*
 * Holds the state of a duration-history metric element in overridden fields and routes every
 * interface method to one of four delegate objects, passing this so each delegate works on those
 * fields. Container, read-only queries and listener calls go to KMFContainerImpl$$TImpl. The name
 * goes to NamedElementInternal$$TImpl. Query, sync constraints, sum, the values collection, the
 * min/max/first/last references and path lookup go to MetricInternal$$TImpl. Duration, cloning,
 * equality, key, path and traversal go to DurationHistoryMetricInternal$$TImpl. A new instance has
 * no container, is writable, and has empty strings, zero numbers and no values.
 */
package org.dorbevio.context.impl

import java.util.HashMap
import java.util.IdentityHashMap

import org.dorbevio.context.MetricValue
import org.dorbevio.context.container.`KMFContainerImpl$$TImpl`
import org.dorbevio.context.container.RemoveFromContainerCommand
import org.dorbevio.context.factory.MainFactory
import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.events.ModelElementListener

// Behaviour is delegated to the generated trait implementation classes.
class DurationHistoryMetricImpl : DurationHistoryMetricInternal {

    /**
     * Null on a fresh instance, so the element starts detached; setEContainer hands the container,
     * removal command and reference name to the container delegate in one call.
     */
    override var internal_eContainer: KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override var internal_unsetCmd: RemoveFromContainerCommand? = null
    /**
     * Both read-only flags start false, so a new element is writable; setInternalReadOnly and
     * setRecursiveReadOnly go to different delegate objects, while isReadOnly and
     * isRecursiveReadOnly are both answered by the container delegate.
     */
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false


    /**
     * Scalar attributes start as empty strings and 0.0 rather than null, matching the non-null
     * String and Double types that the getters and setters expose.
     */
    override var _name: String = ""
    override var _query: String = ""
    override var _syncConstraints: String = ""
    override var _sum: Double = 0.0
    override var _duration: Double = 0.0
    override var _durationUnit: String = ""

    /**
     * Starts null while the map below starts empty; both reach the metric delegate through this,
     * which serves getValues, findValuesByID and the add and remove methods.
     */
    override var _values_java_cache: List<MetricValue>? = null
    /**
     * Declared val, so the map instance is never replaced and only its contents change; keys are
     * typed Any, whereas findValuesByID takes a String id.
     */
    override val _values: HashMap<Any, MetricValue> = HashMap<Any, MetricValue>()
    /**
     * Min, max, first and last are nullable and start null, so their getters can return null until
     * a setter has been called.
     */
    override var _min: MetricValue? = null
    override var _max: MetricValue? = null
    override var _first: MetricValue? = null
    override var _last: MetricValue? = null





    override fun setRecursiveReadOnly() {
        `DurationHistoryMetricInternal$$TImpl`.setRecursiveReadOnly(this)
    }

    override fun delete() {
        `DurationHistoryMetricInternal$$TImpl`.delete(this)
    }

    /**
     * The getter goes through the delegate instead of returning _duration directly, so changing
     * how the duration is stored or reported means changing the delegate, not this class.
     */
    override fun getDuration(): Double {
        return `DurationHistoryMetricInternal$$TImpl`.getDuration(this)
    }

    override fun setDuration(duration: Double) {
        `DurationHistoryMetricInternal$$TImpl`.setDuration(this, duration)
    }

    override fun getDurationUnit(): String {
        return `DurationHistoryMetricInternal$$TImpl`.getDurationUnit(this)
    }

    override fun setDurationUnit(durationUnit: String) {
        `DurationHistoryMetricInternal$$TImpl`.setDurationUnit(this, durationUnit)
    }

    /**
     * Generic write path that takes an integer mutation type, a possibly null reference name and
     * an untyped value, and sits alongside the typed setters.
     */
    override fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?) {
        `DurationHistoryMetricInternal$$TImpl`.reflexiveMutator(this, mutationType, refName, value)
    }

    /**
     * The identity map must be the same instance handed later to `resolve`, since both calls take
     * it together with the `mutableOnly` flag.
     */
    override fun getClonelazy(map: IdentityHashMap<Any, Any>, factory: MainFactory, mutableOnly: Boolean) {
        `DurationHistoryMetricInternal$$TImpl`.getClonelazy(this, map, factory, mutableOnly)
    }

    /**
     * Counterpart of getClonelazy above; it also takes readOnly and returns the resulting object
     * as Any, so callers must cast it.
     */
    override fun resolve(map: IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any {
        return `DurationHistoryMetricInternal$$TImpl`.resolve(this, map, readOnly, mutableOnly)
    }

    override fun internalGetKey(): String {
        return `DurationHistoryMetricInternal$$TImpl`.internalGetKey(this)
    }

    override fun path(): String? {
        return `DurationHistoryMetricInternal$$TImpl`.path(this)
    }

    /**
     * Both equality methods accept a nullable Any, so comparisons against null or an unrelated
     * type are passed to the delegate rather than rejected here.
     */
    override fun deepModelEquals(o: Any?): Boolean {
        return `DurationHistoryMetricInternal$$TImpl`.deepModelEquals(this, o)
    }

    override fun modelEquals(o: Any?): Boolean {
        return `DurationHistoryMetricInternal$$TImpl`.modelEquals(this, o)
    }

    override fun containedAllElements(): MutableIterable<KMFContainer> {
        return `DurationHistoryMetricInternal$$TImpl`.containedAllElements(this)
    }

    override fun containedElements(): MutableIterable<KMFContainer> {
        return `DurationHistoryMetricInternal$$TImpl`.containedElements(this)
    }

    override fun containedElementsList(): MutableList<Any> {
        return `DurationHistoryMetricInternal$$TImpl`.containedElementsList(this)
    }

    override fun metaClassName(): String {
        return `DurationHistoryMetricInternal$$TImpl`.metaClassName(this)
    }

    override fun eContainer(): KMFContainer? {
        return `KMFContainerImpl$$TImpl`.eContainer(this)
    }

    override fun setInternalReadOnly() {
        `KMFContainerImpl$$TImpl`.setInternalReadOnly(this)
    }

    override fun getRefInParent(): String? {
        return `KMFContainerImpl$$TImpl`.getRefInParent(this)
    }

    override fun isReadOnly(): Boolean {
        return `KMFContainerImpl$$TImpl`.isReadOnly(this)
    }

    override fun isRecursiveReadOnly(): Boolean {
        return `KMFContainerImpl$$TImpl`.isRecursiveReadOnly(this)
    }

    override fun setEContainer(container: KMFContainer?, command: RemoveFromContainerCommand?, refName: String?) {
        `KMFContainerImpl$$TImpl`.setEContainer(this, container, command, refName)
    }

    override fun selectByQuery(query: String): List<Any> {
        return `KMFContainerImpl$$TImpl`.selectByQuery(this, query)
    }

    override fun addModelElementListener(listener: ModelElementListener) {
        `KMFContainerImpl$$TImpl`.addModelElementListener(this, listener)
    }

    override fun removeModelElementListener(listener: ModelElementListener) {
        `KMFContainerImpl$$TImpl`.removeModelElementListener(this, listener)
    }

    override fun removeAllModelElementListeners() {
        `KMFContainerImpl$$TImpl`.removeAllModelElementListeners(this)
    }

    override fun addModelTreeListener(listener: ModelElementListener) {
        `KMFContainerImpl$$TImpl`.addModelTreeListener(this, listener)
    }

    override fun removeModelTreeListener(listener: ModelElementListener) {
        `KMFContainerImpl$$TImpl`.removeModelTreeListener(this, listener)
    }

    override fun removeAllModelTreeListeners() {
        `KMFContainerImpl$$TImpl`.removeAllModelTreeListeners(this)
    }

    /**
     * Both overloads go to the metric delegate, not the duration-history one; the second takes a
     * Class, so the result comes back as A? without a cast by the caller.
     */
    override fun findByPath(path: String): Any? {
        return `MetricInternal$$TImpl`.findByPath(this, path)
    }

    override fun <A> findByPath(path: String, c: Class<A>): A? {
        return `MetricInternal$$TImpl`.findByPath(this, path, c)
    }

    /**
     * The name is the only attribute routed to NamedElementInternal$$TImpl; query, sync
     * constraints and sum go to the metric delegate instead.
     */
    override fun getName(): String {
        return `NamedElementInternal$$TImpl`.getName(this)
    }

    override fun setName(name: String) {
        `NamedElementInternal$$TImpl`.setName(this, name)
    }

    override fun getQuery(): String {
        return `MetricInternal$$TImpl`.getQuery(this)
    }

    override fun setQuery(query: String) {
        `MetricInternal$$TImpl`.setQuery(this, query)
    }

    override fun getSyncConstraints(): String {
        return `MetricInternal$$TImpl`.getSyncConstraints(this)
    }

    override fun setSyncConstraints(syncConstraints: String) {
        `MetricInternal$$TImpl`.setSyncConstraints(this, syncConstraints)
    }

    override fun getSum(): Double {
        return `MetricInternal$$TImpl`.getSum(this)
    }

    override fun setSum(sum: Double) {
        `MetricInternal$$TImpl`.setSum(this, sum)
    }

    override fun getValues(): MutableList<MetricValue> {
        return `MetricInternal$$TImpl`.getValues(this)
    }

    override fun setValues(values: MutableList<MetricValue>) {
        `MetricInternal$$TImpl`.setValues(this, values)
    }

    override fun getMin(): MetricValue? {
        return `MetricInternal$$TImpl`.getMin(this)
    }

    override fun setMin(min: MetricValue?) {
        `MetricInternal$$TImpl`.setMin(this, min)
    }

    override fun getMax(): MetricValue? {
        return `MetricInternal$$TImpl`.getMax(this)
    }

    override fun setMax(max: MetricValue?) {
        `MetricInternal$$TImpl`.setMax(this, max)
    }

    override fun getFirst(): MetricValue? {
        return `MetricInternal$$TImpl`.getFirst(this)
    }

    override fun setFirst(first: MetricValue?) {
        `MetricInternal$$TImpl`.setFirst(this, first)
    }

    override fun getLast(): MetricValue? {
        return `MetricInternal$$TImpl`.getLast(this)
    }

    override fun setLast(last: MetricValue?) {
        `MetricInternal$$TImpl`.setLast(this, last)
    }

    override fun findValuesByID(id: String): MetricValue? {
        return `MetricInternal$$TImpl`.findValuesByID(this, id)
    }

    /**
     * Single adds, bulk adds, single removals and clearing are separate delegate calls;
     * addAllValues takes a MutableList, the same type that setValues accepts.
     */
    override fun addValues(value: MetricValue) {
        `MetricInternal$$TImpl`.addValues(this, value)
    }

    override fun removeValues(value: MetricValue) {
        `MetricInternal$$TImpl`.removeValues(this, value)
    }

    override fun addAllValues(values: MutableList<MetricValue>) {
        `MetricInternal$$TImpl`.addAllValues(this, values)
    }

    /**
     * Clears the values through the metric delegate, which is the same object that answers
     * getValues and findValuesByID.
     */
    override fun removeAllValues() {
        `MetricInternal$$TImpl`.removeAllValues(this)
    }

}
