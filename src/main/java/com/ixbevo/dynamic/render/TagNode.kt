/*
 * Renders a tag badge by turning layout JSON into text, color, scroll and flash settings and
 * pushing them into a TagView. Settings reach the node's fields in one of two ways:
 * onParseLayoutAttr writes the fields directly, or parseLayoutAttributes packs them into a
 * RichTextAttributes object that applyAttributes later unpacks. The packed form keeps tag values
 * in slots with other names, such as data in onClick, bgColors in onLongClick and spacing in
 * fontSize, so both methods must agree on the mapping. onAttributesBind then configures the view
 * and chooses between rotating several texts and showing one. TextChangeListener calls back into
 * the node to run the onChange actions.
 */
package com.ixbevo.dynamic.render

import android.graphics.Color
import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.ixbevo.dynamic.DynamicConstants
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.RichTextAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.badge.TagView
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamo.log.DynamoLog

class TagNode(context: DUContext) : ViewBindingNode<View, BaseAttributes>(context) {

    companion object {
        const val ZERO_VALUE = 0
    }

    //region ── 基础样式属性 ──────────────────────────────────────────
    @JvmField var text: String?                 = null
    @JvmField var fontColor: String?            = null
    @JvmField var fontSize: Int                 = toPixels(8f)
    /**
     * Int.MIN_VALUE marks spacing as unset, and onAttributesBind then leaves the view's own
     * spacing untouched.
     */
    @JvmField var spacing: Int                  = Int.MIN_VALUE
    @JvmField var ellipsizeMode: String?        = "tail"
    @JvmField var textAlign: String?            = "center"
    @JvmField var fontStyle: String?            = null
    //endregion

    @JvmField var texts = arrayListOf<String>()
    /**
     * When texts come from data, this list holds one color per data item, so the same index
     * addresses both lists. When texts come from textArr, it stays empty.
     */
    @JvmField var colors = arrayListOf<Int>()
    @JvmField var flashingTimes = 0
    @JvmField var scrollingTimes = 0
    /**
     * Raw data items are kept so TextChangeListener can attach the item at the reported index.
     */
    @JvmField var data: JsonArray? = null
    /**
     * Null means no value was given; it is passed as is to TagView.initView.
     */
    @JvmField var scrollInterval: Int? = null
    @JvmField var scrollDelay: Int? = null
    @JvmField var onChange: JsonArray? = null

    /**
     * Unpacks values stored by parseLayoutAttributes, reading each tag setting back from the
     * attribute slot it was written to. Empty strings turn back into null so later isNotBlank or
     * null checks skip them.
     */
    override fun applyAttributes(attributes: BaseAttributes) {
        val a = attributes as RichTextAttributes
        super.applyAttributes(a)
        text        = a.text.ifEmpty { null }
        fontStyle   = a.fontStyle.ifEmpty { null }
        texts.clear(); colors.clear()
        texts.addAll(a.textArr)
        colors.addAll(a.textColorArr)
        // lineCount and maxWidth carry flashingTimes and scrollingTimes, the same slots
        // parseLayoutAttributes writes them to.
        flashingTimes  = a.lineCount
        scrollingTimes = a.maxWidth
        fontColor   = a.fontColor.ifEmpty { null }
        // The attribute fontSize carries spacing, with Int.MIN_VALUE still meaning unset. The
        // attribute lineHeight carries the real font size.
        spacing     = a.fontSize
        fontSize    = a.lineHeight
        ellipsizeMode = a.ellipsizeMode
        textAlign   = a.textAlign
        // The -1 stored for an absent value becomes null again here.
        scrollInterval = a.startIndex.takeIf { it != -1 }
        scrollDelay    = a.endIndex.takeIf { it != -1 }
        data        = a.onClick
        onChange    = a.onLayout
        // bgColors: a single entry is the background color, several entries build a gradient
        a.onLongClick?.let { arr ->
            val n = arr.size()
            // One entry sets a plain background color string. Two or more build a gradient. An
            // empty array changes nothing.
            if (n == 1) {
                val el = arr[0]
                if (el is JsonPrimitive) backgroundColor = el.asString
            } else if (n > 1) {
                // Only valid hex entries are added, so ["#FF0000","x","#00FF00"] gives a two-color
                // gradient.
                gradientColors = IntArray(0)
                for (el in arr) {
                    if (el is JsonPrimitive && ColorUtils.isHexColor(el.asString)) {
                        gradientColors = gradientColors?.plus(Color.parseColor(el.asString))
                    }
                }
            }
        }
    }

    override fun createAttributes(): BaseAttributes = RichTextAttributes()

    override fun createView(): View {
        return TagView(duContext.context)
    }

    /**
     * Does nothing unless the view is a TagView. Scroll timing is set up before the base bind
     * runs, and updateConfig is called after the style setters and before any text is shown.
     */
    override fun onAttributesBind(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        var taggedView = view as? TagView
        taggedView ?: return
        taggedView.initView(scrollInterval, scrollDelay)
        super.onAttributesBind(attrs, args)
        PerformanceTracer.startTiming("render", "DUTagNode.onAttributesBind")
        fontColor?.takeIf { it.isNotBlank() && ColorUtils.isHexColor(it) }?.let {
            val color = Color.parseColor(it)
            taggedView.fontColor = color
        }
        fontStyle?.takeIf { !ColorUtils.isEmpty(it) }?.let { taggedView.fontStyle = it }
        // Skipped while spacing still holds the Int.MIN_VALUE marker.
        if (spacing != Int.MIN_VALUE) {
            taggedView.spacing = spacing
        }
        taggedView.fontSize = fontSize
        taggedView.textAlign = textAlign
        taggedView.ellipsizeMode = ellipsizeMode
        // The listener is attached only when onChange actions exist.
        onChange?.let { taggedView.onChange = TextChangeListener(args, this) }
        taggedView.updateConfig()
        // Rotation needs at least two texts and a nonzero scrollingTimes. Otherwise one text is
        // shown: text first, then the first entry of texts, then an empty string.
        if (texts.size > 1 && scrollingTimes != 0) {
            taggedView.showText(scrollingTimes, ArrayList<CharSequence>(texts), ArrayList<Int?>(colors))
        } else {
            val text = this.text ?: texts.firstOrNull() ?: ""
            taggedView.showSingleText(text)
        }
        taggedView.flashingTimes = flashingTimes

        PerformanceTracer.endTiming("render", "DUTagNode.onAttributesBind")
    }

    /**
     * Receives the displayed text and its index from TagView and forwards them to the node's
     * onChange actions.
     */
    class TextChangeListener(val args: ArgsBuilder?, val node: TagNode) :
        Function2<String, Int?, Unit> {

        override fun invoke(text: String, index: Int?) {
            try {
                DynamoLog.debug(
                    "DUAbsViewNode",
                    "onChange invoke text: $text, index: $index"
                )
                // When bind-time args exist, that same builder receives the text and item keys.
                // Otherwise a fresh builder is used.
                val argsBuilder = args ?: ArgsBuilder()
                argsBuilder.putStringArg("text", text)
                node.apply {
                    // The item is attached only when the index falls below the data size. A null
                    // index sends just the text.
                    if (data != null && index != null && index < data!!.size()) {
                        argsBuilder.putArg("item", data!![index])
                    }
                    executeActions(onChange, argsBuilder)
                }
            } catch (e: Exception) {
                DynamoLog.warn(
                    "DUAbsViewNode",
                    "onChange invoke error: $e"
                )
            }
        }

    }

    /**
     * Writes straight into the node's fields. text, fontStyle, texts, colors and onChange are
     * reset on every call. The other fields change only when their key is present and otherwise
     * keep earlier values.
     */
    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, args)

        PerformanceTracer.startTiming("render", "DUTagNode.onParseLayoutAttr")

        val map = attrs as HashMap<String, JsonElement?>
        text = getString(map["text"], args)
        fontStyle = getString(map["fontStyle"], args)
        texts.clear()
        colors.clear()
        // Each data item must be an object with a "text" object. Its "color" falls back to white
        // when missing, blank or not hex, which keeps colors aligned with texts.
        if (map["data"] != null) {
            data = getJsonArray(map["data"], args)
            data?.forEach {
                texts.add(getI18n(it.asJsonObject.getAsJsonObject("text"), args))
                val color = if (it.asJsonObject.get("color") is JsonPrimitive) (it.asJsonObject.get("color") as JsonPrimitive).asString else null
                if (color.isNullOrBlank() || !ColorUtils.isHexColor(color)) {
                    colors.add(Color.WHITE)
                } else {
                    colors.add(Color.parseColor(color))
                }
            }
        }
        // textArr is read only when data supplied no texts, so data wins when both are present.
        if (texts.isEmpty()) {
            getJsonArray(map["textArr"], args)?.let {
                for (item in it) {
                    texts.add(getI18n(item, args))
                }
            }
        }
        if (map["flashingTimes"] != null) {
            flashingTimes = getInt(map["flashingTimes"], args)
        }
        if (map["scrollingTimes"] != null) {
            scrollingTimes = getInt(map["scrollingTimes"], args)
        }
        if (map["fontColor"] != null) {
            fontColor = getString(map["fontColor"], args)
        }
        // Uses the same single-color or gradient rule as applyAttributes.
        if (map["bgColors"] != null) {
            getJsonArray(map["bgColors"], args)?.let { arr ->
                val n = arr.size()
                if (n == 1) {
                    val el = arr[0]
                    if (el is JsonPrimitive) backgroundColor = el.asString
                } else if (n > 1) {
                    gradientColors = IntArray(0)
                    for (el in arr) {
                        if (el is JsonPrimitive && ColorUtils.isHexColor(el.asString)) {
                            gradientColors = gradientColors?.plus(Color.parseColor(el.asString))
                        }
                    }
                }
            }
        }
        if (map["spacing"] != null) {
            spacing = toPixels((getFloat(map["spacing"], args)))
        }
        if (map["fontSize"] != null) {
            val fontSizeStr = getString(map["fontSize"], args)
            fontSize = parsePixels(DynamicConstants.RADIUS_PX, fontSizeStr)
        }
        if (map["ellipsizeMode"] != null) {
            ellipsizeMode = getString(map["ellipsizeMode"], args)
        }
        if (map["textAlign"] != null) {
            textAlign = getString(map["textAlign"], args)
        }

        // Parse scroll configuration
        if (map["scrollInterval"] != null) {
            // 2 is passed as the default when the value is not read as an int.
            scrollInterval = getIntOrDefault(map["scrollInterval"], args, 2)
        }

        if (map["scrollDelay"] != null) {
            // -1 serves as the default and as the marker for no delay, so an explicit -1 also
            // becomes null.
            val delay = getIntOrDefault(map["scrollDelay"], args, -1)
            scrollDelay = if (delay != -1) delay else null
        }

        // Parse onChange callback
        onChange = getJsonArray(map["onChange"], args)

        PerformanceTracer.endTiming("render", "DUTagNode.onParseLayoutAttr")
    }

    /**
     * Builds a RichTextAttributes from the layout without touching the node's fields. Absent keys
     * take the same defaults as the field initializers, such as "tail", "center", 8f and
     * Int.MIN_VALUE.
     */
    override fun parseLayoutAttributes(attrs: Map<String, JsonElement>, args: ArgsBuilder?): com.ixbevo.dynamic.render.attributes.BaseAttributes {
        val a = super.parseLayoutAttributes(attrs, args) as com.ixbevo.dynamic.render.attributes.RichTextAttributes

        val map = attrs as HashMap<String, JsonElement?>
        val newText = getString(map["text"], args)
        val newFontStyle = getString(map["fontStyle"], args)
        val newTexts = arrayListOf<String>()
        val newColors = arrayListOf<Int>()

        val newData = getJsonArray(map["data"], args)
        newData?.forEach {
            newTexts.add(getI18n(it.asJsonObject.getAsJsonObject("text"), args))
            val color = if (it.asJsonObject.get("color") is JsonPrimitive) (it.asJsonObject.get("color") as JsonPrimitive).asString else null
            if (color.isNullOrBlank() || !ColorUtils.isHexColor(color)) {
                newColors.add(Color.WHITE)
            } else {
                newColors.add(Color.parseColor(color))
            }
        }
        if (newTexts.isEmpty()) {
            getJsonArray(map["textArr"], args)?.let {
                for (item in it) newTexts.add(getI18n(item, args))
            }
        }

        // A missing flashingTimes or scrollingTimes gives 0, so a tag without scrollingTimes shows
        // a single text.
        val newFlashingTimes = if (map["flashingTimes"] != null) getInt(map["flashingTimes"], args) else 0
        val newScrollingTimes = if (map["scrollingTimes"] != null) getInt(map["scrollingTimes"], args) else 0
        val newFontColor = if (map["fontColor"] != null) getString(map["fontColor"], args) else null

        val newSpacing = if (map["spacing"] != null) {
            toPixels(getFloat(map["spacing"], args))
        } else Int.MIN_VALUE
        val newFontSize = if (map["fontSize"] != null) {
            a.parseDimensionPx(DynamicConstants.RADIUS_PX, getString(map["fontSize"], args))
        } else toPixels(8f)
        val newEllipsizeMode = if (map["ellipsizeMode"] != null) getString(map["ellipsizeMode"], args) ?: "tail" else "tail"
        val newTextAlign = if (map["textAlign"] != null) getString(map["textAlign"], args) ?: "center" else "center"
        // Null interval or delay is stored as -1 below, and applyAttributes turns -1 back into
        // null.
        val newScrollInterval = if (map["scrollInterval"] != null) getIntOrDefault(map["scrollInterval"], args, 2) else null
        val newScrollDelay = if (map["scrollDelay"] != null) getIntOrDefault(map["scrollDelay"], args, -1).takeIf { it != -1 } else null

        // Raw arrays are stored unparsed. bgColors is resolved into colors only later, in
        // applyAttributes.
        a.onClick        = newData
        a.onLongClick    = getJsonArray(map["bgColors"], args)
        a.onLayout       = getJsonArray(map["onChange"], args)
        a.text           = newText ?: ""
        a.fontStyle      = newFontStyle ?: ""
        a.textArr        = newTexts
        a.textColorArr   = newColors
        a.lineCount      = newFlashingTimes
        a.maxWidth       = newScrollingTimes
        a.fontColor      = newFontColor ?: ""
        a.fontSize       = newSpacing             // Int.MIN_VALUE 兜底
        a.lineHeight     = newFontSize
        a.ellipsizeMode  = newEllipsizeMode
        a.textAlign      = newTextAlign
        a.startIndex     = newScrollInterval ?: -1
        a.endIndex       = newScrollDelay    ?: -1

        return a
    }

    /**
     * Creates a new TagNode for each context it is given.
     */
    class NodeFactory : com.ixbevo.dynamic.base.node.NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return TagNode(context)
        }
    }
}
