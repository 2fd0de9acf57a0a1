/*
 * Wraps one inflated countdown segment: three TextSwitchers for hundreds, tens and singles inside
 * a root view whose size, margins and padding it adjusts. A size method stores the layout params
 * that updateSwitcherView uses on its first call only. That call adds two styled TextViews to each
 * switcher and attaches push-up in and out animations. The model is fixed at construction and
 * supplies colour, font size and weight, with defaults when it is null.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.dataparser.concrete.Style
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert

class TimerView(val context: Context, val view: View, val countDownTimerModel: DRECountDownTimerModel?) {
    /**
     * Set by the first updateSwitcherView call so children and animations are added once; a
     * ViewSwitcher throws IllegalStateException when given more than two children.
     */
    var isUpdateTextView = false
    /**
     * Params for each digit TextView; null until a size method runs, in which case wrap_content is
     * used.
     */
    private var params: ViewGroup.LayoutParams? = null

    val hun_digits_ts = view.findViewById<TextSwitcher>(R.id.hun_digits_ts)
    val ten_digits_ts = view.findViewById<TextSwitcher>(R.id.ten_digits_ts)
    val single_digits_ts = view.findViewById<TextSwitcher>(R.id.single_digits_ts)

    /**
     * Fallback digit text colour when the model has none.
     */
    private var timerBkgColor = Color.parseColor("#333333")

    private val countDownRoot: View = view.findViewById(R.id.countdown_root)


    /**
     * Inflated with no parent so addViewItem can attach it with its own params. Font size is in
     * pixels, defaulting to 12dp converted.
     */
    private fun addTextView(): TextView {
        val inflater = LayoutInflater.from(context)
        val switchText = inflater.inflate(R.layout.dre_countdown_item, null) as TextView
        switchText.setTextColor(countDownTimerModel?.color?.value(context) ?: timerBkgColor)
        switchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (countDownTimerModel?.fontSize
                ?: Style.dp2px(12.0)).toFloat())
        switchText.gravity = Gravity.CENTER

        val typeface = GXBinaryStyleConvert.fontWeight(this.countDownTimerModel?.fontWeight)
        switchText.typeface = typeface ?: Typeface.DEFAULT
        return switchText
    }

    /**
     * Each switcher gets the two children it flips between.
     */
    private fun addViewItem(params: ViewGroup.LayoutParams) {
        hun_digits_ts.addView(addTextView(), 0, params)
        hun_digits_ts.addView(addTextView(), 1, params)

        ten_digits_ts.addView(addTextView(), 0, params)
        ten_digits_ts.addView(addTextView(), 1, params)

        single_digits_ts.addView(addTextView(), 0, params)
        single_digits_ts.addView(addTextView(), 1, params)
    }

    /**
     * The root wraps its content and each digit is fixed at width by height. Arguments come height
     * first, while LayoutParams takes width first. The stored params only take effect if this runs
     * before the first updateSwitcherView.
     */
    fun updateItemViewHW(height: Int, width: Int) {
        val itemViewParams = this.countDownRoot.layoutParams
        itemViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        itemViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params = ViewGroup.LayoutParams(width, height)
    }

    /**
     * The root is fixed at width by height and digits wrap content. Later calls still resize the
     * root, but the stored params only matter before the first updateSwitcherView.
     */
    fun updateRootViewHW(height: Int, width: Int) {
        val rootViewParams = this.countDownRoot.layoutParams
        rootViewParams.height = height
        rootViewParams.width = width
        params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Ignored when the root's params are not LinearLayout params.
     */
    fun updateRootViewMargins(left: Int, top: Int, right: Int, bottom: Int) {
        val rootViewParams = this.countDownRoot.layoutParams
        if (rootViewParams is LinearLayout.LayoutParams) {
            rootViewParams.setMargins(left, top, right, bottom)
        }
    }

    fun updateSwitcherView() {
        if (!isUpdateTextView) {
            isUpdateTextView = true
            // Each switcher gets its own pair of loaded animation instances.
            val animIn1 = AnimationUtils.loadAnimation(context, R.anim.push_up_in)
            val animOut1 = AnimationUtils.loadAnimation(context, R.anim.push_up_out)
            val animIn2 = AnimationUtils.loadAnimation(context, R.anim.push_up_in)
            val animOut2 = AnimationUtils.loadAnimation(context, R.anim.push_up_out)
            val animIn3 = AnimationUtils.loadAnimation(context, R.anim.push_up_in)
            val animOut3 = AnimationUtils.loadAnimation(context, R.anim.push_up_out)

            addViewItem(params ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            hun_digits_ts.inAnimation = animIn1
            hun_digits_ts.outAnimation = animOut1

            ten_digits_ts.inAnimation = animIn2
            ten_digits_ts.outAnimation = animOut2

            single_digits_ts.inAnimation = animIn3
            single_digits_ts.outAnimation = animOut3
        }
    }

    /**
     * Sets the same padding on left and right, and on top and bottom.
     */
    fun updatePadding(horizontal: Int, vertical: Int) {
        countDownRoot.setPadding(horizontal, vertical, horizontal, vertical)
    }

}
