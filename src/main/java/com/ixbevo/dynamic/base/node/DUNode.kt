/*
 * Holds one element of a parsed node tree: its tag name, parent link, ordered children and
 * attribute map, plus the duContext that every expression read is evaluated against. The four tree
 * passes bind, render, layout and updateLayout are final and post-order: each runs the pass on all
 * children first, then the node's own hook, so subclasses see fully processed children. The get*
 * helpers and their receiver-style twins pass an attribute element through the eval functions or
 * BaseDUExpression with this node's duContext and fill in defaults on null. getTrackingParams also
 * deserializes tracking items and evaluates each item's data fields.
 */
package com.ixbevo.dynamic.base.node

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.tracking.TrackingItem
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.evalBoolean
import com.ixbevo.dynamic.utils.evalFloat
import com.ixbevo.dynamic.utils.evalInt
import com.ixbevo.dynamic.utils.evalJson
import com.ixbevo.dynamic.utils.evalString
import com.ixbevo.dynamo.log.DynamoLog

abstract class DUNode(duContext: DUContext) : ElementNode {
    @JvmField
    var tagName: String? = null
    /**
     * Set only through attachToParent; addChild appends to children but does not set the child's
     * parent, so both calls are needed to link a pair in both directions.
     */
    @JvmField
    var parent: ElementNode? = null
    @JvmField
    var duContext: DUContext

    /**
     * Insertion order is the order in which every pass and ContainerNode's forwarding visit the
     * children.
     */
    @JvmField
    val children = ArrayList<ElementNode>()
    /**
     * setAttribute overwrites, so a repeated key keeps only the last value.
     */
    @JvmField
    val attributes = HashMap<String, JsonElement>()

    init {
        this.duContext = duContext
    }

    final override fun setTagName(tagName: String?) {
        this.tagName = tagName
    }

    final override fun getChildren(): ArrayList<ElementNode> {
        return children
    }

    final override fun getTagName(): String? {
        return tagName
    }

    final override fun attachToParent(parent: ElementNode) {
        this.parent = parent
    }

    final override fun addChild(child: ElementNode) {
        children.add(child)
    }

    final override fun setAttribute(key: String, value: JsonElement) {
        attributes[key] = value
    }

    /**
     * Called by bind after every child has been bound; the default does nothing.
     */
    open fun onBind() {
    }

    final override fun bind() {
        for (child in children) {
            child.bind()
        }
        onBind()
    }

    /**
     * Called by render() after all children have run render(); RootNode uses it to locate its
     * layout child.
     */
    open fun onFinishParse() {
    }

    final override fun render() {
        for (child in children) {
            child.render()
        }
        onFinishParse()
    }

    /**
     * The default does nothing and does not recurse into children; RootNode overrides it to
     * release its direct children.
     */
    override fun release() {
    }

    /**
     * Called by layout() after all children have finished their layout pass.
     */
    open fun onParserNodeFinishedHook() {
    }

    final override fun layout() {
        for (child in children) {
            child.layout()
        }
        onParserNodeFinishedHook()
    }

    /**
     * Runs after all children have run [updateLayout]; pre-checks visibility and identifiers
     */
    open fun onPreCheckVisible() {}

    final override fun updateLayout() {
        for (child in children) {
            child.updateLayout()
        }
        onPreCheckVisible()
    }

    /**
     * check Expression's condition
     */
    fun checkCondition(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?): Boolean {
        // Identical to getBoolean: both call evalBoolean with false as the last argument.
        return evalBoolean(jsonElement, duContext, argsBuilder, false)
    }

    /**
     * read i18n string from expression
     */
    fun getI18n(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?): String {
        // A null result from the expression is turned into an empty string, so callers never
        // receive null.
        return BaseDUExpression.getString(jsonElement, duContext, argsBuilder) ?: ""
    }

    /**
     * evaluate result json data
     */
    fun evaluate(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?): JsonObject? {
        return BaseDUExpression.getExpressionParser()
            .getJsonObject(jsonElement, duContext, argsBuilder, null)
    }

    fun getFloat(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?): Float {
        // Example: if evalFloat yields null, the result is 0f, whereas getFloatOrDefault(e, args,
        // 1.5f) would give 1.5f.
        return getFloatOrDefault(jsonElement, argsBuilder, 0f)
    }

    fun getFloatOrDefault(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?, defaultValue: Float): Float {
        return evalFloat(jsonElement, duContext, argsBuilder) ?: defaultValue
    }

    fun getInt(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?): Int {
        return getIntOrDefault(jsonElement, argsBuilder, 0)
    }

    fun getIntOrDefault(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?, defaultValue: Int): Int {
        // evalInt takes the default as its first argument, so no null check is done here.
        return evalInt(defaultValue, jsonElement, duContext, argsBuilder)
    }

    fun getJsonArray(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?): JsonArray? {
        return evalJson(jsonElement, duContext, argsBuilder)
    }

    /**
     * getString3 and getString make the same evalString call; getStringOrDefault is built on
     * getString3.
     */
    fun getString3(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?): String? {
        return evalString(jsonElement, duContext, argsBuilder)
    }

    fun getString(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?): String? {
        return evalString(jsonElement, duContext, argsBuilder)
    }

    fun getBoolean(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?): Boolean {
        return evalBoolean(jsonElement, duContext, argsBuilder, false)
    }

    // The same reads, written on the attribute: attrs["text"].getString(args).
    @JvmName("checkConditionOf")
    fun JsonElement?.checkCondition(argsBuilder: ArgsBuilder?): Boolean = checkCondition(this, argsBuilder)

    @JvmName("getBooleanOf")
    fun JsonElement?.getBoolean(argsBuilder: ArgsBuilder?): Boolean = getBoolean(this, argsBuilder)

    @JvmName("getStringOf")
    fun JsonElement?.getString(argsBuilder: ArgsBuilder?): String? = getString(this, argsBuilder)

    @JvmName("getString3Of")
    fun JsonElement?.getString3(argsBuilder: ArgsBuilder?): String? = getString3(this, argsBuilder)

    @JvmName("getStringOrDefaultOf")
    fun JsonElement?.getStringOrDefault(argsBuilder: ArgsBuilder?, defaultValue: String): String =
        getStringOrDefault(this, argsBuilder, defaultValue)

    @JvmName("getIntOf")
    fun JsonElement?.getInt(argsBuilder: ArgsBuilder?): Int = getInt(this, argsBuilder)

    @JvmName("getIntOrDefaultOf")
    fun JsonElement?.getIntOrDefault(argsBuilder: ArgsBuilder?, defaultValue: Int): Int =
        getIntOrDefault(this, argsBuilder, defaultValue)

    @JvmName("getFloatOf")
    fun JsonElement?.getFloat(argsBuilder: ArgsBuilder?): Float = getFloat(this, argsBuilder)

    @JvmName("getFloatOrDefaultOf")
    fun JsonElement?.getFloatOrDefault(argsBuilder: ArgsBuilder?, defaultValue: Float): Float =
        getFloatOrDefault(this, argsBuilder, defaultValue)

    @JvmName("getJsonArrayOf")
    fun JsonElement?.getJsonArray(argsBuilder: ArgsBuilder?): JsonArray? = getJsonArray(this, argsBuilder)

    fun getStringOrDefault(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?, defaultValue: String): String {
        // Example: if evaluation yields null, getStringOrDefault(e, args, "x") returns "x"; an
        // empty-string result is returned as is.
        return getString3(jsonElement, argsBuilder) ?: defaultValue
    }

    fun getTrackingParams(jsonElement: JsonElement?, argsBuilder: ArgsBuilder?): List<TrackingItem>? {
        // A null element returns null before any evaluation.
        if (jsonElement == null) {
            return null
        }
        // The tracking attribute is itself an expression, evaluated to a JsonArray; a null result
        // skips parsing and yields null.
        val jsonElement2 = getJsonArray(jsonElement, argsBuilder)
        var trackingParams: List<TrackingItem>? = null
        if (jsonElement2 != null)
            try {
                trackingParams = GsonUtils2.fromJson(
                    object : TypeToken<List<TrackingItem>>() {}.type,
                    jsonElement2
                )
                trackingParams?.let {
                    for (item in it) {
                        // Scroll and tab-switch items keep their data unevaluated.
                        if ("action_scroll" == item.operation
                            || "action_switch_tab" == item.operation
                        ) {
                            continue
                        }
                        // Items without data are left as they are.
                        val data = item.data ?: continue
                        // newData replaces item.data wholesale, so its keys are rebuilt from
                        // evaluated values.
                        val newData = JsonObject()
                        // viewed_objects is an array of objects; each row is evaluated on its own
                        val viewedObj = data["viewed_objects"]
                        // When data holds a viewed_objects array, newData receives only that key;
                        // any other keys in data are not copied.
                        if (viewedObj is JsonArray) {
                            val newViewedObjArray = JsonArray()
                            for (viewedRowObjs in viewedObj) {
                                try {
                                    val newViewedRowObj = JsonObject()
                                    // A row that is not a JsonObject throws ClassCastException
                                    // here; it is caught below, logged and dropped, and the
                                    // remaining rows are still processed.
                                    for ((key, element) in (viewedRowObjs as JsonObject).entrySet()) {
                                        val trackingElement = BaseDUExpression.getTrackingElement(
                                            element,
                                            duContext,
                                            argsBuilder
                                        )
                                        newViewedRowObj.add(key, trackingElement)
                                    }
                                    newViewedObjArray.add(newViewedRowObj)
                                } catch (e: Exception) {
                                    DynamoLog.logger?.w("SPPDynamicSDK_DUNode", "getTrackingParams parseData failed, $e")
                                }
                            }
                            // Example: three rows with the middle one a string produce a two-row
                            // viewed_objects array.
                            newData.add("viewed_objects", newViewedObjArray)
                        } else {
                            for ((key, element) in data.entrySet()) {
                                val trackingElement = BaseDUExpression.getTrackingElement(
                                    element,
                                    duContext,
                                    argsBuilder
                                )
                                newData.add(key, trackingElement)
                            }
                        }
                        item.data = newData
                    }
                }
            } catch (e: Exception) {
                DynamoLog.logger?.w("SPPDynamicSDK_DUNode", "getTrackingParams failed, $e")
                trackingParams = null
            }
        return trackingParams
    }

    fun getJsonObjectList(
        jsonElement: JsonElement?,
        argsBuilder: ArgsBuilder?
    ): ArrayList<JsonObject> {
        val jsonArray = getJsonArray(jsonElement, argsBuilder)
        val resultList = ArrayList<JsonObject>()
        if (jsonArray != null) {
            try {
                for (jsonObjectJsonElement in jsonArray) {
                    // asJsonObject throws on a non-object element, and the catch ends the loop
                    // there: [{a}, 1, {b}] yields a list holding only {a}.
                    resultList.add(jsonObjectJsonElement.asJsonObject)
                }
            } catch (e: Exception) {
                DynamoLog.logger?.w("SPPDynamicSDK", "getJsonObjectList failed! $e")
            }
        }
        // Never null; an empty list when the array evaluates to null.
        return resultList
    }

}
