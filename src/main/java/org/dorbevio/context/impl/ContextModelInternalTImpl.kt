/*
 * Context-model behaviour is implemented as functions that take the model as selfObj, and the
 * interface's overrides are expected to forward to them. Metric types live in the _types map under
 * their internal key and are read through a cached unmodifiable list. Every mutation checks the
 * read-only flag, drops that cache, updates each child's container link and fires a change event.
 * Cloning runs in two passes: getClonelazy records an empty copy of each node in an identity map,
 * then resolve links children through that map and can lock the copies. Path lookup, equality and
 * child iteration all read the same map.
 */
package org.dorbevio.context.impl

object ContextModelInternalTImpl {

    fun setRecursiveReadOnly(selfObj: org.dorbevio.context.impl.ContextModelInternal) {
        // The flag is set before recursing, so a second call on a node already being locked
        // returns at once. Children are locked before the model's own internal read-only flag is
        // set.
        if (selfObj.internal_recursive_readOnlyElem) {
            return
        }
        selfObj.internal_recursive_readOnlyElem = true
        for (sub in selfObj.getTypes()) {
            sub.setRecursiveReadOnly()
        }
        selfObj.setInternalReadOnly()
    }

    fun delete(selfObj: org.dorbevio.context.impl.ContextModelInternal) {
        // Each direct child is deleted first. Clearing the map and the cache afterwards keeps
        // getTypes from handing out a stale list of deleted children.
        for (sub in selfObj.containedElements()) {
            sub.delete()
        }
        selfObj._types.clear()
        selfObj._types_java_cache = null
    }

    fun getTypes(selfObj: org.dorbevio.context.impl.ContextModelInternal): MutableList<org.dorbevio.context.MetricType> {
        // The cached list is reused until a mutator nulls it, so repeated reads cost no copy.
        if (selfObj._types_java_cache != null) {
            return selfObj._types_java_cache as MutableList<org.dorbevio.context.MetricType>
        }
        // The snapshot follows HashMap iteration order, not insertion order. Because the list is
        // unmodifiable, writing through the MutableList view throws UnsupportedOperationException.
        selfObj._types_java_cache = java.util.Collections.unmodifiableList(selfObj._types.values.toList())
        return selfObj._types_java_cache as MutableList<org.dorbevio.context.MetricType>
    }

    fun setTypes(selfObj: org.dorbevio.context.impl.ContextModelInternal, typesP: List<org.dorbevio.context.MetricType>) {
        if (selfObj.isReadOnly()) {
            throw java.lang.Exception(org.dorbevio.context.util.Constants.READ_ONLY_EXCEPTION)
        }
        if (typesP == null) {
            throw java.lang.IllegalArgumentException(org.dorbevio.context.util.Constants.LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION)
        }
        selfObj._types_java_cache = null
        if (selfObj._types != typesP) {
            selfObj._types.clear()
            // Each element is stored under its current internal key. Containers are attached in a
            // second loop, only after every element is in the map.
            for (el in typesP) {
                selfObj._types.put((el as org.dorbevio.context.impl.MetricTypeInternal).internalGetKey(), el)
            }
            for (elem in typesP) {
                (elem as org.dorbevio.context.container.KMFContainerImpl).setEContainer(selfObj, org.dorbevio.context.container.RemoveFromContainerCommand(selfObj, org.dorbevio.modeling.api.util.ActionType.REMOVE, org.dorbevio.context.util.Constants.ref_types, elem), org.dorbevio.context.util.Constants.ref_types)
            }
        }
        // The SET event carries the list exactly as it was passed in.
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.SET, org.dorbevio.context.util.Constants.ref_types, typesP)
    }

    fun addTypes(selfObj: org.dorbevio.context.impl.ContextModelInternal, typesP: org.dorbevio.context.MetricType) {
        if (selfObj.isReadOnly()) {
            throw java.lang.Exception(org.dorbevio.context.util.Constants.READ_ONLY_EXCEPTION)
        }
        // The container is attached before the key is checked. An element with an empty key is
        // therefore already linked to this model when the exception is thrown, but it is not in
        // the map.
        selfObj._types_java_cache = null
        (typesP as org.dorbevio.context.container.KMFContainerImpl).setEContainer(selfObj, org.dorbevio.context.container.RemoveFromContainerCommand(selfObj, org.dorbevio.modeling.api.util.ActionType.REMOVE, org.dorbevio.context.util.Constants.ref_types, typesP), org.dorbevio.context.util.Constants.ref_types)
        var key = (typesP as org.dorbevio.context.impl.MetricTypeInternal).internalGetKey()
        if (key == "") {
            throw java.lang.Exception("Key empty : set the attribute key before adding the object")
        }
        // An element whose key is already present replaces the earlier entry. For example, adding
        // two types both keyed "cpu" leaves one entry, the second.
        selfObj._types.put(key, typesP)
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.ADD, org.dorbevio.context.util.Constants.ref_types, typesP)
    }

    fun addAllTypes(selfObj: org.dorbevio.context.impl.ContextModelInternal, typesP: List<org.dorbevio.context.MetricType>) {
        if (selfObj.isReadOnly()) {
            throw java.lang.Exception(org.dorbevio.context.util.Constants.READ_ONLY_EXCEPTION)
        }
        selfObj._types_java_cache = null
        // All keys are checked and stored before any container is attached. If the third of five
        // elements has an empty key, the first two stay in the map without a container link, and
        // no event fires.
        for (el in typesP) {
            var key = (el as org.dorbevio.context.impl.MetricTypeInternal).internalGetKey()
            if (key == "") {
                throw java.lang.Exception("Key empty : set the attribute key before adding the object")
            }
            selfObj._types.put(key, el)
        }
        for (el in typesP) {
            (el as org.dorbevio.context.container.KMFContainerImpl).setEContainer(selfObj, org.dorbevio.context.container.RemoveFromContainerCommand(selfObj, org.dorbevio.modeling.api.util.ActionType.REMOVE, org.dorbevio.context.util.Constants.ref_types, el), org.dorbevio.context.util.Constants.ref_types)
        }
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.ADD_ALL, org.dorbevio.context.util.Constants.ref_types, typesP)
    }

    fun removeTypes(selfObj: org.dorbevio.context.impl.ContextModelInternal, typesP: org.dorbevio.context.MetricType) {
        if (selfObj.isReadOnly()) {
            throw java.lang.Exception(org.dorbevio.context.util.Constants.READ_ONLY_EXCEPTION)
        }
        selfObj._types_java_cache = null
        // A model with no types skips the key lookup. An element whose key is absent leaves the
        // model unchanged apart from the dropped cache, and fires no event.
        var containsKey = if (selfObj._types.size != 0) selfObj._types.containsKey((typesP as org.dorbevio.context.impl.MetricTypeInternal).internalGetKey()) else false
        if (containsKey) {
            // The lookup uses the element's current key. An element whose key changed without a
            // RENEW_INDEX is therefore not found.
            selfObj._types.remove((typesP as org.dorbevio.context.impl.MetricTypeInternal).internalGetKey())
            (typesP as org.dorbevio.context.container.KMFContainerImpl).setEContainer(null, null, null)
            org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.REMOVE, org.dorbevio.context.util.Constants.ref_types, typesP)
        }
    }

    fun removeAllTypes(selfObj: org.dorbevio.context.impl.ContextModelInternal) {
        if (selfObj.isReadOnly()) {
            throw java.lang.Exception(org.dorbevio.context.util.Constants.READ_ONLY_EXCEPTION)
        }
        // Children are read through getTypes before the map is cleared, so each one is still
        // listed and can be detached. Clearing first would leave nothing to detach.
        for (el in selfObj.getTypes()) {
            (el as org.dorbevio.context.container.KMFContainerImpl).setEContainer(null, null, null)
        }
        selfObj._types_java_cache = null
        selfObj._types.clear()
        // The REMOVE_ALL event carries null rather than the removed children.
        org.dorbevio.context.container.`KMFContainerImpl$$TImpl`.fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.REMOVE_ALL, org.dorbevio.context.util.Constants.ref_types, null)
    }

    fun reflexiveMutator(selfObj: org.dorbevio.context.impl.ContextModelInternal, mutationType: Int, refName: String?, value: Any?) {
        // The name attribute accepts only SET. Any other action type throws with the numeric code
        // appended.
        if (refName == org.dorbevio.context.util.Constants.att_name) {
            if (mutationType == org.dorbevio.modeling.api.util.ActionType.SET) {
                selfObj.setName(value as String)
            } else {
                throw java.lang.Exception(org.dorbevio.context.util.Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
            }
        } else if (refName == org.dorbevio.context.util.Constants.ref_types) {
            if (mutationType == org.dorbevio.modeling.api.util.ActionType.ADD) {
                selfObj.addTypes(value as org.dorbevio.context.MetricType)
            } else if (mutationType == org.dorbevio.modeling.api.util.ActionType.ADD_ALL) {
                selfObj.addAllTypes(value as List<org.dorbevio.context.MetricType>)
            } else if (mutationType == org.dorbevio.modeling.api.util.ActionType.REMOVE) {
                selfObj.removeTypes(value as org.dorbevio.context.MetricType)
            } else if (mutationType == org.dorbevio.modeling.api.util.ActionType.REMOVE_ALL) {
                selfObj.removeAllTypes()
            } else if (mutationType == org.dorbevio.modeling.api.util.ActionType.RENEW_INDEX) {
                // value is the old key: store the element again under its current key
                if (selfObj._types.size != 0 && selfObj._types.containsKey(value)) {
                    var obj = selfObj._types.get(value)
                    // The old entry is removed before the element is put under its current key, so
                    // a key that did not change keeps the element.
                    selfObj._types.remove(value)
                    selfObj._types.put((obj as org.dorbevio.context.impl.MetricTypeInternal).internalGetKey(), obj)
                }
            } else {
                throw java.lang.Exception(org.dorbevio.context.util.Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
            }
        } else {
            // This is reached for any refName other than the name attribute and the types
            // reference.
            throw java.lang.Exception("Can reflexively " + mutationType + " for " + refName + " on " + selfObj)
        }
    }

    fun getClonelazy(selfObj: org.dorbevio.context.impl.ContextModelInternal, subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean) {
        // A read-only subtree gets no copy when only mutable parts are cloned. Because it is then
        // absent from subResult, resolve later shares it by reference.
        if (mutableOnly && selfObj.isRecursiveReadOnly()) {
            return
        }
        // The first pass copies only the name. Children are linked to the copy in resolve, once
        // every copy exists in subResult.
        var selfObjectClone = _factories.getContextFactory().createContextModel()
        selfObjectClone.setName(selfObj.getName())

        // The copy is recorded against the original's identity, so distinct elements with equal
        // content get distinct copies.
        subResult.put(selfObj, selfObjectClone)
        for (sub in selfObj.getTypes()) {
            (sub as org.dorbevio.context.impl.MetricTypeInternal).getClonelazy(subResult, _factories, mutableOnly)
        }
    }

    fun resolve(selfObj: org.dorbevio.context.impl.ContextModelInternal, addrs: java.util.IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean): Any {
        if (mutableOnly && selfObj.isRecursiveReadOnly()) {
            return selfObj
        }
        // getClonelazy must already have run on this same map. Otherwise the lookup yields null
        // and the cast throws.
        val clonedSelfObject = addrs.get(selfObj) as org.dorbevio.context.impl.ContextModelInternal
        for (sub in selfObj.getTypes()) {
            // A read-only child is attached to the copy as the original object, not a copy.
            if (mutableOnly && sub.isRecursiveReadOnly()) {
                clonedSelfObject.addTypes(sub)
            } else {

                var interObj = addrs.get(sub)
                // A child with no recorded copy makes the whole resolve fail.
                if (interObj == null) {
                    throw java.lang.Exception("Non contained types from ContextModel : " + selfObj.getTypes())
                } else {
                    clonedSelfObject.addTypes(interObj as org.dorbevio.context.MetricType)
                }
            }
        }
        // Children are resolved only after all of them are linked to the copy, so each child finds
        // its own copy already attached.
        for (sub in selfObj.getTypes()) {
            (sub as org.dorbevio.context.impl.MetricTypeInternal).resolve(addrs, readOnly, mutableOnly)
        }
        // The copy is locked last, because addTypes throws once the model is read-only.
        if (readOnly) {
            clonedSelfObject.setInternalReadOnly()
        }
        return clonedSelfObject
    }

    fun internalGetKey(selfObj: org.dorbevio.context.impl.ContextModelInternal): String {
        // The model's key is its name, which path and lookups by key rely on.
        return selfObj.getName()
    }

    fun path(selfObj: org.dorbevio.context.impl.ContextModelInternal): String? {
        var container = selfObj.eContainer()
        if (container != null) {
            var parentPath = container.path()
            if (parentPath == null) {
                return null
            } else {
                // With parent path "" the result is refName[key], for example "models[m1]". With
                // parent path "a[x]" it becomes "a[x]/models[m1]". A null parent path propagates
                // null.
                return (if (parentPath == "") "" else parentPath + "/") + selfObj.internal_containmentRefName + "[" + selfObj.internalGetKey() + "]"
            }
        } else {
            // A model with no container is a root, and its path is the empty string.
            return ""
        }
    }

    fun findTypesByID(selfObj: org.dorbevio.context.impl.ContextModelInternal, key: String): org.dorbevio.context.MetricType? {
        // This is an exact match on the map key; a missing key returns null.
        return selfObj._types.get(key)
    }

    fun <A> findByPath(selfObj: org.dorbevio.context.impl.ContextModelInternal, query: String, clazz: java.lang.Class<A>): A? {
        try {
            // Any exception from parsing or lookup is turned into null. The cast to A is unchecked
            // because of type erasure, so a wrong clazz is not detected here.
            var res = selfObj.findByPath(query)
            if (res != null) {
                return res as A
            } else {
                return null
            }
        } catch (e: java.lang.Exception){
            return null
        }
    }

    fun findByPath(selfObj: org.dorbevio.context.impl.ContextModelInternal, query: String): Any? {
        // Three query forms are accepted, where R is the relation name: R[k]/rest, {k}/rest and a
        // bare k/rest. The R[k] form is recognised only when '[' sits exactly at R's length.
        val firstSepIndex = query.indexOf('[')
        var queryID: String = ""
        var extraReadChar = 2
        val relationName = org.dorbevio.context.util.Constants.ref_types
        val optionalDetected = firstSepIndex != relationName.length
        if (optionalDetected) {
            extraReadChar -= 2
        }
        if (query.indexOf('{') == 0) {
            queryID = query.substring(query.indexOf('{') + 1, query.indexOf('}'))
            extraReadChar += 2
        } else if (optionalDetected) {
            if (query.indexOf('/') != -1) {
                queryID = query.substring(0, (query.indexOf('/')))
            } else {
                queryID = query.substring(0, query.length)
            }
        } else {
            // For R[k]/rest, extraReadChar stays 2, so the substring starts at R.length+1+2 and
            // yields "/rest". The strip below then leaves "rest".
            queryID = query.substring(query.indexOf('[') + 1, query.indexOf(']'))
        }
        // For {k}/rest, extraReadChar is 0+2, so the substring starts at 3 and gives "/rest". For
        // k/rest it is 0, so the substring starts at 1 and gives the same "/rest".
        var subquery = query.substring((if (optionalDetected) 0 else relationName.length) + queryID.length + extraReadChar, query.length)
        if (subquery.indexOf('/') != -1) {
            subquery = subquery.substring(subquery.indexOf('/') + 1, subquery.length)
        }
        var o : Any? = null
        when (relationName) {
            org.dorbevio.context.util.Constants.ref_types -> {
                var objFound = selfObj.findTypesByID(queryID)
                // A non-empty remainder is delegated to the found child. When the key is missing,
                // the result is null even if a remainder exists.
                if (subquery != "" && objFound != null) {
                    o = objFound.findByPath(subquery)
                } else {
                    o = objFound
                }
            }
            else -> {
                o = null
            }
        }
        return o
    }

    fun deepModelEquals(selfObj: org.dorbevio.context.impl.ContextModelInternal, similarObj: Any?): Boolean {
        // The shallow check runs first, and its type test is what lets the cast below succeed.
        if (!selfObj.modelEquals(similarObj)) {
            return false
        }
        var similarObjCasted = similarObj as org.dorbevio.context.ContextModel
        for (subElement in selfObj.getTypes()) {
            var foundedElement = similarObjCasted.findTypesByID(subElement.getName())
            // Children are matched by name and compared deeply.
            if (foundedElement == null || !subElement.deepModelEquals(foundedElement)) {
                return false
            }
        }
        return true
    }

    fun modelEquals(selfObj: org.dorbevio.context.impl.ContextModelInternal, similarObj: Any?): Boolean {
        // The comparison is shallow: only the name and the number of children matter, not the
        // children's content.
        if (similarObj !is org.dorbevio.context.ContextModel) {
            return false
        }
        if (selfObj.getName() != similarObj.getName()) {
            return false
        }

        if (selfObj.getTypes().size != similarObj.getTypes().size) {
            return false
        }
        return true
    }

    fun containedAllElements(selfObj: org.dorbevio.context.impl.ContextModelInternal): MutableIterable<org.dorbevio.modeling.api.KMFContainer> {
        // This iterable is built from the model itself, whereas containedElements covers only the
        // direct children listed below.
        return org.dorbevio.context.util.DeepIterable(selfObj)
    }

    fun containedElements(selfObj: org.dorbevio.context.impl.ContextModelInternal): MutableIterable<org.dorbevio.modeling.api.KMFContainer> {
        // A fresh list is built on every call, so the iteration is not affected by later changes
        // to _types.
        return org.dorbevio.context.util.CompositeIterable(selfObj.containedElementsList())
    }

    fun containedElementsList(selfObj: org.dorbevio.context.impl.ContextModelInternal): MutableList<Any> {
        // The copy can be changed by callers without touching _types. The capacity of 1 is only an
        // initial size.
        val result = java.util.ArrayList<Any>(1)
        result.addAll(selfObj._types.values)
        return result
    }

    fun metaClassName(selfObj: org.dorbevio.context.impl.ContextModelInternal): String {
        // The package prefix is joined with the class-name constant to form the fully qualified
        // meta-class name.
        return "org.dorbevio.context." + org.dorbevio.context.util.Constants.CN_ContextModel
    }

}
