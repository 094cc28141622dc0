// Stand-in for the outside modeling runtime's change event: what changed, where and how.
package org.dorbevio.modeling.api.events

/**
 * sourcePath is the path() of the changed element, type an ActionType code, and
 * elementAttributeName the attribute or reference that changed.
 */
class ModelEvent(val sourcePath: String?, val type: Int, val elementAttributeName: String, val value: Any?)
