/*
 * Holds, as plain mutable properties with defaults, the attribute values a view can carry: size
 * and spacing, text styling, background and gradient, transforms, image sources, tracking items
 * and animation counts, followed by a second group of layout values for a node. Nothing here
 * validates or links fields, so overlapping ones such as marginStart and marginLeft are stored
 * independently. The enabled flag is the one piece of shared state: autoScale reads and writes it,
 * and every conversion helper passes it to a_2, so it should be set before any dimension is
 * converted.
 */
package com.ixbevo.dynamic.render.attributes

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.browser.a_2
import com.ixbevo.dynamic.tracking.TrackingItem

/**
 * Open, and extended by every attributes class in these files, either directly or through
 * ListAttributes.
 */
open class BaseAttributes {
    /**
     * Starts false; each helper reads it at call time, so changing it later affects only
     * conversions made afterwards, not values already computed.
     */
    var enabled = false

    var tag:String? = null
    /**
     * Width and height default to the WRAP_CONTENT constant rather than 0, so an untouched
     * instance never holds a zero size.
     */
    var width:Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var height:Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var scaleX:Float = 0f
    var scaleY:Float = 0f
    var gravity:Int = 0
    var weight:Float = 0f
    var minWidth = 0
    var minHeight = 0
    var maxWidth = 0
    var maxHeight = 0
    var padding = 0
    var paddingRatio = 0f
    var margin = 0
    var marginTop = 0
    var marginBottom = 0
    var marginStart = 0
    var marginEnd = 0
    var paddingTop = 0
    var paddingBottom = 0
    var paddingStart = 0
    var paddingEnd = 0
    var cornerRadius = 0
    var strokeWidth = 0
    var strokeColor = 0
    var textSize = 0
    var textColorInt:Int = 0
    var textStyleInt = 0
    var lineSpacing = 0
    var maxLines = 0
    var ellipsize = 0
    var shadowColor = 0
    var fontFamily: String? = null

    var backgroundColor: String? = null
    var borderColor: String? = null
    var borderWidth:Int = 0
    var elevation: Int = 0
    var radius:Int = 0

    var rotationX = 0f
    var rotationY = 0f
    var translationX:Float = 0f
    var translationY:Float = 0f
    var alpha = 0f
    var contentText:String? = null
    var hint: String? = null
    var hintColor: Int = 0
    var letterSpacing: Float = 0f
    var visibility = 0
    var dividerWidth = 0f
    var dividerColor = 0
    var dimAmount: Float = 0f
    var gravityMode: Int = 0
    var aspectRatio = 0f
    var lineHeightRatio = 0f
    var clickable = false
    var tabIndex = 0
    /**
     * gradientDirection, gradientColors and gradientPositions are separate from
     * gradientOrientation and gradientLocations further down; writing one group leaves the other
     * untouched.
     */
    var gradientDirection = GradientDrawable.Orientation.LEFT_RIGHT
    var gradientColors :IntArray? = null
    var gradientPositions : FloatArray? = null

    var imageUrl:String? = null
    var imageSrc: String? = null
    var trackingPrefix = ""
    var trackingEvents:List<TrackingItem>? = null

    /**
     * Starts at -1, unlike the other counts in this class, which start at 0.
     */
    var maxItems = -1
    var imageScaleType = 0
    var animationDuration = 0
    var animationDelay = 0
    var repeatCount = 0

    /**
     * The layout values a node copies over in applyAttributes; each has the node field's type and
     * default (Int.MIN_VALUE marks an unset position offset).
     */
    var identifier: String? = null
    var widthPercent = 0f
    var heightPercent = 0f
    var minWidthPercent = 0f
    var minHeightPercent = 0f
    var maxWidthPercent = 0f
    var maxHeightPercent = 0f
    var marginLeft = 0
    var marginRight = 0
    var marginHorizontal = 0
    var marginVertical = 0
    var paddingLeft = 0
    var paddingRight = 0
    var paddingHorizontal = 0
    var paddingVertical = 0
    var radiusLeftTop = 0
    var radiusRightTop = 0
    var radiusRightBottom = 0
    var radiusLeftBottom = 0
    var flex = 0f
    var flexGrow = 0f
    var flexShrink = 0f
    var flexBasis = 0f
    var flexBasisPercent = 0f
    var alignSelf: String? = null
    var positionType: String? = null
    var positionLeft = Int.MIN_VALUE
    var positionLeftPercent = 0f
    var positionTop = Int.MIN_VALUE
    var positionTopPercent = 0f
    var positionRight = Int.MIN_VALUE
    var positionRightPercent = 0f
    var positionBottom = Int.MIN_VALUE
    var positionBottomPercent = 0f
    var clipsToBounds = false
    var gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
    var gradientLocations: FloatArray? = null
    var backgroundUrl: String? = null
    /**
     * Independent of trackingEvents above; both start null.
     */
    var trackingItems: List<TrackingItem>? = null
    /**
     * maskRadius starts at -1 while the four mask paddings start at 0.
     */
    var maskRadius = -1
    var maskPaddingLeft = 0
    var maskPaddingRight = 0
    var maskPaddingTop = 0
    var maskPaddingBottom = 0

    /**
     * The node's autoScale flag, held in enabled.
     */
    var autoScale: Boolean
        get() = enabled
        set(value) {
            // Writing autoScale writes enabled itself, so the two names can never disagree.
            enabled = value
        }

    /**
     * The helpers pass this instance's enabled flag to a_2 along with the value.
     */
    fun Float.toPixels():Int {
        // Member extension: it can only be called where a BaseAttributes is in scope, as in
        // 12f.toPixels() inside a subclass, and it makes the same call as toPx(12f).
        return a_2.h(this, enabled)
    }

    fun toPx(value: Float): Int {
        return a_2.h(value, enabled)
    }

    fun parseDimensionPx(default: Int, value: String?) :Int {
       // Same call, with the same argument order, as parsePixels; the fallback comes first and the
       // string second.
       return a_2.t(default, value, enabled)
    }

    fun parsePixels(def: Int, dpString: String?): Int {
        return a_2.t(def, dpString, enabled)
    }

}
