/*
 * Turns template JSON into a tree of nodes. Gson gets a custom deserializer for DUTemplate, which
 * loads key aliases and node ids and then walks the JSON with parseObject. Each key is first
 * mapped through the alias table. Primitives and keys without a factory become attributes on the
 * current node. Keys with a registered factory create child nodes, which are attached and then
 * filled recursively. The alias table lives on the parser, so its entries persist across
 * parseTemplate calls on the same instance.
 */
package com.ixbevo.dynamic.base

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.data.DataNode
import com.ixbevo.dynamic.render.CellTemplate
import com.ixbevo.dynamic.render.LayoutNode
import com.ixbevo.dynamic.render.base.DefaultViewNode
import com.ixbevo.dynamic.render.base.RenderBinding
import com.ixbevo.dynamo.log.DynamoLog
import java.lang.reflect.Type

class DUNodeParser(
    val duContext: DUContext,
    val nodeRegistry: NodeRegistry
) {
    private val mGson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(DUTemplate::class.java,
                TemplateDeserializer()
            )
            .create()
    }
    private val keyAliases: HashMap<String, String> = HashMap()
    private val nodeCache: HashMap<String, Any> = HashMap(32)

    /**
     * Malformed JSON is logged and yields null. Other exceptions thrown while deserializing are
     * not caught here.
     */
    fun parseTemplate(templateJson: String): DUTemplate? {
        return try {
            mGson.fromJson(templateJson, DUTemplate::class.java)
        } catch (e: JsonSyntaxException) {
            DynamoLog.logger?.e("SPPDynamicSDK", "template parser fail")
            null
        }
    }

    /**
     * Records attributes on parent or creates children for registered tags. Recursion follows
     * nested objects and array elements, so the call depth tracks the JSON depth.
     */
    private fun parseObject(jsonObject: JsonObject, parent: ElementNode) {
        val entrySet = jsonObject.entrySet()
        for (entry in entrySet) {
            var key = entry.key
            // Example: with map {"w":"width"}, a key "w" is handled as "width".
            if (keyAliases.containsKey(key)) {
                key = keyAliases[key] ?: key
            }

            when (val value = entry.value) {
                is JsonPrimitive -> {
                    parent.setAttribute(key, value)
                }

                is JsonObject -> {
                    // A nested object becomes a child only when its key maps to a non-null
                    // factory. Otherwise the whole object is stored as an attribute value.
                    val factory = nodeRegistry.nodes[key]
                    if (factory == null) {
                        parent.setAttribute(key, value)
                    } else {
                        val child = factory.createNode(duContext)
                        child.setTagName(key)
                        child.attachToParent(parent)
                        parent.addChild(child)

                        // A CellTemplate directly under a RenderBinding is bound before its own
                        // contents are parsed.
                        if (child is CellTemplate && parent is RenderBinding) {
                            parent.bind(child)
                        }

                        // A DataNode's JSON is kept raw on the context instead of being parsed
                        // into children.
                        if (child is DataNode) {
                            duContext.pendingDataJson = value
                        } else {
                            parseObject(value, child)
                        }
                    }
                }

                is JsonArray -> {
                    val factory = nodeRegistry.nodes[key]
                    if (factory == null) {
                        parent.setAttribute(key, value)
                    } else {
                        val child = factory.createNode(duContext)
                        child.setTagName(key)
                        child.attachToParent(parent)
                        parent.addChild(child)

                        // Non-object elements are skipped. Under a DefaultViewNode, each element
                        // becomes its own child chosen by widget type. Otherwise each element's
                        // keys are parsed into the same array child.
                        for (element in value) {
                            if (element !is JsonObject) continue
                            if (child is DefaultViewNode) {
                                // the widget type key may be aliased through the template's "map"
                                val widgetTypeKey = keyAliases.asIterable()
                                    .find { it.value == "widgetType" }
                                    ?.key ?: "widgetType"
                                // Elements lacking the widget type key are skipped, as are widget
                                // types with no registry entry.
                                val widgetTypeJson = element[widgetTypeKey] ?: continue
                                val widgetType = widgetTypeJson.asString
                                if (nodeRegistry.nodes.containsKey(widgetType)) {
                                    // "layout" is built directly as a LayoutNode rather than
                                    // through its registered factory. Its parent is set by plain
                                    // assignment instead of attachToParent.
                                    if (widgetType == "layout") {
                                        val layoutNode = LayoutNode(duContext).apply {
                                            setTagName(widgetType)
                                        }
                                        child.addChild(layoutNode)
                                        layoutNode.parent = child
                                        parseObject(element, layoutNode)
                                    } else {
                                        val widgetFactory = nodeRegistry.nodes[widgetType]
                                        widgetFactory?.createNode(duContext)?.apply {
                                            setTagName(widgetType)
                                            child.addChild(this)
                                            attachToParent(child)
                                            parseObject(element, this)
                                        }
                                    }
                                }
                            } else {
                                // Only the element's first key decides whether the element is
                                // parsed. An empty object makes next() throw
                                // NoSuchElementException.
                                var tagKey = element.keySet().iterator().next()
                                if (keyAliases.containsKey(tagKey)) {
                                    tagKey = keyAliases[tagKey] ?: tagKey
                                }
                                val tagFactory = nodeRegistry.nodes[tagKey]
                                if (tagFactory != null) {
                                    tagFactory.createNode(duContext).setTagName(tagKey)
                                    parseObject(element, child)
                                }
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * An inner class, so it shares the parser's alias table, registry and context.
     */
    inner class TemplateDeserializer : JsonDeserializer<DUTemplate> {
        override fun deserialize(
            json: JsonElement,
            type: Type,
            context: JsonDeserializationContext
        ): DUTemplate {
            val jsonObject = json.asJsonObject
            val map = jsonObject["map"]
            val ids = jsonObject["ids"]
            val template = DUTemplate(duContext)

            // Without "map" or "ids", the whole object is parsed as template content. With either,
            // only the "root" member is parsed. It is wrapped as {"root": ...} so that "root"
            // still goes through factory lookup.
            if (map == null && ids == null) {
                parseObject(jsonObject, template)
            } else {
                if (map != null) {
                    val entrySet = map.asJsonObject.entrySet()
                    for (entry in entrySet) {
                        keyAliases[entry.key] = entry.value.asString
                    }
                }
                if (ids != null) {
                    val entrySet = ids.asJsonObject.entrySet()
                    for (entry in entrySet) {
                        // Ids are written into the context's shared map, so a later template on
                        // the same context adds to or overwrites these entries.
                        duContext.nodeIds[entry.key] = entry.value.asInt
                    }
                }
                parseObject(JsonObject().apply {
                    add("root", jsonObject["root"])
                }, template)
            }

            return template
        }
    }
}
