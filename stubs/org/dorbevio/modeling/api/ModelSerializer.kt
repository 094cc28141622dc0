// Stand-in for the outside modeling runtime's serializer API: only the members this library calls.
package org.dorbevio.modeling.api

import java.io.OutputStream

interface ModelSerializer {

    fun serialize(oMS: Any): String?

    fun serialize(oMS: Any, ostream: OutputStream)

}
