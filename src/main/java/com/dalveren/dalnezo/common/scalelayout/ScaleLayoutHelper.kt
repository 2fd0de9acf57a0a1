/*
 * Scales layout values by the screen's width against 360 dp. ScaleAttrParser turns a child's XML
 * attributes into a ScaleAttrList when its layout params are built. Later, applyScale walks the
 * host's children, scales each available value, applies it to the view and tags the child. Parsing
 * must come first: a child with no list is skipped.
 */
package com.dalveren.dalnezo.common.scalelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.beeasy.toppay.R
import com.dalveren.dalnezo.common.scalelayout.attr.HeightAttr
import com.dalveren.dalnezo.common.scalelayout.attr.LineSpacingAttr
import com.dalveren.dalnezo.common.scalelayout.attr.MaxHeightAttr
import com.dalveren.dalnezo.common.scalelayout.attr.MaxWidthAttr
import com.dalveren.dalnezo.common.scalelayout.attr.MinHeightAttr
import com.dalveren.dalnezo.common.scalelayout.attr.MinWidthAttr
import com.dalveren.dalnezo.common.scalelayout.attr.PaddingAttr
import com.dalveren.dalnezo.common.scalelayout.attr.PaddingLeftAttr
import com.dalveren.dalnezo.common.scalelayout.attr.PaddingRightAttr
import com.dalveren.dalnezo.common.scalelayout.attr.PaddingTopAttr
import com.dalveren.dalnezo.common.scalelayout.attr.TextSizeAttr
import com.dalveren.dalnezo.common.scalelayout.attr.WidthAttr

class ScaleLayoutHelper(val host: ViewGroup) {

    fun applyScale() {
        var child: View
        val count: Int = host.childCount

        for (i in 0 until count) {
            child = host.getChildAt(i)

            val layoutParam: ViewGroup.LayoutParams? = child.layoutParams
            if (layoutParam !is ScaleAttrProvider) {
                continue
            }

            val scaleAttrList = (layoutParam as ScaleAttrProvider).getAttrList() ?: continue
            // Children already tagged have been scaled before
            if (child.getTag(R.id.scale_layout) != null) {
                continue
            }

            for (attr in scaleAttrList.attrs) {
                if (!attr.isAvailable) {
                    continue
                }

                // attrId holds the pixel value the parser read, not a resource id, so it is the
                // starting value. Each pass restarts from it, not from the view.
                var attrValue = attr.attrId
                val scale = screenScale(child.context)

                // Scale only when the factor stays within 0.2 of 1
                if (Math.abs(scale - 1) <= .2f) {
                    // Example: 1440 px at density 3.5 is about 411 dp, which gives a scale of
                    // 1.143, so 100 becomes 114. A 600 dp screen gives 1.667 and keeps 100.
                    attrValue = (attrValue * 1f * scale).toInt()
                }

                if (attr.attrId > 0) {
                    // Keeps positive values from truncating to 0. A value of 1 at scale 0.8 gives
                    // 0 and is raised back to 1. Zero and negative values are left as they are.
                    attrValue = Math.max(attrValue, 1)
                }

                attr.apply(attrValue, child)
            }

            // The tag is set only after every attribute is applied. Later measure passes then skip
            // this child, so changes made to the view in code are not overwritten.
            child.setTag(R.id.scale_layout, "scale_layout");
        }
    }

    internal object ScaleAttrParser {
        /**
         * Reads the layout-wide mode first, then builds one ScaleAttr for each recognised
         * attribute that is set in the XML, each carrying that mode as its flag.
         */
        fun parse(context: Context, attr: AttributeSet?): ScaleAttrList {

            val scaleAttrList = ScaleAttrList();
            val layoutAttrs =
                    context.obtainStyledAttributes(attr, R.styleable.ScaleLayout)
            val scaleMode =
                    layoutAttrs.getInt(0, 0)
            layoutAttrs.recycle()

            val array = context.obtainStyledAttributes(attr, scaleAttrIds)
            val count: Int = array.indexCount
            for (i in 0 until count) {
                // getIndex gives the position in scaleAttrIds that the when below matches on. Only
                // attributes present in the XML are counted.
                val index = array.getIndex(i)
                // The value stays 0 if reading fails, so WidthAttr and HeightAttr then report it
                // as unavailable.
                var value = 0

                try {
                    value = array.getDimensionPixelOffset(index, 0)
                } catch (e: Exception) {
                    //todo 如果配值为match_parent等，会抛出异常，然后将使用默认值
                }

                // Index 0, the mode, falls through to else and is dropped.
                val item = when (index) {
                    1 -> PaddingAttr(value, scaleMode)
                    2 -> PaddingLeftAttr(value, scaleMode)
                    3 -> PaddingTopAttr(value, scaleMode)
                    4 -> PaddingRightAttr(value, scaleMode)

                    5 -> MinWidthAttr(value, scaleMode)
                    6 -> WidthAttr(value, scaleMode)

                    7 -> HeightAttr(value, scaleMode)
                    8 -> MinHeightAttr(value, scaleMode)

                    9 -> MaxWidthAttr(value, scaleMode)
                    10 -> MaxHeightAttr(value, scaleMode)

                    11 -> LineSpacingAttr(value, scaleMode)
                    12 -> TextSizeAttr(value, scaleMode)
                    else -> null
                }

                if (item == null) {
                    continue
                }

                scaleAttrList.attrs.add(item);
            }
            array.recycle()

            return scaleAttrList
        }


    }

    companion object {
        /** The attributes that [ScaleAttrParser] maps, at its indices; index 0 is the mode, which it reads from R.styleable.ScaleLayout. */
        @JvmField
        val scaleAttrIds = intArrayOf(R.attr.scaleLayoutMode, android.R.attr.padding, android.R.attr.paddingLeft,
                android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.minWidth, android.R.attr.layout_width,
                android.R.attr.layout_height, android.R.attr.minHeight, android.R.attr.maxWidth, android.R.attr.maxHeight,
                android.R.attr.lineSpacingExtra, android.R.attr.textSize);

        /** The screen's width against the 360 dp width that the layouts are drawn for. */
        @JvmStatic
        fun screenScale(context: Context): Float {
            val metrics = context.resources.displayMetrics
            // Example: 1080 px at density 3.0 is 360 dp, which gives 1.0.
            return metrics.widthPixels / metrics.density / 360f
        }
    }

}
