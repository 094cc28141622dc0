/*
 * An element known by a generated id that contains ContextModel children: getContext lists them,
 * the mutators change them and findContextByID looks one up. Several parameters here are declared
 * nullable, unlike the other element interfaces.
 */
package org.dorbevio.context

interface ContextRoot : org.dorbevio.modeling.api.KMFContainer {

    fun getGenerated_KMF_ID(): String

    fun setGenerated_KMF_ID(value: String?)

    fun getContext(): MutableList<org.dorbevio.context.ContextModel>

    fun setContext(value: MutableList<org.dorbevio.context.ContextModel>?)

    fun addContext(obj: org.dorbevio.context.ContextModel?)

    fun addAllContext(objs: MutableList<org.dorbevio.context.ContextModel>?)

    fun removeContext(obj: org.dorbevio.context.ContextModel?)

    fun removeAllContext()

    fun findContextByID(idP: String?): org.dorbevio.context.ContextModel?

}
