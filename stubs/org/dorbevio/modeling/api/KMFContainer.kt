// Stand-in for the outside modeling runtime's element API: only the members this library calls.
package org.dorbevio.modeling.api

import org.dorbevio.modeling.api.events.ModelElementListener

interface KMFContainer {

    fun eContainer(): KMFContainer?

    fun getRefInParent(): String?

    fun path(): String?

    fun findByPath(query: String): Any?

    fun <A> findByPath(query: String, clazz: Class<A>): A?

    fun selectByQuery(query: String): List<Any>

    fun reflexiveMutator(mutationType: Int, refName: String?, value: Any?)

    fun setInternalReadOnly()

    fun setRecursiveReadOnly()

    fun isReadOnly(): Boolean

    fun isRecursiveReadOnly(): Boolean

    fun delete()

    fun modelEquals(similarObj: Any?): Boolean

    fun deepModelEquals(similarObj: Any?): Boolean

    fun containedElements(): MutableIterable<KMFContainer>

    fun containedAllElements(): MutableIterable<KMFContainer>

    fun containedElementsList(): MutableList<Any>

    fun metaClassName(): String

    fun addModelElementListener(elemListener: ModelElementListener)

    fun removeModelElementListener(elemListener: ModelElementListener)

    fun removeAllModelElementListeners()

    fun addModelTreeListener(treeListener: ModelElementListener)

    fun removeModelTreeListener(treeListener: ModelElementListener)

    fun removeAllModelTreeListeners()

}
