/*
 * An element that carries a timestamp and a value, both as strings.
 */
package org.dorbevio.context

interface MetricValue : org.dorbevio.modeling.api.KMFContainer {

    fun getTimestamp(): String

    fun setTimestamp(timestamp: String)

    fun getValue(): String

    fun setValue(value: String)

}
