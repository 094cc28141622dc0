/*
 * Implements, as functions that take the element first, what every model class delegates to. A
 * child sits in its parent's HashMap under internalGetKey, and the parent's cached unmodifiable
 * list is dropped on each add, set or remove and rebuilt on the next getter call, so map and cache
 * must change together. A child learns its parent through setEContainer and keeps a
 * RemoveFromContainerCommand, which calls the parent's reflexiveMutator with REMOVE and so comes
 * back into mutateChildren. The mutators check writability first and finish by calling fireEvent.
 */
package org.dorbevio.context.container

/**
 * Behaviour shared by every model element: container link, read-only flags, navigation, queries,
 * listeners, containment lists, cloning and comparison. Each containment list is an element's map
 * from key to child, with the unmodifiable snapshot that its getter hands out as cache.
 */
object `KMFContainerImpl$$TImpl` {

    // Listener lists live here, keyed weakly by element, so that elements need no field for them.
    private val elementListeners = java.util.WeakHashMap<org.dorbevio.modeling.api.KMFContainer, MutableList<org.dorbevio.modeling.api.events.ModelElementListener>>()
    private val treeListeners = java.util.WeakHashMap<org.dorbevio.modeling.api.KMFContainer, MutableList<org.dorbevio.modeling.api.events.ModelElementListener>>()

    fun eContainer(selfObj: org.dorbevio.context.container.KMFContainerImpl): org.dorbevio.modeling.api.KMFContainer? {
        return selfObj.internal_eContainer
    }

    /**
     * The relation name under which the parent holds this element; path, selectByQuery and
     * deepModelEquals combine it with the key.
     */
    fun getRefInParent(selfObj: org.dorbevio.context.container.KMFContainerImpl): String? {
        return selfObj.internal_containmentRefName
    }

    /**
     * Sets only this element's flag; setRecursiveReadOnly is the one that walks the children.
     */
    fun setInternalReadOnly(selfObj: org.dorbevio.context.container.KMFContainerImpl) {
        selfObj.internal_readOnlyElem = true
    }

    fun isReadOnly(selfObj: org.dorbevio.context.container.KMFContainerImpl): Boolean {
        return selfObj.internal_readOnlyElem
    }

    fun isRecursiveReadOnly(selfObj: org.dorbevio.context.container.KMFContainerImpl): Boolean {
        return selfObj.internal_recursive_readOnlyElem
    }

    fun setRecursiveReadOnly(selfObj: org.dorbevio.context.container.KMFContainerImpl) {
        // Returning early when the flag is already up stops a second walk over a subtree frozen
        // before.
        if (selfObj.internal_recursive_readOnlyElem) {
            return
        }
        // The recursive flag goes up before the children are visited and the plain write flag only
        // after them, so this element still accepts writes during the walk.
        selfObj.internal_recursive_readOnlyElem = true
        for (sub in selfObj.containedElements()) {
            sub.setRecursiveReadOnly()
        }
        selfObj.setInternalReadOnly()
    }

    /**
     * An element that another container holds first leaves it. A read-only element keeps its
     * container link as it is, so a frozen subtree can be shared by a clone.
     */
    fun setEContainer(selfObj: org.dorbevio.context.container.KMFContainerImpl, container: org.dorbevio.modeling.api.KMFContainer?, unsetCmd: org.dorbevio.context.container.RemoveFromContainerCommand?, refNameInParent: String?) {
        if (selfObj.isReadOnly()) {
            return
        }
        val previousCmd = selfObj.internal_unsetCmd
        // The old command runs only when a different, non-null container takes the element: it
        // makes the old parent REMOVE this element, whose removeChild then calls setEContainer
        // with nulls. Re-adding to the current parent skips it, so the map entry is simply written
        // again under the same key.
        if (previousCmd != null && container != null && selfObj.internal_eContainer !== container) {
            // Cleared before running so the command cannot fire a second time.
            selfObj.internal_unsetCmd = null
            previousCmd.run()
        }
        selfObj.internal_eContainer = container
        selfObj.internal_unsetCmd = unsetCmd
        selfObj.internal_containmentRefName = refNameInParent
    }

    /**
     * Recurses into every child; it neither detaches this element from its own container nor
     * clears any map.
     */
    fun delete(selfObj: org.dorbevio.modeling.api.KMFContainer) {
        for (sub in selfObj.containedElements()) {
            sub.delete()
        }
    }

    /**
     * Example: a root with no container gives ""; its child held under relation r with key k gives
     * "r[k]"; that child's child under s with key j gives "r[k]/s[j]". A null path from any
     * ancestor makes the whole result null.
     */
    fun path(selfObj: org.dorbevio.context.container.KMFContainerImpl): String? {
        val container = selfObj.eContainer()
        if (container == null) {
            return ""
        }
        val parentPath = container.path()
        if (parentPath == null) {
            return null
        }
        return (if (parentPath == "") "" else parentPath + "/") + selfObj.getRefInParent() + "[" + selfObj.internalGetKey() + "]"
    }

    fun <A> findByPath(selfObj: org.dorbevio.modeling.api.KMFContainer, query: String, clazz: java.lang.Class<A>): A? {
        try {
            return selfObj.findByPath(query) as A?
        } catch (e: java.lang.Exception) {
            return null
        }
    }

    /**
     * Takes the first segment of the query, in the form `relationName[key]`, `{key}` or a bare key,
     * finds that child, and hands the rest of the query on to it.
     */
    fun findByPath(query: String, relationName: String, find: (String) -> org.dorbevio.modeling.api.KMFContainer?): Any? {
        val key: String
        val rest: String
        if (query.startsWith("{")) {
            // A '{' with no '}' makes indexOf return -1 and substring throw; the typed findByPath
            // turns that into null.
            key = query.substring(1, query.indexOf('}'))
            rest = query.substring(query.indexOf('}') + 1)
        } else if (query.startsWith(relationName + "[")) {
            // Uses the first ']' in the whole query, so a key cannot itself contain ']'. Example
            // with relationName r: "r[a]/s[b]" gives key "a" and rest "/s[b]".
            key = query.substring(relationName.length + 1, query.indexOf(']'))
            rest = query.substring(query.indexOf(']') + 1)
        } else {
            // With no brackets the key is everything before the first '/', so "a/b" gives key "a"
            // and rest "/b". A query naming a different relation, such as "q[a]", lands here with
            // the whole "q[a]" as key.
            key = query.substringBefore('/')
            rest = query.substring(key.length)
        }
        val found = find(key)
        // When rest holds no '/', substringAfter returns rest unchanged, so any text after ']'
        // still goes to the found child as its query.
        val subquery = rest.substringAfter('/')
        if (subquery != "" && found != null) {
            return found.findByPath(subquery)
        }
        // A missing child gives null whatever the rest of the query was.
        return found
    }

    /**
     * The query is `ref[key]` segments joined by '/', where '*' in a key matches any run of
     * characters; every child matching the first segment takes the rest of the query.
     */
    fun selectByQuery(selfObj: org.dorbevio.modeling.api.KMFContainer, query: String): List<Any> {
        val result = java.util.ArrayList<Any>()
        val open = query.indexOf('[')
        val close = query.indexOf(']')
        // A query with no '[' makes open -1, and substring(0, -1) throws.
        val refName = query.substring(0, open)
        // Example: the key pattern a*b becomes a quoted "a", then ".*", then a quoted "b", so it
        // matches "ab" and "axyb"; matches needs the whole key, so "abc" fails.
        val keyPattern = kotlin.text.Regex(query.substring(open + 1, close).split('*').joinToString(".*") { kotlin.text.Regex.escape(it) })
        // rest is whatever follows ']' with one leading '/' removed; an empty rest means this
        // segment was the last.
        val rest = query.substring(close + 1).removePrefix("/")
        for (sub in selfObj.containedElements()) {
            // The relation name must match exactly; only the key is a pattern.
            if (sub.getRefInParent() == refName && keyPattern.matches((sub as org.dorbevio.context.container.KMFContainerImpl).internalGetKey())) {
                if (rest == "") {
                    result.add(sub)
                } else {
                    result.addAll(sub.selectByQuery(rest))
                }
            }
        }
        return result
    }

    fun containedElements(selfObj: org.dorbevio.modeling.api.KMFContainer): MutableIterable<org.dorbevio.modeling.api.KMFContainer> {
        return org.dorbevio.context.util.CompositeIterable(selfObj.containedElementsList())
    }

    fun containedAllElements(selfObj: org.dorbevio.modeling.api.KMFContainer): MutableIterable<org.dorbevio.modeling.api.KMFContainer> {
        return org.dorbevio.context.util.DeepIterable(selfObj)
    }

    /**
     * Same kind of element with as many children; each class then compares its attributes.
     */
    fun sameShape(selfObj: org.dorbevio.modeling.api.KMFContainer, similarObj: Any?): Boolean {
        // Compares child counts only: two elements of one metaclass with two children each pass
        // even when those children differ, which deepModelEquals then checks.
        return similarObj is org.dorbevio.modeling.api.KMFContainer && similarObj.metaClassName() == selfObj.metaClassName() && similarObj.containedElementsList().size == selfObj.containedElementsList().size
    }

    fun deepModelEquals(selfObj: org.dorbevio.modeling.api.KMFContainer, similarObj: Any?): Boolean {
        if (!selfObj.modelEquals(similarObj)) {
            return false
        }
        // The cast below relies on modelEquals having returned false for anything that is not a
        // KMFContainer, as ContextRootInternal's does through sameShape. With child counts already
        // equal, every child of selfObj finding an equal partner under the same "ref[key]" means
        // both sides hold the same children, whatever the map order.
        val similarChildren = java.util.HashMap<String, org.dorbevio.modeling.api.KMFContainer>()
        for (sub in (similarObj as org.dorbevio.modeling.api.KMFContainer).containedElements()) {
            similarChildren.put(sub.getRefInParent() + "[" + (sub as org.dorbevio.context.container.KMFContainerImpl).internalGetKey() + "]", sub)
        }
        for (sub in selfObj.containedElements()) {
            val foundedElement = similarChildren.get(sub.getRefInParent() + "[" + (sub as org.dorbevio.context.container.KMFContainerImpl).internalGetKey() + "]")
            if (foundedElement == null || !sub.deepModelEquals(foundedElement)) {
                return false
            }
        }
        return true
    }

    fun getClonelazy(selfObj: org.dorbevio.context.container.KMFContainerImpl, subResult: java.util.IdentityHashMap<Any, Any>, _factories: org.dorbevio.context.factory.MainFactory, mutableOnly: Boolean, createClone: () -> Any) {
        // With mutableOnly, a frozen subtree gets no clone and no descent; resolve later puts the
        // original itself in the cloned parent.
        if (mutableOnly && selfObj.isRecursiveReadOnly()) {
            return
        }
        // createClone must give the clone its key at once, as ContextRootInternal's does by
        // copying the generated id, because the parent clone's putChildren in resolve refuses an
        // empty key.
        subResult.put(selfObj, createClone())
        for (sub in selfObj.containedElements()) {
            (sub as org.dorbevio.context.container.KMFContainerImpl).getClonelazy(subResult, _factories, mutableOnly)
        }
    }

    /**
     * Gives the clone its children's clones (with mutableOnly, a frozen child is shared as it is),
     * lets setReferences point the clone's references, then freezes it when readOnly.
     */
    fun resolve(selfObj: org.dorbevio.context.container.KMFContainerImpl, addrs: java.util.IdentityHashMap<Any, Any>, readOnly: Boolean, mutableOnly: Boolean, setReferences: (Any) -> Unit): Any {
        if (mutableOnly && selfObj.isRecursiveReadOnly()) {
            // The original is returned, so the parent clone takes this frozen element as a shared
            // child; its setEContainer then leaves the original container link untouched.
            return selfObj
        }
        // Throws if getClonelazy did not first fill addrs for this element.
        val clonedSelfObject = addrs.get(selfObj) as org.dorbevio.modeling.api.KMFContainer
        for (sub in selfObj.containedElements()) {
            // Every child clone is added before any child's resolve runs, because resolve may
            // freeze that child's clone, and a frozen element ignores setEContainer and would not
            // get linked to its new parent.
            val clonedSub = if (mutableOnly && sub.isRecursiveReadOnly()) sub else addrs.get(sub)
            if (clonedSub == null) {
                throw java.lang.Exception("Non contained " + sub.getRefInParent() + " from " + selfObj.metaClassName())
            }
            clonedSelfObject.reflexiveMutator(org.dorbevio.modeling.api.util.ActionType.ADD, sub.getRefInParent(), clonedSub)
        }
        for (sub in selfObj.containedElements()) {
            (sub as org.dorbevio.context.container.KMFContainerImpl).resolve(addrs, readOnly, mutableOnly)
        }
        // References are set before the readOnly freeze, which would make the clone refuse those
        // writes.
        setReferences(clonedSelfObject)
        if (readOnly) {
            clonedSelfObject.setInternalReadOnly()
        }
        return clonedSelfObject
    }

    /**
     * Sets an attribute or a reference through store: refused on a read-only element, re-keys the
     * element in its container when its key changed, and tells the listeners.
     */
    inline fun setFeature(selfObj: org.dorbevio.context.container.KMFContainerImpl, name: String, value: Any?, store: () -> Unit) {
        checkWritable(selfObj)
        // The key is read before store so a key change can be seen. Example: setting the key
        // attribute from "a" to "b" makes the container move its entry from "a" to "b" through
        // RENEW_INDEX.
        val oldKey = selfObj.internalGetKey()
        store()
        val container = selfObj.eContainer()
        if (container != null && oldKey != selfObj.internalGetKey()) {
            container.reflexiveMutator(org.dorbevio.modeling.api.util.ActionType.RENEW_INDEX, selfObj.getRefInParent(), oldKey)
        }
        // The event carries the new value; when checkWritable throws, nothing is stored and no
        // event is fired.
        fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.SET, name, value)
    }

    /**
     * Attributes accept only SET through the reflexive path; any other type is refused, with its
     * number appended to the message.
     */
    fun checkSet(mutationType: Int) {
        if (mutationType != org.dorbevio.modeling.api.util.ActionType.SET) {
            throw java.lang.Exception(org.dorbevio.context.util.Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
        }
    }

    fun unknownFeature(selfObj: Any, mutationType: Int, refName: String?): Nothing {
        throw java.lang.Exception("Can reflexively " + mutationType + " for " + refName + " on " + selfObj)
    }

    /**
     * The snapshot is built once, in HashMap order, and reused until a mutator sets the cache to
     * null. The cast to MutableList changes only the static type: writing through the list throws
     * UnsupportedOperationException, and a list handed out earlier keeps showing the children as
     * they were.
     */
    fun <T : Any> getChildren(cache: kotlin.reflect.KMutableProperty0<List<T>?>, map: java.util.HashMap<Any, T>): MutableList<T> {
        var children = cache.get()
        if (children == null) {
            children = java.util.Collections.unmodifiableList(map.values.toList())
            cache.set(children)
        }
        return children as MutableList<T>
    }

    /**
     * Every key is checked and stored before any child is linked, so an empty key on a later child
     * throws when earlier children are already in the map but none is linked. A key already
     * present has its map entry replaced.
     */
    private fun <T : Any> putChildren(selfObj: org.dorbevio.context.container.KMFContainerImpl, map: java.util.HashMap<Any, T>, refName: String, children: List<T>) {
        for (el in children) {
            val key = (el as org.dorbevio.context.container.KMFContainerImpl).internalGetKey()
            if (key == "") {
                throw java.lang.Exception("Key empty : set the attribute key before adding the object")
            }
            map.put(key, el)
        }
        // Linking runs any command from a child's previous parent, which takes the child out of
        // that parent; the new command lets it later be removed from here by its key.
        for (el in children) {
            (el as org.dorbevio.context.container.KMFContainerImpl).setEContainer(selfObj, org.dorbevio.context.container.RemoveFromContainerCommand(selfObj, org.dorbevio.modeling.api.util.ActionType.REMOVE, refName, el), refName)
        }
    }

    fun checkWritable(selfObj: org.dorbevio.context.container.KMFContainerImpl) {
        if (selfObj.isReadOnly()) {
            throw java.lang.Exception(org.dorbevio.context.util.Constants.READ_ONLY_EXCEPTION)
        }
    }

    fun <T : Any> setChildren(selfObj: org.dorbevio.context.container.KMFContainerImpl, cache: kotlin.reflect.KMutableProperty0<List<T>?>, map: java.util.HashMap<Any, T>, refName: String, children: List<T>?) {
        checkWritable(selfObj)
        // The null check comes after the write check, so a read-only element reports read-only
        // first.
        if (children == null) {
            throw java.lang.IllegalArgumentException(org.dorbevio.context.util.Constants.LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION)
        }
        cache.set(null)
        // Old children are detached before the map is cleared, iterating a copy of the values;
        // read-only children keep their links.
        for (el in map.values.toList()) {
            (el as org.dorbevio.context.container.KMFContainerImpl).setEContainer(null, null, null)
        }
        map.clear()
        putChildren(selfObj, map, refName, children)
        fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.SET, refName, children)
    }

    /**
     * A child held elsewhere first leaves its old container through the command run in
     * setEContainer, so that container fires REMOVE before this one fires ADD.
     */
    fun <T : Any> addChild(selfObj: org.dorbevio.context.container.KMFContainerImpl, cache: kotlin.reflect.KMutableProperty0<List<T>?>, map: java.util.HashMap<Any, T>, refName: String, child: T) {
        checkWritable(selfObj)
        cache.set(null)
        putChildren(selfObj, map, refName, listOf(child))
        fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.ADD, refName, child)
    }

    fun <T : Any> addAllChildren(selfObj: org.dorbevio.context.container.KMFContainerImpl, cache: kotlin.reflect.KMutableProperty0<List<T>?>, map: java.util.HashMap<Any, T>, refName: String, children: List<T>) {
        checkWritable(selfObj)
        cache.set(null)
        putChildren(selfObj, map, refName, children)
        fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.ADD_ALL, refName, children)
    }

    fun <T : Any> removeChild(selfObj: org.dorbevio.context.container.KMFContainerImpl, cache: kotlin.reflect.KMutableProperty0<List<T>?>, map: java.util.HashMap<Any, T>, refName: String, child: T) {
        checkWritable(selfObj)
        cache.set(null)
        // Looks the child up by its current key; when the key is absent nothing changes and no
        // event fires, though the cache is still dropped.
        val key = (child as org.dorbevio.context.container.KMFContainerImpl).internalGetKey()
        if (map.containsKey(key)) {
            map.remove(key)
            child.setEContainer(null, null, null)
            fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.REMOVE, refName, child)
        }
    }

    fun <T : Any> removeAllChildren(selfObj: org.dorbevio.context.container.KMFContainerImpl, cache: kotlin.reflect.KMutableProperty0<List<T>?>, map: java.util.HashMap<Any, T>, refName: String) {
        checkWritable(selfObj)
        for (el in map.values.toList()) {
            (el as org.dorbevio.context.container.KMFContainerImpl).setEContainer(null, null, null)
        }
        cache.set(null)
        map.clear()
        // The REMOVE_ALL event carries null rather than the removed children.
        fireEvent(selfObj, org.dorbevio.modeling.api.util.ActionType.REMOVE_ALL, refName, null)
    }

    /**
     * The reflexive form of the calls above; RENEW_INDEX takes the old key and stores the child
     * again under its current one.
     */
    fun <T : Any> mutateChildren(selfObj: org.dorbevio.context.container.KMFContainerImpl, cache: kotlin.reflect.KMutableProperty0<List<T>?>, map: java.util.HashMap<Any, T>, refName: String, clazz: java.lang.Class<T>, mutationType: Int, value: Any?) {
        if (mutationType == org.dorbevio.modeling.api.util.ActionType.ADD) {
            // clazz.cast throws ClassCastException for a value of the wrong type before any state
            // changes; for ADD_ALL a value that is not a List fails its cast the same way.
            addChild(selfObj, cache, map, refName, clazz.cast(value))
        } else if (mutationType == org.dorbevio.modeling.api.util.ActionType.ADD_ALL) {
            addAllChildren(selfObj, cache, map, refName, (value as List<*>).map { clazz.cast(it) })
        } else if (mutationType == org.dorbevio.modeling.api.util.ActionType.REMOVE) {
            removeChild(selfObj, cache, map, refName, clazz.cast(value))
        } else if (mutationType == org.dorbevio.modeling.api.util.ActionType.REMOVE_ALL) {
            removeAllChildren(selfObj, cache, map, refName)
        } else if (mutationType == org.dorbevio.modeling.api.util.ActionType.RENEW_INDEX) {
            // value is the old key. Example: a child stored under "a" whose key is now "b" is
            // removed under "a" and put back under "b". No write check, no event, and the cache
            // stays, since it holds the same objects.
            val obj = map.remove(value)
            if (obj != null) {
                map.put((obj as org.dorbevio.context.container.KMFContainerImpl).internalGetKey(), obj)
            }
        } else {
            // Any other mutation type is refused, with its number appended to the message.
            throw java.lang.Exception(org.dorbevio.context.util.Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
        }
    }

    fun addModelElementListener(selfObj: org.dorbevio.modeling.api.KMFContainer, listener: org.dorbevio.modeling.api.events.ModelElementListener) {
        // getOrPut creates the list on first use; a listener added twice is called twice.
        elementListeners.getOrPut(selfObj) { java.util.ArrayList() }.add(listener)
    }

    fun removeModelElementListener(selfObj: org.dorbevio.modeling.api.KMFContainer, listener: org.dorbevio.modeling.api.events.ModelElementListener) {
        // Removes one occurrence; an element that was never registered is ignored.
        elementListeners.get(selfObj)?.remove(listener)
    }

    fun removeAllModelElementListeners(selfObj: org.dorbevio.modeling.api.KMFContainer) {
        elementListeners.remove(selfObj)
    }

    fun addModelTreeListener(selfObj: org.dorbevio.modeling.api.KMFContainer, listener: org.dorbevio.modeling.api.events.ModelElementListener) {
        treeListeners.getOrPut(selfObj) { java.util.ArrayList() }.add(listener)
    }

    fun removeModelTreeListener(selfObj: org.dorbevio.modeling.api.KMFContainer, listener: org.dorbevio.modeling.api.events.ModelElementListener) {
        treeListeners.get(selfObj)?.remove(listener)
    }

    fun removeAllModelTreeListeners(selfObj: org.dorbevio.modeling.api.KMFContainer) {
        treeListeners.remove(selfObj)
    }

    /**
     * Tells the changed element's element listeners, then the tree listeners of it and of each
     * container above it.
     */
    fun fireEvent(selfObj: org.dorbevio.modeling.api.KMFContainer, actionType: Int, name: String, value: Any?) {
        // The early return skips building the path when no element at all has listeners
        // registered.
        if (elementListeners.isEmpty() && treeListeners.isEmpty()) {
            return
        }
        // path() is computed once, so every listener gets the changed element's path, not its own.
        val event = org.dorbevio.modeling.api.events.ModelEvent(selfObj.path(), actionType, name, value)
        // toList copies the list, so a listener may add or remove listeners while it is being
        // called.
        elementListeners.get(selfObj)?.toList()?.forEach { it.elementChanged(event) }
        var current: org.dorbevio.modeling.api.KMFContainer? = selfObj
        // The walk starts at selfObj itself, so a tree listener on the changed element hears the
        // change too, then each ancestor up to the one with no container.
        while (current != null) {
            treeListeners.get(current)?.toList()?.forEach { it.elementChanged(event) }
            current = current.eContainer()
        }
    }

}
