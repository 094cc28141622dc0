/*
 * Holds NamedElement logic as plain functions that take the element as selfObj, and the interface
 * defaults forward to them. setName writes through setFeature under the name attribute.
 * reflexiveMutator accepts only that attribute, after checkSet has validated the mutation type,
 * and modelEquals compares shape, then name.
 */
package org.dorbevio.context.impl

object `NamedElementInternal$$TImpl` {

    fun getName(selfObj: org.dorbevio.context.impl.NamedElementInternal): String {
        return selfObj._name
    }

    fun setName(selfObj: org.dorbevio.context.impl.NamedElementInternal, name: String) {
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.setFeature(selfObj, org.dorbevio.context.util.Constants.att_name, name) { selfObj._name = name }
    }

    fun reflexiveMutator(selfObj: org.dorbevio.context.impl.NamedElementInternal, mutationType: Int, refName: String?, value: Any?) {
        if (refName == org.dorbevio.context.util.Constants.att_name) {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.checkSet(mutationType)
            // Calls selfObj.setName rather than writing _name, so a reflective set takes the same
            // setFeature path as a direct call.
            selfObj.setName(value as String)
        } else {
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.unknownFeature(selfObj, mutationType, refName)
        }
    }

    fun modelEquals(selfObj: org.dorbevio.context.impl.NamedElementInternal, similarObj: Any?): Boolean {
        return org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.sameShape(selfObj, similarObj) && selfObj.getName() == (similarObj as org.dorbevio.context.NamedElement).getName()
    }

}
