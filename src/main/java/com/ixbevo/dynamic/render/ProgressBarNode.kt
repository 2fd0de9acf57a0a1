/*
 * Drives a CustomProgressBar view from JSON layout attributes collected into a ProgressBarProps
 * config. The same keys are read in two places. onParseLayoutAttr writes them into the node's own
 * progressBarConfig. parseLayoutAttributes builds a fresh ProgressBarProps inside
 * ProgressBarAttributes, which applyAttributes then adopts as progressBarConfig. onAttributesBind
 * runs only once the view exists: it hands the config to the bar, styles the text paint and
 * padding, and then animates or directly draws the percent.
 */
package com.ixbevo.dynamic.render

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import com.google.gson.JsonElement
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.ProgressBarAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.progressBar.CustomProgressBar
import com.ixbevo.dynamic.render.view.progressBar.ProgressBarProps

class ProgressBarNode(context: DUContext) : ViewBindingNode<View, BaseAttributes>(context) {

    var progressBarConfig: ProgressBarProps = ProgressBarProps()

    override fun applyAttributes(parsed: BaseAttributes) {
        // The cast relies on the attributes having been built by createAttributes, which returns
        // ProgressBarAttributes; any other subtype throws ClassCastException.
        val progressBarAttributes = parsed as ProgressBarAttributes
        super.applyAttributes(progressBarAttributes)

        // A missing progressBar resets the config to defaults instead of keeping the previous one.
        progressBarConfig = progressBarAttributes.progressBar ?: ProgressBarProps()
    }

    override fun onAttributesBind(props: Map<String, JsonElement>, views: ArgsBuilder?) {
        super.onAttributesBind(props, views)
        // Returns early while the view is null; createView always supplies a CustomProgressBar.
        val bar = view as CustomProgressBar? ?: return
        bar.progressBarConfig = progressBarConfig.copy()
        progressBarConfig.apply {
            // Text paint and padding are updated only when both fontWeight and textSize are set.
            if (fontWeight != null && textSize != null) {
                val textSize = textSize!!.toFloat()
                // Color.parseColor throws IllegalArgumentException when the string is not a
                // recognised color.
                val textColor = Color.parseColor(color)
                // The three known weights map to system sans-serif typefaces; for any other value
                // the typeface is created but not assigned, so the paint keeps its current one.
                when (fontWeight){
                    "medium"->{
                        bar.textPaint.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    }
                    "regular"-> {
                        bar.textPaint.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                    }
                    "bold"->{
                        bar.textPaint.typeface = Typeface.create("sans-serif", Typeface.BOLD)
                    }
                    else -> {
                        Typeface.create("sans-serif", Typeface.NORMAL)
                    }
                }
                bar.textPaint.setTextSize(textSize)
                bar.textPaint.setColor(textColor)
                val startProgress: Float? = bar.progressBarConfig?.startProgress;
                val max: Float? = bar.progressBarConfig?.max?.toFloat();
                // Falls back to 6 when neither value is set to a non-zero amount
                val padding =
                    if ((startProgress == null || startProgress == 0f) && (max == null || max == 0f)) 6f else (startProgress
                        ?: 0f) + (max ?: 0f);
                bar.padding = padding;
            }
            // A missing percent is treated as 0.
            val index = startIndex ?: 0
            // Mode 1 always resets to 0 and animates up to the percent. Mode 2 animates only when
            // the percent differs from the bar's current one, and resets to 0 first only if
            // nothing has been drawn yet. Other modes draw nothing.
            if (visible == true) {
                when {
                    lineCount == 1 -> {
                        bar.drawProgress(0);
                        bar.animateProgress(index)
                    }
                    lineCount == 2 -> {
                        if (bar.currentPercent != index){
                            if(!bar.percentDrawed){
                                bar.drawProgress(0)
                            }
                            bar.animateProgress(index)
                        }
                    }
                }
            } else {
                // When inactive, the percent is drawn at once without animation, and skipped if it
                // already matches.
                if (index != bar.currentPercent) {
                    bar.drawProgress(index)
                }
            }
        }
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }

    /**
     * startProgress, max and hint are taken from the node's radius, borderWidth and borderColor,
     * read after super.onParseLayoutAttr has run.
     */
    override fun onParseLayoutAttr(attr: Map<String, JsonElement>, viewsGetter: ArgsBuilder?) {
        super.onParseLayoutAttr(attr, viewsGetter)
        // String keys fall back to the config's current value when absent, so values from an
        // earlier parse persist. subtitle, startIndex, visible, lineCount, duration and both
        // arrays are overwritten even when their key is missing.
        progressBarConfig.label =
            attr["text"].getString(viewsGetter) ?: progressBarConfig.label
        progressBarConfig.color =
            attr["textColor"].getString(viewsGetter) ?: progressBarConfig.color
        // A missing textSize becomes 0 before the toPixels conversion.
        progressBarConfig.textSize = toPixels(attr["textSize"].getFloatOrDefault(viewsGetter, 0f)).toFloat()
        progressBarConfig.fontWeight =
            attr["textStyle"].getString(viewsGetter) ?: progressBarConfig.fontWeight
        progressBarConfig.textAlign =
            attr["textAlign"].getString(viewsGetter) ?: progressBarConfig.textAlign
        progressBarConfig.ellipsize = attr["textEllipsizeMode"]
            .getString(viewsGetter) ?: progressBarConfig.ellipsize
        progressBarConfig.startProgress = radius.toFloat()
        progressBarConfig.subtitle = attr["activeColor"].getString(viewsGetter)
        progressBarConfig.progressStyle =
            attr["activeGradientType"].getString(viewsGetter) ?: progressBarConfig.progressStyle
        progressBarConfig.direction = attr["activeGradientDirection"]
            .getString(viewsGetter) ?: progressBarConfig.direction
        progressBarConfig.startIndex = attr["percent"].getInt(viewsGetter)
        progressBarConfig.visible = attr["active"].checkCondition(viewsGetter)
        progressBarConfig.lineCount = attr["activeMode"].getInt(viewsGetter)
        progressBarConfig.duration = attr["duration"].getInt(viewsGetter)
        progressBarConfig.max = borderWidth
        progressBarConfig.hint = borderColor
        // Each array element is read with asString, which throws for an element that is not a JSON
        // primitive.
        val progressBarConfig0: Array<String>? =
            attr["activeGradientColors"].getJsonArray(viewsGetter)?.map { it.asString }
                ?.toTypedArray()
        val progressBarConfig1: Array<String>? =
            attr["activeGradientLocations"].getJsonArray(viewsGetter)?.map { it.asString }
                ?.toTypedArray()
        // Gradient colors are stored in images and gradient locations in tags.
        progressBarConfig.images = progressBarConfig0
        progressBarConfig.tags = progressBarConfig1
    }

    override fun createAttributes(): ProgressBarAttributes {
        return ProgressBarAttributes()
    }

    override fun parseLayoutAttributes(
        props: Map<String, JsonElement>,
        viewsGetter: ArgsBuilder?
    ): BaseAttributes {
        // super builds the object through createAttributes, which is why this cast holds.
        val processBarAttributes = super.parseLayoutAttributes(props, viewsGetter) as ProgressBarAttributes
        // Starts from a fresh ProgressBarProps, so the fallbacks below use its defaults rather
        // than values from an earlier parse.
        val processBar= ProgressBarProps()
        processBar.label =
            props["text"].getString(viewsGetter) ?: processBar.label
        processBar.color =
            props["textColor"].getString(viewsGetter) ?: processBar.color
        processBar.textSize = toPixels(props["textSize"].getFloatOrDefault(viewsGetter, 0f)).toFloat()
        processBar.fontWeight =
            props["textStyle"].getString(viewsGetter) ?: processBar.fontWeight
        processBar.textAlign =
            props["textAlign"].getString(viewsGetter) ?: processBar.textAlign
        processBar.ellipsize = props["textEllipsizeMode"]
            .getString(viewsGetter) ?: processBar.ellipsize
        // radius, borderWidth and borderColor come from the same attributes object that super has
        // just filled.
        processBar.startProgress = processBarAttributes.radius.toFloat()
        processBar.subtitle = props["activeColor"].getString(viewsGetter)
        processBar.progressStyle =
            props["activeGradientType"].getString(viewsGetter) ?: processBar.progressStyle
        processBar.direction = props["activeGradientDirection"]
            .getString(viewsGetter) ?: processBar.direction
        processBar.startIndex = props["percent"].getInt(viewsGetter)
        processBar.visible = props["active"].checkCondition(viewsGetter)
        processBar.lineCount = props["activeMode"].getInt(viewsGetter)
        processBar.duration = props["duration"].getInt(viewsGetter)
        processBar.max = processBarAttributes.borderWidth
        processBar.hint = processBarAttributes.borderColor
        val progressBarConfig0: Array<String>? =
            props["activeGradientColors"].getJsonArray(viewsGetter)?.map { it.asString }
                ?.toTypedArray()
        val progressBarConfig1: Array<String>? =
            props["activeGradientLocations"].getJsonArray(viewsGetter)?.map { it.asString }
                ?.toTypedArray()
        processBar.images = progressBarConfig0
        processBar.tags = progressBarConfig1
        // applyAttributes later reads this as the node's progressBarConfig.
        processBarAttributes.progressBar=processBar
        return processBarAttributes
    }

    override fun createView(): View {
        // Must stay a CustomProgressBar, because onAttributesBind casts the view to that type.
        return CustomProgressBar(duContext.context)
    }

    class Factory : NodeFactory {
        /**
         * Builds a new node for each context handed to the factory.
         */
        override fun createNode(context: DUContext): ElementNode {
            return ProgressBarNode(context)
        }
    }
}
