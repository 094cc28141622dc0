/*
 * Gives DurationMetricValueInternal a concrete class. It declares storage for the properties that
 * interface requires, and every method forwards through super to the interface's own body, so what
 * happens for timestamp, value, duration, containment, read-only flags, cloning, equality, queries
 * and listeners is decided there. The only state here is the set of mutable properties, each
 * starting as an empty string, 0.0, null or false. To change how any method behaves, edit the
 * interface, not this class.
 */
package org.dorbevio.context.impl

import java.lang.Class
import java.util.IdentityHashMap

import org.dorbevio.context.container.RemoveFromContainerCommand
import org.dorbevio.context.factory.MainFactory
import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.events.ModelElementListener

class DurationMetricValueImpl : DurationMetricValueInternal {

    /**
     * Timestamp and value are kept as plain strings that start empty. No conversion or checking is
     * done in this class.
     */
    override var _timestamp: String = ""
    override var _value: String = ""

    /**
     * Duration starts at 0.0 and its unit at an empty string. setDuration and setDurationUnit
     * change them only through the interface's implementations.
     */
    override var _duration: Double = 0.0
    override var _durationUnit: String = ""

    /**
     * The container, the name of the reference that holds this element in it, and the removal
     * command below all start null.
     */
    override var internal_eContainer: KMFContainer? = null
    override var internal_containmentRefName: String? = null

    override var internal_unsetCmd: RemoveFromContainerCommand? = null

    /**
     * Both read-only flags start false. Whether they flip is left to setInternalReadOnly and
     * setRecursiveReadOnly in the interface.
     */
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false



    override fun setRecursiveReadOnly() {
        super.setRecursiveReadOnly()
    }

    override fun delete() {
        super.delete()
    }

    override fun getDuration(): Double {
        return super.getDuration()
    }

    override fun setDuration(d: Double) {
        super.setDuration(d)
    }

    override fun getDurationUnit(): String {
        return super.getDurationUnit()
    }

    override fun setDurationUnit(unit: String) {
        super.setDurationUnit(unit)
    }

    /**
     * Generic by-name mutation. mutatorType, name and value are passed on untouched, so their
     * meaning is set by the interface.
     */
    override fun reflexiveMutator(mutatorType: Int, name: String?, value: Any?) {
        super.reflexiveMutator(mutatorType, name, value)
    }

    /**
     * Cloning takes an IdentityHashMap, so entries match by reference rather than by equals. The
     * map, factory and flag go straight to the interface unchanged.
     */
    override fun getClonelazy(map: IdentityHashMap<Any, Any>, factory: MainFactory, mutableOnly: Boolean) {
        super.getClonelazy(map, factory, mutableOnly)
    }

    override fun resolve(map: IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any {
        return super.resolve(map, readOnly, mutableOnly)
    }

    override fun internalGetKey(): String {
        return super.internalGetKey()
    }

    override fun path(): String? {
        return super.path()
    }

    override fun deepModelEquals(other: Any?): Boolean {
        return super.deepModelEquals(other)
    }

    override fun modelEquals(other: Any?): Boolean {
        return super.modelEquals(other)
    }

    override fun containedAllElements(): MutableIterable<KMFContainer> {
        return super.containedAllElements()
    }

    override fun containedElements(): MutableIterable<KMFContainer> {
        return super.containedElements()
    }

    override fun containedElementsList(): MutableList<Any> {
        return super.containedElementsList()
    }

    override fun metaClassName(): String {
        return super.metaClassName()
    }

    override fun eContainer(): KMFContainer? {
        return super.eContainer()
    }

    override fun setInternalReadOnly() {
        super.setInternalReadOnly()
    }

    override fun getRefInParent(): String? {
        return super.getRefInParent()
    }

    override fun isReadOnly(): Boolean {
        return super.isReadOnly()
    }

    override fun isRecursiveReadOnly(): Boolean {
        return super.isRecursiveReadOnly()
    }

    override fun setEContainer(container: KMFContainer?, command: RemoveFromContainerCommand?, refNameInParent: String?) {
        super.setEContainer(container, command, refNameInParent)
    }


    override fun selectByQuery(query: String): List<Any> {
        return super.selectByQuery(query)
    }

    override fun addModelElementListener(listener: ModelElementListener) {
        super.addModelElementListener(listener)
    }

    override fun removeModelElementListener(listener: ModelElementListener) {
        super.removeModelElementListener(listener)
    }

    override fun removeAllModelElementListeners() {
        super.removeAllModelElementListeners()
    }

    override fun addModelTreeListener(listener: ModelElementListener) {
        super.addModelTreeListener(listener)
    }

    override fun removeModelTreeListener(listener: ModelElementListener) {
        super.removeModelTreeListener(listener)
    }

    override fun removeAllModelTreeListeners() {
        super.removeAllModelTreeListeners()
    }

    /**
     * Typed path lookup passes clazz along as given. The return type A? is nullable, so callers
     * must handle a null result.
     */
    override fun <A : Any?> findByPath(query: String, clazz: Class<A>): A? {
        return super.findByPath(query, clazz)
    }

    override fun findByPath(query: String): Any? {
        return super.findByPath(query)
    }

    override fun setTimestamp(timestamp: String) {
        super.setTimestamp(timestamp)
    }

    override fun getTimestamp(): String {
        return super.getTimestamp()
    }

    override fun setValue(value: String) {
        super.setValue(value)
    }

    override fun getValue(): String {
        return super.getValue()
    }

}
