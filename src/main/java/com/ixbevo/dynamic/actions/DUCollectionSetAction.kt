/*
 * Keeps named, ordered sets of JSON values in one shared map keyed by name alone, optionally
 * mirrored in a secondaryHandler. The accessKey only chooses which wrapper's handler is used.
 * execute evaluates id, operation, value and persist (default false) and passes them to
 * applyOperation. applyOperation first calls ensureLoaded, so a previously saved set is read back
 * before it is changed. getCollection gives read access through the same loading step.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.evalBoolean
import com.ixbevo.dynamic.utils.evalString
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

class DUCollectionSetAction : IActionNode {
    companion object {
        val collections = ConcurrentHashMap<String, LinkedHashSet<JsonElement>>()

        fun getCollection(duContext: DUContext, name: String): LinkedHashSet<JsonElement> {
            ensureLoaded(duContext, name, true)  // Default persist as true.
            return collections[name] ?: LinkedHashSet()
        }
        fun applyOperation(duContext: DUContext, name: String, operation: String?, value: JsonElement?, persist: Boolean) {
            val debugLog = "operation name: $name, operation: $operation, value: $value, persist: $persist"
            DynamoLog.logger?.debug("SPPDynamicSDK_DUCollectionSetAction", debugLog)

            ensureLoaded(duContext, name, persist)

            // Any operation other than "add", "remove" or "clear" leaves the loaded set as it is.
            val collection = collections[name] ?: LinkedHashSet()
            when (operation) {
                "add" -> {
                    // The new value is placed first and the old entries follow. Because
                    // LinkedHashSet ignores duplicates, adding an existing value moves it to the
                    // front: [b, c] plus c gives [c, b].
                    val newCollection = LinkedHashSet<JsonElement>()

                    // A null value still copies and, when persist is set, saves the set unchanged.
                    value?.let { newCollection.add(it) }
                    newCollection.addAll(collection)

                    collections[name] = newCollection
                    if (persist) {
                        WrapperRegistry.getWrapper(duContext.accessKey).secondaryHandler.put(name, true, GsonUtils2.GSON.toJsonTree(collections[name]))
                    }
                }
                "remove" -> {
                    // The value is removed from the existing set in place, matching by JsonElement
                    // equality.
                    value?.let { collection.remove(it) }
                    collections[name] = collection
                    if (persist) {
                        WrapperRegistry.getWrapper(duContext.accessKey).secondaryHandler.put(name, true, GsonUtils2.GSON.toJsonTree(collections[name]))
                    }
                }
                "clear" -> {
                    collection.clear()
                    // The name is dropped from the map, so the next access reloads it. After a
                    // clear with persist false, the stored copy is not removed and reappears on
                    // the next call.
                    collections.remove(name)
                    if (persist) {
                        WrapperRegistry.getWrapper(duContext.accessKey).secondaryHandler.remove(name)
                    }
                }
            }
        }

        /**
         * Storage is read only when the name is missing from the map. A persist of false recurses
         * with true, so both paths load from the secondaryHandler.
         */
        fun ensureLoaded(duContext: DUContext, key: String, persist: Boolean) {
            if (collections[key] == null) {
                if (persist) {
                    val persistedValue = WrapperRegistry.getWrapper(duContext.accessKey).secondaryHandler.load(key)
                    val collection = try {
                        GsonUtils2.GSON.fromJson<LinkedHashSet<JsonElement>>(persistedValue, object : TypeToken<LinkedHashSet<JsonElement>>() {}.type)
                    } catch (e: Exception) {
                        null
                    } ?: LinkedHashSet()
                    collections[key] = collection
                } else {
                    ensureLoaded(duContext, key, true)
                }
            }
        }
    }

    override fun execute(duContext: DUContext, actionNode: JsonObject?, element: JsonObject?, argsBuilder: ArgsBuilder?) {
        DynamoLog.logger?.debug("SPPDynamicSDK_DUCollectionSetAction", "Action: CollectionSet, params: $actionNode")
        actionNode ?: return

        val key = evalString(actionNode.get("id"), duContext, argsBuilder)
        // A blank or missing id stops the action before any operation runs.
        if (key.isNullOrBlank()) return

        val operation = evalString(actionNode.get("operation"), duContext, argsBuilder)
        val value = BaseDUExpression.evaluate(actionNode.get("value"), duContext, argsBuilder)
        val persist = evalBoolean(actionNode.get("persist"), duContext, argsBuilder, false)

        applyOperation(duContext, key, operation, value, persist)
    }
}
