/*
 * Wraps one item view, the first child, for a DREViewBase node, with child and padding clipping
 * turned off so content may draw outside its bounds. updateViewBase moves the binding to a new
 * node on the UI thread. It either rebinds the same node, adopts a node that already has a native
 * view, or first hands the current inner view's node to the new one through swapNativeView.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.view.ItemContainer

@Keep
open class GXItemContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ItemContainer(context, attrs, defStyleAttr) {

    init {
        clipChildren = false
        clipToPadding = false
    }

    /** Set by the grid adapter for its cells: the cell is sized by its native layout params. */
    @JvmField
    var useNativeSize = false

    /**
     * True for any child count above zero; getItemView then returns child 0.
     */
    fun hasItemView(): Boolean = childCount > 0

    /**
     * Removes every child, not only the one getItemView returns.
     */
    fun removeItemView() = removeAllViews()

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }

    override fun updateViewBase(dreViewBase: DREViewBase?) {
        // A null node is ignored and leaves the current binding in place.
        if (dreViewBase == null) {
            return
        }
        // The current node and inner view are read inside this block, so they reflect the state
        // when it runs.
        ThreadUtils.runOnUiThread {
            val originViewBase = this@GXItemContainer.dreViewBase
            val itemView = getInnerView()
            when {
                // Same instance: rebind only, with no swap.
                originViewBase === dreViewBase -> this@GXItemContainer.bindViewBase()
                dreViewBase.nativeView != null -> {
                    this@GXItemContainer.dreViewBase = dreViewBase
                    this@GXItemContainer.bindViewBase()
                }
                else -> {
                    // 子 View 是容器时取其虚拟节点，否则沿用当前节点
                    val originNativeView = if (itemView is IContainer<*>) {
                        itemView.virtualView as DREViewBase?
                    } else {
                        originViewBase
                    }
                    // With no inner view there is nothing to hand over, so the new node is adopted
                    // without swapNativeView.
                    if (itemView != null) {
                        dreViewBase.swapNativeView(originNativeView)
                    }
                    this@GXItemContainer.dreViewBase = dreViewBase
                    this@GXItemContainer.bindViewBase()
                }
            }
        }
    }

    fun getItemView(): View? {
        return if (childCount > 0) {
            getChildAt(0)
        } else {
            null
        }
    }

}
