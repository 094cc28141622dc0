/*
 * Gives a NamedElement its behaviour as interface defaults over one backing string, with name
 * access, reflective setting and equality forwarded to the NamedElementInternal$$TImpl object so
 * the same logic can be reached from elsewhere. The name is the key a parent indexes it by, and
 * the element has no children.
 */
package org.dorbevio.context.impl

interface NamedElementInternal : org.dorbevio.context.container.KMFContainerImpl, org.dorbevio.context.NamedElement {

    var _name: String

    override fun getName(): String = `NamedElementInternal$$TImpl`.getName(this)

    override fun setName(name: String) = `NamedElementInternal$$TImpl`.setName(this, name)

    override fun internalGetKey(): String = getName()

    override fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?) = `NamedElementInternal$$TImpl`.reflexiveMutator(this, mutationType, refName, value)

    override fun getClonelazy(subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean) = org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.getClonelazy(this, subResult, _factories, mutableOnly) {
        // The lambda builds a fresh element through the factory and copies only the name onto it,
        // the one attribute this type has.
        _factories.getContextFactory().createNamedElement().also { it.setName(getName()) }
    }

    override fun modelEquals(similarObj: Any?): Boolean = `NamedElementInternal$$TImpl`.modelEquals(this, similarObj)

    override fun findByPath(query: String): Any? = null

    override fun containedElementsList(): MutableList<Any> = java.util.ArrayList<Any>()

    override fun metaClassName(): String = "org.dorbevio.context." + org.dorbevio.context.util.Constants.CN_NamedElement

}
