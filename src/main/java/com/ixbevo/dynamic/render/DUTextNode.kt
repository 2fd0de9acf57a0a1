/*
 * Turns a JSON attribute map into a Yoga-laid-out DUTextView that shows evaluated, formatted text.
 * The values can be parsed in two ways. onParseLayoutAttr writes them straight into the node's
 * fields. parseLayoutAttributes packs the same values into an IconTextAttributes, and
 * applyAttributes then unpacks that back into the fields. onAttributesBind pushes the fields onto
 * the view, so it must run after one of those paths. bindNodeType installs a baseline function and
 * a measure function on the Yoga node; the measure function can switch on uniform auto-sizing when
 * the text would overflow.
 */
package com.ixbevo.dynamic.render

import com.google.gson.JsonElement
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beeasy.toppay.R
import com.facebook.yoga.YogaMeasureMode
import com.facebook.yoga.YogaNode
import com.facebook.yoga.android.YogaLayout
import com.ixbevo.dynamic.DynamicConstants
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.DUNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.IconTextAttributes
import com.ixbevo.dynamic.render.base.NodeRenderer
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.DUTextView
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import java.util.HashMap
import kotlin.math.ceil

/**
 * DU Text view node
 */
open class DUTextNode(context: DUContext) : ViewBindingNode<View, IconTextAttributes>(context) {

  companion object {
    /**
     * A maxLines at or below this value is not applied to the view.
     */
    const val DEFAULT_VALUE: Int = 0
  }

  /**
   * A null text is shown as an empty string when bound.
   */
  var text: CharSequence? = null
  var color: String? = null
  var fontStyle: String? = null
  /**
   * Holds pixels, because parsed sizes pass through toPixels or toPx before they are stored.
   */
  var fontSize: Int = DynamicConstants.DEFAULT_TEXT_SIZE

  // support text line height
  var lineHeight: Int = Int.MIN_VALUE
  /**
   * Besides limiting lines, a value above zero is required for the auto-size branch of the measure
   * function.
   */
  var maxLines: Int = 0

  // text aligment
  var textAlign: String? = null

  // auto-ajust text size to fit the width
  var adjustsFontSizeToFit: Boolean = false

  // min text size while <adjustsFontSizeToFit == true>
  var minFontSize: Int = toPixels(8f)

  // ellipsize mode
  var ellipsizeMode: TextUtils.TruncateAt? = TextUtils.TruncateAt.END


  // text baseline yoga function
  private val baselineFunction: TextBaselineFunction by lazy { TextBaselineFunction(this) }

  /**
   * Copies the parsed fields onto the DUTextView; when the view is missing or not a DUTextView,
   * only the timing calls run.
   */
  final override fun onAttributesBind(attrs: Map<String, JsonElement>, data: ArgsBuilder?) {
    super.onAttributesBind(attrs, data)
    PerformanceTracer.startTiming("render", "DUTagNode.onAttributesBind")

    (view as DUTextView?)?.let {
      it.includeFontPadding = false

      // Auto-size is reset to none on every bind, and only the measure function set up in
      // bindNodeType turns it back on, so each bind starts from the fixed fontSize.
      androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(it, TextView.AUTO_SIZE_TEXT_TYPE_NONE)

      // text #maxLines
      if (maxLines > DEFAULT_VALUE) {
        it.maxLines = maxLines
      }

      // text #ellipsizeMode
      it.ellipsize = ellipsizeMode

      // text foreground color
      if (ColorUtils.isHexColor(color)) {
        // A color that fails the hex check leaves the view's current text color unchanged.
        it.setTextColor(ColorUtils.parseColorOrThrow(this, color!!))
      }

      // The unit is pixels because fontSize was already converted during parsing.
      it.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
      it.setFontLineHeight(lineHeight)

      it.text = text ?: ""

      // font style bold/regular
      if (!ColorUtils.isEmpty(fontStyle)) {
        // "semibold" and "bold" both use RobotoB, and any other value changes nothing. The
        // appearance is applied after color and size, so a style that defines those would override
        // them.
        when(fontStyle){
          "regular"-> androidx.core.widget.TextViewCompat.setTextAppearance(it, R.style.RobotoR)
          "medium"-> androidx.core.widget.TextViewCompat.setTextAppearance(it, R.style.RobotoM)
          "semibold"-> androidx.core.widget.TextViewCompat.setTextAppearance(it, R.style.RobotoB)
          "bold"-> androidx.core.widget.TextViewCompat.setTextAppearance(it, R.style.RobotoB)
        }
      }

      // text #textAlign
      when (textAlign) {
        "right" -> it.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        "center" -> it.gravity = Gravity.CENTER
        else -> it.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
      }
    }
    PerformanceTracer.endTiming("render", "DUTagNode.onAttributesBind")
  }

  final override fun createView(): View? {
    return DUTextView(duContext.context, null)
  }

  /**
   * Evaluates each attribute against data and stores the result directly in the node's fields.
   */
  override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, data: ArgsBuilder?) {
    super.onParseLayoutAttr(attrs, data)
    PerformanceTracer.startTiming("render", "DUTagNode.onParseLayoutAttr")

    // The cast requires attrs to really be a HashMap; any other Map throws ClassCastException.
    @Suppress("UNCHECKED_CAST")
    val maps = attrs as HashMap<String, com.google.gson.JsonElement?>
    //text
    val src = maps["src"]
    val expression = BaseDUExpression.getExpressionParser()
    // The src expression is evaluated and then formatted by the handler. A formatting failure is
    // logged and leaves text null, and sourceData is recycled even if evaluation throws.
    val sourceData = AnalyzerSourceData.obtain(duContext, data)
    text = try {
      expression.computeRight(src, sourceData)?.let { value ->
        val result = runCatching { WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler.format(value) }
        result.exceptionOrNull()?.let { DynamicLogger.logError("BaseDUExpression", "getI18n, error", it) }
        result.getOrNull()
      }
    } finally {
      sourceData.recycle()
    }
    // text foreground color
    color = getString(maps["color"], data)

    fontStyle = getString(maps["fontStyle"], data)
    // text font size
    if (maps["fontSize"] != null) {
      // If "fontSize" is absent, the field keeps its current value, which may come from an earlier
      // parse.
      fontSize = toPixels(getFloat(maps["fontSize"], data))
    }

    // text line height
    lineHeight =
      if (WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler.key == "th" && maps["lineHeightTH"] != null) {
        // When the handler key is "th", lineHeightTH takes priority over lineHeight.
        toPixels(getFloat(maps["lineHeightTH"], data))
      } else if (maps["lineHeight"] != null) {
        toPixels(getFloat(maps["lineHeight"], data))
      } else {
        // The default pads the font size by twice a tenth of it, rounded up; for example, 25 px
        // gives 25 + 3*2 = 31, and 30 px gives 30 + 3*2 = 36.
        fontSize + ceil(fontSize / 10.0).toInt() * 2
      }

    // text #maxLines
    maxLines = getInt(maps["numberOfLines"], data)

    // text align left/center/right
    textAlign = getString(maps["textAlign"], data)
    // enable text #adjustsFontSizeToFit
    adjustsFontSizeToFit = checkCondition(maps["adjustsFontSizeToFit"], data)
    // min font size for #adjustsFontSizeToFit
    minFontSize = toPixels(getFloatOrDefault(maps["minFontSize"], data, 8f))
    // text #ellipsizeMode
    ellipsizeMode = when (getString(maps["ellipsizeMode"], data)) {
      "head" -> TextUtils.TruncateAt.START
      "middle" -> TextUtils.TruncateAt.MIDDLE
      "tail" -> TextUtils.TruncateAt.END
      "clip" -> null
      else -> TextUtils.TruncateAt.END
    }

    PerformanceTracer.endTiming("render", "DUTagNode.onParseLayoutAttr")
  }

  /**
   * Finds the Yoga node either on the view itself, when it is a YogaLayout, or through the parent.
   * If neither is a YogaLayout, no baseline or measure function is installed.
   */
  final override fun bindNodeType(nodeType: NodeRenderer.NodeType, view: View?, parent: ViewGroup?) {
    super.bindNodeType(nodeType, view, parent)

    val node = when {
      view is YogaLayout -> view.yogaNode
      parent is YogaLayout -> parent.getYogaNodeForView(view)
      else -> null
    }
    node?.run {
      setBaselineFunction(baselineFunction)
      setMeasureFunction(object : YogaLayout.ViewMeasureFunction() {
        override fun measure(
          node: YogaNode?,
          width: Float,
          widthMode: YogaMeasureMode?,
          height: Float,
          heightMode: YogaMeasureMode?
        ): Long {
          // Shrinking is only considered when Yoga gives a width constraint, fitting is enabled
          // and the line count is limited.
          if (widthMode != YogaMeasureMode.UNDEFINED && adjustsFontSizeToFit && maxLines > 0) {
            val textView = node?.data as? TextView

            textView?.let {
              // measure(0, 0) means unspecified in both directions, which yields the text's
              // natural single-pass width; it runs only when the view has no measured width yet.
              if (it.measuredWidth == 0) {
                it.measure(0, 0)
              }
              // For example, a natural width of 320 in a 300-wide slot, with fontSize 42 and
              // minFontSize 24, enables auto-size from 24 to 42 px in 1 px steps.
              if (it.measuredWidth >= width && fontSize > minFontSize) {
                androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, minFontSize, fontSize, 1, TypedValue.COMPLEX_UNIT_PX)
              }
            }
          }
          // Normal measuring always follows, so any auto-size setting made above takes effect in
          // that measurement.
          return super.measure(node, width, widthMode, height, heightMode)
        }
      })
    }
  }

  /**
   * Copies a parsed IconTextAttributes into the fields that onAttributesBind reads.
   */
  override fun applyAttributes(parsed: IconTextAttributes) {
    super.applyAttributes(parsed)
    val attrs = parsed
    text = attrs.src
    // Empty strings turn back into null, so the bind-time checks treat them as unset.
    color = attrs.color.ifEmpty { null }
    fontStyle = attrs.fontStyle.ifEmpty { null }
    fontSize = attrs.fontSize
    lineHeight = attrs.lineSpacing
    maxLines = attrs.maxLines
    textAlign = attrs.textAlign.ifEmpty { null }
    // bold, iconSize and tintColor carry adjustsFontSizeToFit, minFontSize and the ellipsize mode;
    // this mapping must stay in step with parseLayoutAttributes.
    adjustsFontSizeToFit = attrs.bold
    minFontSize = attrs.iconSize
    ellipsizeMode = when (attrs.tintColor) {
      "START" -> TextUtils.TruncateAt.START
      "MIDDLE" -> TextUtils.TruncateAt.MIDDLE
      "END" -> TextUtils.TruncateAt.END
      "clip" -> null
      else -> TextUtils.TruncateAt.END
    }
  }

  override fun createAttributes(): IconTextAttributes {
    return IconTextAttributes().apply {
      // New attribute sets default to a matching-parent width.
      width = ViewGroup.LayoutParams.MATCH_PARENT
    }
  }

  /**
   * Reads the same keys as onParseLayoutAttr but converts with props.toPx. fontSize starts from
   * DEFAULT_TEXT_SIZE rather than the node's current value.
   */
  override fun parseLayoutAttributes(
    attrs: Map<String, JsonElement>,
    data: ArgsBuilder?
  ): IconTextAttributes {
    val props = super.parseLayoutAttributes(attrs, data)
    val lang = WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler.key

    @Suppress("UNCHECKED_CAST")
    val maps = attrs as HashMap<String, com.google.gson.JsonElement?>

    val src = maps["src"]
    val expression = BaseDUExpression.getExpressionParser()
    val sourceData = AnalyzerSourceData.obtain(duContext, data)
    val text = try {
      expression.computeRight(src, sourceData)?.let { value ->
        val result = runCatching { WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler.format(value) }
        result.exceptionOrNull()?.let { DynamicLogger.logError("BaseDUExpression", "getI18n, error", it) }
        result.getOrNull()
      }
    } finally {
      sourceData.recycle()
    }
    val color = getString(maps["color"], data)
    val fontStyle = getString(maps["fontStyle"], data)
    // text font size
    var fontSize = DynamicConstants.DEFAULT_TEXT_SIZE
    // Only an explicit "fontSize" overrides the default size.
    if (maps["fontSize"] != null) {
      fontSize = props.toPx(getFloat(maps["fontSize"], data))
    }
    // text line height
    val lineHeight =
      if (lang == "th" && maps["lineHeightTH"] != null) {
        props.toPx(getFloat(maps["lineHeightTH"], data))
      } else if (maps["lineHeight"] != null) {
        props.toPx(getFloat(maps["lineHeight"], data))
      } else {
        fontSize + ceil(fontSize / 10.0).toInt() * 2
      }
    // text #maxLines
    val maxLines = getInt(maps["numberOfLines"], data)
    // text align left/center/right
    val textAlign = getString(maps["textAlign"], data)

    // enable text #adjustsFontSizeToFit
    val adjustsFontSizeToFit = checkCondition(maps["adjustsFontSizeToFit"], data)
    // min font size for #adjustsFontSizeToFit
    val minFontSize = props.toPx(getFloatOrDefault(maps["minFontSize"], data, 8f))
    // text #ellipsizeMode
    val ellipsizeMode = when (getString(maps["ellipsizeMode"], data)) {
      "head" -> "START"
      "middle" -> "MIDDLE"
      "tail" -> "END"
      "clip" -> "clip"
      else -> "END"
    }


    // Null values are stored as "", which applyAttributes turns back into null.
    props.src = text ?: ""
    props.color = color ?: ""
    props.fontStyle = fontStyle ?: ""
    props.fontSize = fontSize
    props.lineSpacing = lineHeight
    props.maxLines = maxLines
    props.textAlign = textAlign ?: ""
    props.bold = adjustsFontSizeToFit
    props.iconSize = minFontSize
    props.tintColor = ellipsizeMode?: "END"
    props.onClick = null

    return props
  }

  /**
   * Creates a new DUTextNode for each request.
   */
  class DUTextNodeFactory : NodeFactory {
    override fun createNode(context: DUContext): DUNode {
      return DUTextNode(context)
    }
  }


}
