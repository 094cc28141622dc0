// Stand-in for the outside modeling runtime's listener API: one call per change.
package org.dorbevio.modeling.api.events

fun interface ModelElementListener {

    fun elementChanged(evt: ModelEvent)

}
