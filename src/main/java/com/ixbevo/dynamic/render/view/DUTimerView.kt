/*
 * Shows a timer as a row of styled text cells in a RecyclerView. TimerAdapter binds each
 * TimerElement into a DUTextView, styled from one TimerStyle shared by all cells. Type 1 cells get
 * text padding, text colour and a rounded background, and the other cells get split padding and no
 * background. The view also observes its hosting FragmentActivity once. On ON_DESTROY it calls
 * viewDestroyListener, unregisters, and can be attached again.
 */
package com.ixbevo.dynamic.render.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.ixbevo.dynamic.utils.ColorUtils

class DUTimerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : RecyclerView(context, attr), LifecycleEventObserver {

    /**
     * Stops the lifecycle observer being added twice; cleared again on ON_DESTROY.
     */
    private var attached = false
    var viewDestroyListener: ViewDestroyListener? = null

    /**
     * The default type 2 takes the non-type-1 branch when the cell is bound.
     */
    data class TimerElement(
        var value: String? = null,
        var type: Int = 2,
    )

    class TimerAdapter(var items: List<TimerElement>, var style: TimerStyle) :
        RecyclerView.Adapter<TimerAdapter.TimerViewHolder>() {

        @SuppressLint("ResourceType")
        override fun onBindViewHolder(holder: TimerViewHolder, position: Int) {
            (holder.itemView as? DUTextView)?.apply {
                // Both branches set padding and background, so a recycled cell does not keep the
                // other kind's padding or background.
                text = items[position].value
                style.height?.let { setHeight(it) }
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER
                // Sizes are in pixels; with the line height equal to the text size, the span makes
                // each line exactly textSize tall unless the parent is shorter.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize.toFloat())
                setFontLineHeight(style.textSize)

                // Any other textStyle value leaves the current text appearance as it is.
                if (!ColorUtils.isEmpty(style.textStyle)) {
                    when (style.textStyle) {
                        "semibold", "bold" -> {
                            TextViewCompat.setTextAppearance(this, R.style.RobotoB)
                        }

                        "medium" -> {
                            TextViewCompat.setTextAppearance(this, R.style.RobotoM)
                        }

                        "regular" -> {
                            TextViewCompat.setTextAppearance(this, R.style.RobotoR)
                        }
                    }
                }

                if (items[position].type == 1) {
                    //set padding textHorizontalPadding
                    setPadding(
                        style.textHorizontalPadding,
                        0,
                        style.textHorizontalPadding,
                        0
                    )
                    //set color textColor
                    if (ColorUtils.isHexColor(style.textColor)) {
                        setTextColor(ColorUtils.parseColorOrThrow(this, style.textColor!!))
                    }
                    //set background textBgColor
                    if (ColorUtils.isHexColor(style.textBgColor)) {
                        setBackgroundColor(
                            ColorUtils.parseColorOrThrow(
                                this,
                                style.textBgColor!!
                            )
                        )
                    }
                    //set background textBgRadius
                    val shape = GradientDrawable()
                    // This shape replaces the plain background colour set just above, so the cell
                    // ends as a rectangle of textBgColor with textBgRadius px corners; without a
                    // hex colour the shape has no fill.
                    if (ColorUtils.isHexColor(style.textBgColor)) {
                        shape.setColor(
                            Color.parseColor(style.textBgColor)
                        )
                    }
                    shape.cornerRadius = style.textBgRadius.toFloat()
                    shape.shape = GradientDrawable.RECTANGLE
                    background = shape
                } else {
                    setPadding(
                        style.splitHorizontalPadding,
                        0,
                        style.splitHorizontalPadding,
                        0
                    )
                    background = null
                    // Non-type-1 cells use textBgColor as their text colour; otherwise they fall
                    // back to the colours the holder captured when it was created.
                    if (ColorUtils.isHexColor(style.textBgColor)) {
                        setTextColor(
                            ColorUtils.parseColorOrThrow(
                                this,
                                style.textBgColor!!
                            )
                        )
                    } else {
                        setTextColor(holder.defaultTextColors)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerViewHolder {
            // Cells start with no attributes, so all of their styling comes from onBindViewHolder.
            return TimerViewHolder(DUTextView(parent.context, null))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        class TimerViewHolder(itemView: DUTextView) : RecyclerView.ViewHolder(itemView) {
            /**
             * Captured before any bind changes the colour, so this holds the DUTextView's own
             * default colours.
             */
            val defaultTextColors = itemView.textColors
        }
    }

    /**
     * Observes the hosting FragmentActivity's lifecycle once, so ON_DESTROY reaches
     * viewDestroyListener; other contexts have no lifecycle to follow.
     */
    fun attachLifecycleIfNeeded() {
        // With a context that is not a FragmentActivity, nothing is registered and attached stays
        // false, so a later call tries again.
        if (attached) return
        (context as? FragmentActivity)?.let {
            it.lifecycle.addObserver(this)
            attached = true
        }
    }

    fun interface ViewDestroyListener {
        fun onViewDestroy()
    }

    /**
     * Heights, sizes, radius and paddings are used as pixel values when cells are bound.
     */
    data class TimerStyle(
        var height: Int? = null,
        var textColor: String? = null,
        var textBgColor: String? = null,
        var textBgRadius: Int = 0,
        var textSize: Int = 0,
        var textStyle: String? = null,
        var textHorizontalPadding: Int = 0,
        var splitHorizontalPadding: Int = 0,

        // 背景宽度最小值
        var textBgMinWidth: Int? = null
    )

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // ON_DESTROY is the only event handled; all other events are ignored.
            Lifecycle.Event.ON_DESTROY -> {
                viewDestroyListener?.onViewDestroy()
                (context as? FragmentActivity)?.apply {
                    // this@DUTimerView is needed because inside apply, this is the activity.
                    lifecycle?.removeObserver(this@DUTimerView)
                }
                // Cleared so a later attachLifecycleIfNeeded can register again.
                attached = false
            }

            else -> {
                //do nothing
            }
        }
    }
}
