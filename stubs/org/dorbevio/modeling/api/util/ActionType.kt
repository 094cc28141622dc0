// Stand-in for the outside modeling runtime's action codes, as reflexiveMutator and ModelEvent take them.
package org.dorbevio.modeling.api.util

object ActionType {
    const val SET = 0
    const val ADD = 1
    const val ADD_ALL = 2
    const val REMOVE = 3
    const val REMOVE_ALL = 4
    const val RENEW_INDEX = 5
}
