/*
 * Adds a name string, with a getter and a setter, to a model element.
 */
package org.dorbevio.context

interface NamedElement : org.dorbevio.modeling.api.KMFContainer {

    fun getName(): String

    fun setName(name: String)

}
