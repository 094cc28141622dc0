/*
 * A named element that holds MetricType children: getTypes reads them, set, add, remove and their
 * bulk forms change them, and findTypesByID looks one up by key.
 */
package org.dorbevio.context

interface ContextModel : org.dorbevio.context.NamedElement {

    fun getTypes(): MutableList<org.dorbevio.context.MetricType>

    fun setTypes(typesP: List<org.dorbevio.context.MetricType>)

    fun addTypes(typesP: org.dorbevio.context.MetricType)

    fun addAllTypes(typesP: List<org.dorbevio.context.MetricType>)

    fun removeTypes(typesP: org.dorbevio.context.MetricType)

    fun removeAllTypes()

    fun findTypesByID(key: String): org.dorbevio.context.MetricType?

}
