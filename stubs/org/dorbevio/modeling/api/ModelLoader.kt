// Stand-in for the outside modeling runtime's loader API: only the members this library calls.
package org.dorbevio.modeling.api

import java.io.InputStream

interface ModelLoader {

    fun loadModelFromString(str: String): List<Any>?

    fun loadModelFromStream(inputStream: InputStream): List<Any>?

}
