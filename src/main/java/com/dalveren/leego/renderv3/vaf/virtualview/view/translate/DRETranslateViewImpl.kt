/*
 * Builds a horizontal row holding an elevated container with a background drawable, a 14dp icon
 * and a single-line, end-ellipsized 12dp text, and serves as the native holder for a
 * DRETranslateView. The virtual view is attached through setVirtualView, and updateText later
 * reads the page language from it to choose line spacing and typeface before setting the text. The
 * debug getters and the impression check also go through that virtual view and return null or do
 * nothing until it is set.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.translate

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewDebug
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig

class DRETranslateViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IContainer<DREViewBase> {

    /**
     * Assigned once in init, and updateText writes to it only through safe calls, so if it is set
     * to null later, text updates are silently dropped.
     */
    var textView: TextView? = null

    /**
     * Set by setVirtualView. The styling, impression and debug methods all read through it.
     */
    var dreVirtualView: DRETranslateView? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        val container = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            setBackgroundResource(R.drawable.dre_translate_bg)
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            ViewCompat.setElevation(this, 9f)
        }
        // Turns off clipping of children to their own bounds, so the container can draw beyond the
        // edges of this row.
        clipChildren = false
        addView(container)

        val imageView = ImageView(context)
        // The icon is a 14dp square, with 8dp before it and a 4dp gap before the text.
        val p = LayoutParams(
            DPUtil.dp2px(
                context,
                14f
            ), DPUtil.dp2px(context, 14f)
        )
        p.leftMargin = DPUtil.dp2px(context, 8f)
        p.rightMargin = DPUtil.dp2px(context, 4f)
        p.gravity = Gravity.CENTER_VERTICAL
        imageView.layoutParams = p
        imageView.setImageResource(R.drawable.dre_translate_wen)
        container.addView(imageView)

        textView = TextView(context).apply {
            setSingleLine()
        }
        textView?.ellipsize = TextUtils.TruncateAt.END
        textView?.gravity = Gravity.CENTER_VERTICAL
        // The size is converted to pixels and passed as COMPLEX_UNIT_PX, so the text stays at 12dp
        // and does not follow the user's font-scale setting.
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPUtil.dp2px(context, 12f).toFloat())
        // An alpha of 165/255 makes the text black at about 65% opacity.
        textView?.setTextColor(Color.argb(165, 0, 0, 0))
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER_VERTICAL
        textView?.layoutParams = lp
        container.addView(textView)
    }

    override fun setVirtualView(virtual: DREViewBase?) {
        // The cast allows null, but any other DREViewBase subtype throws ClassCastException.
        dreVirtualView = virtual as DRETranslateView?
    }

    override fun getVirtualView(): DRETranslateView? {
        return dreVirtualView
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun attachViews() {

    }

    /**
     * A null text leaves the view unchanged. Otherwise the spacing and typeface are applied before
     * the text is set. Without a virtual view, the text is still set and keeps the default style.
     */
    fun updateText(text: String?) {
        if (text != null) {

            // The line-spacing multiplier is applied only when a language exists and the config
            // returns a value. The extra spacing stays 0.
            dreVirtualView?.context?.pageContext?.language?.also {
                TextStyleConfig.getSupplementFontLineHeightMultiple(
                    it
                )?.let { r ->
                    textView?.setLineSpacing(
                        0f,
                        r.toFloat()
                    )
                }
            }

            dreVirtualView?.context?.let {
                val context = it.applicationContext
                val language = it.pageContext.language
                // If the context, the language or the typeface lookup is missing, the previous
                // typeface is kept.
                if (context != null && language != null) {
                    val typeface = TextStyleConfig.getNormalTextPropertyTypeFaceByLanguageOpt(
                        context,
                        language
                    )
                    if (typeface != null) {
                        textView?.typeface = typeface
                    }
                }
            }


            textView?.text = text
        }
    }

    override fun destroy() {
    }

    override fun getHolderView(): View {
        return this
    }

    /**
     * This delegates to the virtual view but always reports false, whatever the rebind did.
     */
    override fun checkAndRebindImpression(impressionManager: ImpressionManager): Boolean {
        dreVirtualView?.checkAndRebindImpression(impressionManager)
        return false
    }

    /**
     * These getters are exported to view-hierarchy debug tools under "DRE". Each one returns null
     * when no virtual view is set.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodeId(): String? {
        return dreVirtualView?.templateNode?.nodeId
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getLayoutInfo(): String? {
        return dreVirtualView?.layoutInfo
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodePath(): String? {
        return dreVirtualView?.nodePath
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNotFlattenedReason(): String? {
        return dreVirtualView?.getNotFlattenedReason()
    }
}
