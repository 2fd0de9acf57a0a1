/*
 * Turns a map of JSON attributes, evaluated against a per-item model (ArgsBuilder), into layout
 * state on a node, and then applies that state to an Android View that sits inside a Yoga flexbox
 * tree. The usual path is bindModel. It calls parseVisibility first. It then calls
 * onParseLayoutAttrOpt, which builds an Attributes object or takes one from attributesCache (keyed
 * by the model's JSON text) and copies it into the node's fields with applyAttributes. Finally
 * onAttributesBind paints background, border, corners and padding, and attaches click, long-press
 * and impression handlers and registry tags to the view. applyYogaLayout, reached through
 * bindNodeType, pushes the same fields into the Yoga node, and bindChildren walks the tree ahead
 * of time to fill each node's cache. The node's mutable fields are the state these steps share, so
 * parsing must run before either binding step reads them.
 */
package com.ixbevo.dynamic.render.base

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beeasy.toppay.R
import com.facebook.yoga.YogaDisplay
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaNode
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.android.YogaLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.dalveren.app.dynamic.wrapper.CcmsConfigReader
import com.ixbevo.dynamic.actions.base.DynamicAction
import com.ixbevo.dynamic.actions.base.InteractiveBlock
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.analyzer.base.Visibility
import com.ixbevo.dynamic.analyzer.base.VisibilityResolver
import com.ixbevo.dynamic.base.ActionRegistry
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ContainerNode
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.FloatingNode
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.ListAttributes
import com.ixbevo.dynamic.render.view.YogaHostLayout
import com.ixbevo.dynamic.render.view.grid.DUGridNode
import com.ixbevo.dynamic.render.view.searchhistory.IconStyle
import com.ixbevo.dynamic.render.view.searchhistory.TextStyle
import com.ixbevo.dynamic.render.view.tab.TabMargin
import com.ixbevo.dynamic.tracking.TrackingItem
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamic.utils.evalBoolean
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.loadImage
import com.ixbevo.dynamic.wrapper.LifecycleCallback
import com.ixbevo.dynamic.utils.RoundedCornerOutline
import com.ixbevo.dynamic.utils.ThreadUtils2
import com.ixbevo.dynamic.utils.UniformCornerOutline
import com.ixbevo.dynamic.utils.ViewRegistry
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * Abstract base for rendered nodes; subclasses supply createView and createAttributes. V is the
 * concrete view type held in view. Attributes is the parsed-attribute type that createAttributes
 * returns, parseLayoutAttributes fills and attributesCache stores. Most of the public fields below
 * are a flat copy of one Attributes instance. They are written either by onParseLayoutAttr
 * directly or by applyAttributes from a parsed or cached object, and are then read by the binding
 * methods.
 */
@Suppress("EXPERIMENTAL_API_USAGE", "DEPRECATION", "UNCHECKED_CAST")
abstract class DUAbsViewNode<V : View, Attributes : BaseAttributes>(
    context: DUContext
) : ContainerNode(context) {

    /**
     * Read lazily, so the config lookup happens once per node, on first access. It fetches the
     * wrapper registered for this context's accessKey and casts its primaryHandler to
     * CcmsConfigReader; a handler of another type makes that cast throw. true is passed as the
     * last argument of getBoolean.
     */
    private val autoScaleSetInParseLayoutAttributes: Boolean by lazy {
        (WrapperRegistry.getWrapper(duContext.accessKey).primaryHandler as CcmsConfigReader)
            .getBoolean("spp_dynamo_config_android", "enabled_auto_scale_set_in_parse_layout_attributes", true)
    }

    /**
     * Stays null until a view is assigned. onAttributesBind returns at once when it is null, and
     * applyYogaLayout only requests layout through a safe call.
     */
    var view: V? = null
    /**
     * Null when no tracking parameters were parsed. filterTrackingByOperation returns null in that
     * case rather than an empty list.
     */
    var trackingItems: List<TrackingItem>? = null
    /**
     * Joined with "_" and the view's tag to form the impression listener's key in
     * onAttributesBind.
     */
    var trackingPrefix: String = ""
    /**
     * -1 means no id has been generated yet. ensureViewId replaces it once, so the same id
     * survives every later rebind of this node.
     */
    var viewId = -1
    /**
     * When non-null, it is joined with the context's accessKey through ViewRegistry.joinKey. The
     * result becomes the view's tag and its registry key, and is added to the visible-identifier
     * set.
     */
    var identifier: String? = null
    /**
     * Passed to every toPixels and parsePixels call, so it must be assigned before the pixel
     * fields are parsed. onParseLayoutAttr reads it as its first step for that reason.
     */
    var autoScale = false
    /**
     * Holds a pixel size or one of the LayoutParams constants -1 (MATCH_PARENT) or -2
     * (WRAP_CONTENT). addToParent passes it straight into ViewGroup.LayoutParams.
     */
    var width = 0
    var height = 0
    /**
     * 0f means unset. A non-zero percent wins over the pixel value in applyYogaLayout; for
     * example, widthPercent 50f calls setWidthPercent(50f) and width is ignored.
     */
    var widthPercent = 0f
    var heightPercent = 0f
    var minWidth = 0
    var minWidthPercent = 0f
    var minHeight = 0
    var minHeightPercent = 0f
    var maxWidth = 0
    var maxWidthPercent = 0f
    var maxHeight = 0
    var maxHeightPercent = 0f
    /**
     * Drawn only when borderColor passes ColorUtils.isHexColor. The same stroke goes on both the
     * background and the foreground drawable.
     */
    var borderWidth = 0
    var borderColor: String? = null
    /**
     * Shorthand only. Parsing passes it as the fallback for each of the four corner fields, and
     * only those four corner fields are drawn or used for outlines.
     */
    var radius = 0
    var radiusLeftTop = 0
    var radiusRightTop = 0
    var radiusRightBottom = 0
    var radiusLeftBottom = 0
    /**
     * Base of a fallback chain: an edge value wins if non-zero, else the axis value
     * (marginHorizontal or marginVertical) if non-zero, else this. Because 0 counts as unset, an
     * explicit 0 on an edge cannot override a non-zero base.
     */
    var margin = 0
    var marginTop = 0
    var marginBottom = 0
    var marginLeft = 0
    var marginRight = 0
    /**
     * Applied in addition to the left/right values, and only when non-zero, as Yoga START/END
     * edges.
     */
    var marginStart = 0
    var marginEnd = 0
    var marginHorizontal = 0
    var marginVertical = 0
    /**
     * Resolved through the same fallback chain as margin. It goes into the Yoga node when view is
     * a YogaLayout, and into View.setPadding otherwise.
     */
    var padding = 0
    var paddingTop = 0
    var paddingBottom = 0
    var paddingLeft = 0
    var paddingRight = 0
    var paddingStart = 0
    var paddingEnd = 0
    var paddingHorizontal = 0
    var paddingVertical = 0
    /**
     * These four flex fields use 0f to mean unset; applyYogaLayout only writes non-zero values
     * into the Yoga node.
     */
    var flex = 0f
    var flexGrow = 0f
    var flexShrink = 0f
    var flexBasis = 0f
    var flexBasisPercent = 0f
    /**
     * A key looked up in the data store's alignItemsMap. A key with no entry leaves the Yoga
     * node's alignSelf untouched.
     */
    var alignSelf: String? = null
    /**
     * Expected to be "relative" or "absolute". Edge offsets are only applied when this is
     * non-null, even if it is some other string.
     */
    var positionType: String? = null
    /**
     * Int.MIN_VALUE marks an offset that was not given, which lets 0 be a real offset. The percent
     * partner uses 0f for unset and takes precedence when non-zero.
     */
    var positionLeft = Int.MIN_VALUE
    var positionLeftPercent = 0f
    var positionTop = Int.MIN_VALUE
    var positionTopPercent = 0f
    var positionRight = Int.MIN_VALUE
    var positionRightPercent = 0f
    var positionBottom = Int.MIN_VALUE
    var positionBottomPercent = 0f
    /**
     * 0f means unset; any other value is passed to Yoga's setAspectRatio.
     */
    var aspectRatio = 0f
    var clipsToBounds = false
    /**
     * Holds View.VISIBLE, View.INVISIBLE or View.GONE. It is set by parseVisibility or copied from
     * cached Attributes, and is later written onto the view unless the node is a FloatingNode.
     */
    var visibility = 0
    /**
     * Default orientation, also used when the direction string is unrecognised.
     */
    var gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
    /**
     * The drawable most recently built by onAttributesBind. It is reused on the next bind when it
     * is still the view's background.
     */
    var backgroundDrawable: GradientDrawable? = null
    /**
     * Colours and their optional stop positions. The locations are only passed to the drawable on
     * API 29 (Q) and above.
     */
    var gradientColors: IntArray? = null
    var gradientLocations: FloatArray? = null
    var backgroundColor: String? = null
    /**
     * When set, an image load starts on every bind. loadedBackgroundUrl records the last URL whose
     * load callback reached stop().
     */
    var backgroundUrl: String? = null
    /**
     * Compared against backgroundUrl in onAttributesBind. When they match, the plain drawable is
     * not put back over a background that was already loaded.
     */
    var loadedBackgroundUrl: String? = null

    // Mask fields
    var maskRadius = -1
    var maskPaddingLeft = 0
    var maskPaddingRight = 0
    var maskPaddingTop = 0
    var maskPaddingBottom = 0
    /**
     * Parsed attributes per model, keyed by the model's JSON text from getModelJson. A hit skips
     * parsing entirely, so two models with identical JSON share one entry. clearAccessKeys empties
     * it for this node and its descendants.
     */
    val attributesCache = ConcurrentHashMap<String, Attributes>()

    companion object {
        private const val TAG = "DUAbsViewNode"

        // One Gson instance shared by all nodes, used to turn "actions" JSON arrays into
        // InteractiveBlock lists.
        @JvmField
        val actionGson: Gson = Gson()

        // Built through a TypeToken subclass because List<InteractiveBlock> loses its element type
        // at runtime; without it Gson could not produce typed InteractiveBlock elements.
        @JvmField
        val actionBlockListType: Type =
            object : TypeToken<List<InteractiveBlock>>() {}.type

        // Whether parsed layout attributes are cached per model
        @JvmField
        val layoutAttrCacheEnabled: Lazy<Boolean> = lazy { true }

        // Returns the ArgsBuilder stored under tag_key_view_model on the view. When the tag is
        // absent or of another type, it creates an empty one and stores it, so later calls on the
        // same view get the same instance.
        @JvmStatic
        fun getViewModel(view: View): ArgsBuilder {
            val tag = view.getTag(R.id.tag_key_view_model)
            var dataStore: ArgsBuilder? = if (tag is ArgsBuilder) tag else null
            if (null == dataStore) {
                dataStore = ArgsBuilder()
                view.setTag(R.id.tag_key_view_model, dataStore)
            }
            return dataStore
        }

        // Serialises the model's argsJson to a string for use as a cache key. Returns "" when data
        // or its JSON is null, so every such call yields the same key.
        @JvmStatic
        fun getModelJson(data: ArgsBuilder?): String {
            if (data != null) {
                val json = data.argsJson
                if (null != json) {
                    val acc = json.toString()
                    if (acc != null) {
                        return acc
                    }
                }
            }
            return ""
        }

        // Keeps Yoga's display in step with Android visibility, so that a GONE view is also
        // removed from flex layout instead of still taking space.
        @JvmStatic
        fun syncDisplay(parentView: ViewGroup?, view: View) {
            // A YogaLayout owns its own node. Any other view's node belongs to a YogaLayout
            // parent, and without either there is nothing to update.
            val nodeForView: YogaNode? = if (view is YogaLayout) {
                view.yogaNode
            } else if (parentView is YogaLayout) {
                parentView.getYogaNodeForView(view)
            } else {
                null
            }
            if (nodeForView != null) {
                if (view.visibility == View.GONE) {
                    nodeForView.setDisplay(YogaDisplay.NONE)
                } else {
                    nodeForView.setDisplay(YogaDisplay.FLEX)
                }
            }
        }
    }

    /**
     * Lazily assigns an id from View.generateViewId. onAttributesBind calls it before posting the
     * id onto the view.
     */
    fun ensureViewId() {
        if (viewId == -1) {
            viewId = View.generateViewId()
        }
    }

    /**
     * Marks this identifier as visible in the shared set, joined with the accessKey so that equal
     * identifiers from different contexts get different keys. Does nothing when identifier is
     * null.
     */
    fun registerVisibleIdentifier() {
        val identifier = identifier
        if (identifier != null) {
            val tag = ViewRegistry.joinKey(duContext.accessKey, identifier)
            DynamoLog.debug(TAG, "preAddIdentifierForVisibleView node: $this, tag: $tag")
            ViewRegistry.visibleIdentifiers.add(tag)
        }
    }

    /**
     * Adds the view at the end of the parent (index -1), using the node's width and height as
     * layout params, then syncs Yoga display with the view's visibility. When the parent is not a
     * YogaLayout, the view is not added here at all.
     */
    open fun addToParent(parentView: ViewGroup?, view: View) {
        PerformanceTracer.beginTiming("render", "DUBaseViewNode.bindView.addToParent")
        if (parentView is YogaLayout) {
            parentView.addView(
                view, -1,
                ViewGroup.LayoutParams(width, height)
            )
            syncDisplay(parentView, view)
        }
        PerformanceTracer.endTiming("render", "DUBaseViewNode.bindView.addToParent")
    }

    /**
     * Copies every layout, style, tracking and mask field from a parsed Attributes into this node.
     * That is how a cached result takes effect without re-parsing. Any field added to Attributes
     * and parseLayoutAttributes must also be copied here, or cached binds will keep stale values.
     * Runtime state such as view, viewId, backgroundDrawable and loadedBackgroundUrl is left
     * alone.
     */
    open fun applyAttributes(parsed: Attributes) {
        autoScale = parsed.autoScale
        identifier = parsed.identifier
        width = parsed.width
        height = parsed.height
        widthPercent = parsed.widthPercent
        heightPercent = parsed.heightPercent
        minWidth = parsed.minWidth
        minWidthPercent = parsed.minWidthPercent
        minHeight = parsed.minHeight
        minHeightPercent = parsed.minHeightPercent
        maxWidth = parsed.maxWidth
        maxWidthPercent = parsed.maxWidthPercent
        maxHeight = parsed.maxHeight
        maxHeightPercent = parsed.maxHeightPercent
        margin = parsed.margin
        marginTop = parsed.marginTop
        marginBottom = parsed.marginBottom
        marginLeft = parsed.marginLeft
        marginRight = parsed.marginRight
        marginStart = parsed.marginStart
        marginEnd = parsed.marginEnd
        marginHorizontal = parsed.marginHorizontal
        marginVertical = parsed.marginVertical
        padding = parsed.padding
        paddingTop = parsed.paddingTop
        paddingBottom = parsed.paddingBottom
        paddingLeft = parsed.paddingLeft
        paddingRight = parsed.paddingRight
        paddingStart = parsed.paddingStart
        paddingEnd = parsed.paddingEnd
        paddingHorizontal = parsed.paddingHorizontal
        paddingVertical = parsed.paddingVertical
        borderWidth = parsed.borderWidth
        borderColor = parsed.borderColor
        radius = parsed.radius
        radiusLeftTop = parsed.radiusLeftTop
        radiusRightTop = parsed.radiusRightTop
        radiusRightBottom = parsed.radiusRightBottom
        radiusLeftBottom = parsed.radiusLeftBottom
        flex = parsed.flex
        flexGrow = parsed.flexGrow
        flexShrink = parsed.flexShrink
        flexBasis = parsed.flexBasis
        flexBasisPercent = parsed.flexBasisPercent
        alignSelf = parsed.alignSelf
        positionType = parsed.positionType
        positionLeft = parsed.positionLeft
        positionLeftPercent = parsed.positionLeftPercent
        positionTop = parsed.positionTop
        positionTopPercent = parsed.positionTopPercent
        positionRight = parsed.positionRight
        positionRightPercent = parsed.positionRightPercent
        positionBottom = parsed.positionBottom
        positionBottomPercent = parsed.positionBottomPercent
        aspectRatio = parsed.aspectRatio
        clipsToBounds = parsed.clipsToBounds
        visibility = parsed.visibility
        gradientOrientation = parsed.gradientOrientation
        gradientColors = parsed.gradientColors
        gradientLocations = parsed.gradientLocations
        backgroundColor = parsed.backgroundColor
        backgroundUrl = parsed.backgroundUrl
        trackingPrefix = parsed.trackingPrefix
        trackingItems = parsed.trackingItems
        maskRadius = parsed.maskRadius
        maskPaddingLeft = parsed.maskPaddingLeft
        maskPaddingRight = parsed.maskPaddingRight
        maskPaddingTop = parsed.maskPaddingTop
        maskPaddingBottom = parsed.maskPaddingBottom
    }

    /**
     * Writes the node's current fields into a Yoga node. parentNode is null for the root, which
     * skips flex. It should run after the fields have been parsed or applied, because it only
     * reads them.
     */
    fun applyYogaLayout(node: YogaNode, parentNode: YogaHostLayout?) {
        val dataStore = duContext.dataStore

        // Worked example: margin 8, marginHorizontal 4, marginTop 2, all others 0. Then left =
        // right = 4, top = 2 and bottom = 8.
        val baseMargin = margin
        val horizontalMargin = if (marginHorizontal != 0) marginHorizontal else baseMargin
        val verticalMargin = if (marginVertical != 0) marginVertical else baseMargin
        val leftMargin = if (marginLeft != 0) marginLeft else horizontalMargin
        val topMargin = if (marginTop != 0) marginTop else verticalMargin
        val rightMargin = if (marginRight != 0) marginRight else horizontalMargin
        val bottomMargin = if (marginBottom != 0) marginBottom else verticalMargin

        node.setMargin(YogaEdge.LEFT, leftMargin.toFloat())
        node.setMargin(YogaEdge.TOP, topMargin.toFloat())
        node.setMargin(YogaEdge.RIGHT, rightMargin.toFloat())
        node.setMargin(YogaEdge.BOTTOM, bottomMargin.toFloat())

        // START and END are set only when non-zero, on top of the LEFT/RIGHT values already
        // written.
        if (marginStart != 0) {
            node.setMargin(YogaEdge.START, marginStart.toFloat())
        }
        if (marginEnd != 0) {
            node.setMargin(YogaEdge.END, marginEnd.toFloat())
        }
        // Padding goes into Yoga only for YogaLayout views. Other views get their padding directly
        // in onAttributesBind, so each view receives it from one place.
        if (view is YogaLayout) {
            val basePadding = padding
            val horizontalPadding = if (paddingHorizontal != 0) paddingHorizontal else basePadding
            val verticalPadding = if (paddingVertical != 0) paddingVertical else basePadding
            val leftPadding = if (paddingLeft != 0) paddingLeft else horizontalPadding
            val topPadding = if (paddingTop != 0) paddingTop else verticalPadding
            val rightPadding = if (paddingRight != 0) paddingRight else horizontalPadding
            val bottomPadding = if (paddingBottom != 0) paddingBottom else verticalPadding
            node.setPadding(YogaEdge.LEFT, leftPadding.toFloat())
            node.setPadding(YogaEdge.TOP, topPadding.toFloat())
            node.setPadding(YogaEdge.RIGHT, rightPadding.toFloat())
            node.setPadding(YogaEdge.BOTTOM, bottomPadding.toFloat())
            if (paddingStart != 0) {
                node.setPadding(YogaEdge.START, paddingStart.toFloat())
            }
            if (paddingEnd != 0) {
                node.setPadding(YogaEdge.END, paddingEnd.toFloat())
            }
        }

        // flex is skipped for the root (null parent), while flexGrow, flexShrink and flexBasis
        // below are applied regardless.
        if (flex != 0f && parentNode != null) {
            node.setFlex(flex)
        }
        if (flexGrow != 0f) {
            node.setFlexGrow(flexGrow)
        }
        if (flexShrink != 0f) {
            node.setFlexShrink(flexShrink)
        }
        if (flexBasis != 0f) {
            node.setFlexBasis(flexBasis)
        }
        if (flexBasisPercent != 0f) {
            node.setFlexBasisPercent(flexBasisPercent)
        }
        // A percent replaces the pixel size. Without one, width is written even when it still
        // holds a default such as -2.
        if (widthPercent != 0f) {
            node.setWidthPercent(widthPercent)
        } else {
            node.setWidth(width.toFloat())
        }
        if (heightPercent != 0f) {
            node.setHeightPercent(heightPercent)
        } else {
            node.setHeight(height.toFloat())
        }
        // Pixel limits must be positive to apply; the -2 default fails that test and falls through
        // to the percent check. Only one of the pair is written per side.
        if (minWidth > 0) {
            node.setMinWidth(minWidth.toFloat())
        } else {
            if (minWidthPercent != 0f) {
                node.setMinWidthPercent(minWidthPercent)
            }
        }
        if (maxWidth > 0) {
            node.setMaxWidth(maxWidth.toFloat())
        } else {
            if (maxWidthPercent != 0f) {
                node.setMaxWidthPercent(maxWidthPercent)
            }
        }
        if (minHeight > 0) {
            node.setMinHeight(minHeight.toFloat())
        } else {
            if (minHeightPercent != 0f) {
                node.setMinHeightPercent(minHeightPercent)
            }
        }
        if (maxHeight > 0) {
            node.setMaxHeight(maxHeight.toFloat())
        } else {
            if (maxHeightPercent != 0f) {
                node.setMaxHeightPercent(maxHeightPercent)
            }
        }
        // Copied to a local because the field is mutable and the null check would not otherwise
        // allow a smart cast.
        val alignSelf = alignSelf
        if (alignSelf != null) {
            dataStore.alignItemsMap[alignSelf]?.let { node.setAlignSelf(it) }
        }
        // The type is set only for the two known strings. The edge offsets that follow are applied
        // for any non-null positionType, with percent preferred over pixels and the Int.MIN_VALUE
        // sentinel skipped.
        if (null != positionType) {
            if ("relative" == positionType) {
                node.setPositionType(YogaPositionType.RELATIVE)
            } else if ("absolute" == positionType) {
                node.setPositionType(YogaPositionType.ABSOLUTE)
            }
            if (positionLeftPercent != 0f) {
                node.setPositionPercent(YogaEdge.LEFT, positionLeftPercent)
            } else {
                if (positionLeft != Int.MIN_VALUE) {
                    node.setPosition(YogaEdge.LEFT, positionLeft.toFloat())
                }
            }
            if (positionTopPercent != 0f) {
                node.setPositionPercent(YogaEdge.TOP, positionTopPercent)
            } else {
                if (positionTop != Int.MIN_VALUE) {
                    node.setPosition(YogaEdge.TOP, positionTop.toFloat())
                }
            }
            if (positionRightPercent != 0f) {
                node.setPositionPercent(YogaEdge.RIGHT, positionRightPercent)
            } else {
                if (positionRight != Int.MIN_VALUE) {
                    node.setPosition(YogaEdge.RIGHT, positionRight.toFloat())
                }
            }
            if (positionBottomPercent != 0f) {
                node.setPositionPercent(YogaEdge.BOTTOM, positionBottomPercent)
            } else {
                if (positionBottom != Int.MIN_VALUE) {
                    node.setPosition(YogaEdge.BOTTOM, positionBottom.toFloat())
                }
            }
        }
        if (aspectRatio != 0f) {
            node.setAspectRatio(aspectRatio)
        }
        // Asks the view to lay out again so that the new Yoga values take effect.
        view?.requestLayout()
    }

    /**
     * Empties this node's attributes cache, then recurses into DUAbsViewNode children.
     * DefaultViewNode children are looked through exactly one level, so their direct DUAbsViewNode
     * children are cleared too.
     */
    fun clearAccessKeys() {
        attributesCache.clear()
        for (child in children) {
            if (child is DUAbsViewNode<*, *>) {
                child.clearAccessKeys()
            } else if (child is DefaultViewNode) {
                for (c in child.getChildren()) {
                    if (c is DUAbsViewNode<*, *>) {
                        c.clearAccessKeys()
                    }
                }
            }
        }
    }

    /**
     * Binding entry point for one model. Visibility is resolved first, so that GONE nodes skip
     * attribute parsing. Parsing fills the fields through the cached path (the flag is a lazy that
     * yields true) or the direct path. The view is then bound, or only hidden. Any exception is
     * logged and swallowed, which can leave the view partly bound.
     */
    fun bindModel(args: ArgsBuilder) {
        try {
            parseVisibility(attributes, args)
            // Parsing runs only for non-GONE nodes, so a hidden node keeps whatever layout fields
            // it had before.
            if (visibility != View.GONE) {
                if (layoutAttrCacheEnabled.value) {
                    PerformanceTracer.beginTiming("parse", "onParseLayoutAttrOpt")
                    onParseLayoutAttrOpt(attributes, args)
                    PerformanceTracer.endTiming("parse", "onParseLayoutAttrOpt")
                } else {
                    PerformanceTracer.beginTiming("parse", "onParseLayoutAttr")
                    onParseLayoutAttr(attributes, args)
                    PerformanceTracer.endTiming("parse", "onParseLayoutAttr")
                }
            }
            // Checked again because the parse step can change visibility: applyAttributes copies
            // the cached visibility.
            if (visibility != View.GONE) {
                onAttributesBind(attributes, args)
            } else {
                view?.visibility = View.GONE
            }
        } catch (e: Exception) {
            DynamoLog.error(TAG, "doBind, error", e)
        }
    }

    /**
     * A lighter pass that only registers identifiers. For a VISIBLE node (INVISIBLE ones are
     * skipped), it evaluates "identifier", adds it to the visible set and, for RenderBinding
     * nodes, recurses into the content template once per item of "data" with NODE_TYPE_ADAPTER.
     * Errors are logged and swallowed.
     */
    fun preCheckVisibleAndIdentifier(args: ArgsBuilder) {
        try {
            parseVisibility(attributes, args)
            if (visibility == View.VISIBLE) {
                identifier = getString(attributes["identifier"], args)
                DynamoLog.info(TAG, "doPreCheckVisibleAndIdentifier bindAttrOnly false, current node: $this, identifier: $identifier")
                registerVisibleIdentifier()
                if (this is RenderBinding) {
                    val dataList = getJsonObjectList(attributes["data"], args)
                    DynamoLog.info(TAG, "doPreCheckVisibleAndIdentifier ICellTemplate current node: $this, identifier: $identifier, data size: ${dataList.size}")
                    for (data in dataList) {
                        (this as RenderBinding).content?.update(NodeRenderer.NodeType.NODE_TYPE_ADAPTER, data)
                    }
                }
            }
        } catch (e: Exception) {
            DynamoLog.error(TAG, "doPreCheckVisibleAndIdentifier, error", e)
        }
    }

    fun executeStep(step: DynamicAction, args: ArgsBuilder?) {
        val action = step.actionType
        if (action != null) {
            val condition = step.condition
            // A missing condition is replaced by the string "true" and turned into a JSON tree
            // before evaluation, so a step without a condition takes the matched path below. The
            // evaluation runs against this node's context and the given args.
            val matched = evalBoolean(
                GsonUtils2.GSON.toJsonTree(condition ?: "true"), duContext, args, true
            )
            DynamoLog.info(TAG, "action $action raw condition: ${step.condition}, parsed condition: $matched")
            if (matched) {
                val params = step.params
                val payload = step.callback
                // The action is found by its type in ActionRegistry. An unknown type finds
                // nothing, and the safe call skips it without error.
                ActionRegistry.actions[action]?.execute(duContext, params, payload, args)
            } else {
                DynamoLog.info(TAG, "action $action condition false, not execute")
            }
        }
    }

    /**
     * Returns null when there are no tracking items at all. Otherwise it returns a new list,
     * possibly empty, holding only the items whose operation equals the argument exactly.
     */
    fun filterTrackingByOperation(operation: String): ArrayList<TrackingItem>? {
        val items = trackingItems ?: return null
        val filtered = ArrayList<TrackingItem>()
        for (tracking in items) {
            if (tracking.operation == operation) {
                filtered.add(tracking)
            }
        }
        return filtered
    }

    /**
     * Parses the blocks on the calling thread. A parse failure is logged and yields an empty list,
     * so nothing runs. The steps are then executed in block order through ThreadUtils2.postToMain.
     * Null or empty arrays return at once.
     */
    fun executeActions(actions: JsonArray?, args: ArgsBuilder?) {
        if (actions != null && !actions.isEmpty()) {
            val actionBlocks: List<InteractiveBlock> = try {
                actionGson.fromJson<List<InteractiveBlock>>(actions, actionBlockListType)
            } catch (e: Exception) {
                DynamoLog.error(TAG, "parse action json failed! $e")
                emptyList()
            }
            // Every step of every block goes through executeStep, so each one is still gated by
            // its own condition.
            ThreadUtils2.postToMain {
                for (actionBlock in actionBlocks) {
                    actionBlock.steps?.forEach { step -> executeStep(step, args) }
                }
            }
        }
    }

    /**
     * Applies the node's parsed fields to the view: tags, visibility, background and foreground
     * drawables, corner clipping, the background image, padding, interaction listeners, registry
     * entries, mask tags, view id and impression tracking. Returns at once when view is null. It
     * relies on the fields having been parsed first, as bindModel does.
     */
    open fun onAttributesBind(
        attrs: Map<String, JsonElement>, args: ArgsBuilder?,
    ) {
        PerformanceTracer.beginTiming("render", "DUAbsViewNode.onAttributesBind")
        val view = this.view ?: return
        view.setTag(R.id.tag_key_du_context, duContext)
        // FloatingNode views keep the visibility they already have; every other view gets the
        // parsed value.
        if (this !is FloatingNode) {
            view.visibility = visibility
        }
        // An existing GradientDrawable background is reused and mutated in place rather than
        // replaced; any other background is replaced by a new GradientDrawable.
        val gradientDrawable: GradientDrawable = if (view.background is GradientDrawable) {
            view.background as GradientDrawable
        } else {
            GradientDrawable()
        }
        // GradientDrawable.cornerRadii takes x/y pairs in order top-left, top-right, bottom-right,
        // bottom-left, hence each corner appears twice. Radius 8 on the left-top corner only gives
        // [8,8,0,0,0,0,0,0].
        var radii = floatArrayOf(
            radiusLeftTop.toFloat(),
            radiusLeftTop.toFloat(),
            radiusRightTop.toFloat(),
            radiusRightTop.toFloat(),
            radiusRightBottom.toFloat(),
            radiusRightBottom.toFloat(),
            radiusLeftBottom.toFloat(),
            radiusLeftBottom.toFloat()
        )
        gradientDrawable.cornerRadii = radii
        // Stroke and fill are set only for strings ColorUtils accepts as hex, so Color.parseColor
        // is not reached with those values otherwise. A reused drawable keeps its previous stroke
        // and colour when the new value is rejected.
        if (ColorUtils.isHexColor(borderColor)) {
            gradientDrawable.setStroke(borderWidth, Color.parseColor(borderColor))
        }
        if (ColorUtils.isHexColor(backgroundColor)) {
            gradientDrawable.setColor(Color.parseColor(backgroundColor))
        }
        // The gradient is applied only when at least one colour parsed. The orientation is set
        // before the colours.
        val colors = gradientColors
        if (null != colors && colors.isNotEmpty()) {
            gradientDrawable.orientation = gradientOrientation
            // setColors with offsets exists only from API 29 (Q). Older devices get evenly spaced
            // colours and the locations are dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                gradientDrawable.setColors(gradientColors, gradientLocations)
            } else {
                gradientDrawable.colors = gradientColors
            }
        }
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable = gradientDrawable
        val currentUrl = backgroundUrl
        // The drawable is put on the view when there is no image URL, or when the URL differs from
        // the last loaded one. When the same image already finished loading, it is left in place.
        if (currentUrl == null || currentUrl.isBlank() || backgroundUrl != loadedBackgroundUrl) {
            view.background = backgroundDrawable
        }
        // View.foreground exists from API 23 (M). Drawing the border again in the foreground keeps
        // it visible above content and above a loaded background image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val foregroundGradientDrawable: GradientDrawable = if (view.foreground is GradientDrawable) {
                view.foreground as GradientDrawable
            } else {
                GradientDrawable()
            }
            radii = floatArrayOf(
                radiusLeftTop.toFloat(),
                radiusLeftTop.toFloat(),
                radiusRightTop.toFloat(),
                radiusRightTop.toFloat(),
                radiusRightBottom.toFloat(),
                radiusRightBottom.toFloat(),
                radiusLeftBottom.toFloat(),
                radiusLeftBottom.toFloat()
            )
            foregroundGradientDrawable.cornerRadii = radii
            if (ColorUtils.isHexColor(borderColor)) {
                foregroundGradientDrawable.setStroke(
                    borderWidth,
                    Color.parseColor(borderColor)
                )
            }
            view.foreground = foregroundGradientDrawable
        }
        val leftTop = radiusLeftTop
        // Clipping is set up only when some corner is rounded. From API 30 (R), per-corner
        // outlines are used.
        if (leftTop > 0 || radiusRightTop > 0 || radiusRightBottom > 0 || radiusLeftBottom > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                view.outlineProvider = RoundedCornerOutline(
                    leftTop.toFloat(),
                    radiusRightTop.toFloat(),
                    radiusRightBottom.toFloat(),
                    radiusLeftBottom.toFloat()
                )
                view.clipToOutline = true
            } else {
                val rightTop = radiusRightTop
                // Below API 30, clipping applies only when all four corners are equal; a mix such
                // as 8/8/0/0 gets no outline clip there.
                if (rightTop == leftTop && rightTop == radiusRightBottom && rightTop == radiusLeftBottom) {
                    view.outlineProvider = UniformCornerOutline(rightTop)
                    view.clipToOutline = true
                }
            }
        }

        //获取背景链接 并把链接内容放进去
        val url = backgroundUrl
        // A load starts whenever a URL is set. loadedBackgroundUrl is updated in the callback's
        // stop(), which the fill check above reads on the next bind.
        if (url != null) {
            loadImage(duContext, view, url, object : LifecycleCallback {
                override fun start() {
                }

                override fun stop() {
                    loadedBackgroundUrl = backgroundUrl
                }
            })
        }
        // Non-Yoga views receive padding here through the same fallback chain as applyYogaLayout.
        // Example: padding 6 and paddingLeft 10 give setPadding(10, 6, 6, 6).
        if (view !is YogaLayout) {
            val basePadding = padding
            val horizontalPadding: Int = if (paddingHorizontal == 0) basePadding else paddingHorizontal
            val verticalPadding: Int = if (paddingVertical == 0) basePadding else paddingVertical
            val leftPadding: Int = if (paddingLeft == 0) horizontalPadding else paddingLeft
            val topPadding: Int = if (paddingTop == 0) verticalPadding else paddingTop
            val rightPadding: Int = if (paddingRight == 0) horizontalPadding else paddingRight
            val bottomPadding: Int = if (paddingBottom == 0) verticalPadding else paddingBottom
            view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
            // When either relative value is set, the relative call overrides start and end with
            // those two values, passing 0 for the side that was not given.
            if (paddingStart != 0 || paddingEnd != 0) {
                view.setPaddingRelative(paddingStart, topPadding, paddingEnd, bottomPadding)
            }
        }
        // "actions" is evaluated against args, then parsed; a parse failure leaves an empty list.
        // Each block attaches a listener by its interactiveType. A later block of the same type
        // replaces an earlier one's listener, and unknown types are ignored.
        val actions = getJsonArray(attrs["actions"], args)
        if (actions != null) {
            var actionBlocks: List<InteractiveBlock>
            try {
                actionBlocks = actionGson.fromJson(actions, actionBlockListType)
            } catch (e: Exception) {
                DynamoLog.error(TAG, "parse action json failed! $e")
                actionBlocks = emptyList()
            }
            // Only "click" tracking items go to both tap and long-press listeners; impression
            // items are handled separately below.
            val clickTrackingItems = filterTrackingByOperation("click")
            for (actionBlock in actionBlocks) {
                val steps = actionBlock.steps
                when (actionBlock.interactiveType) {
                    "tap" -> this.view?.setOnClickListener(
                        ActionClickListener(
                            steps,
                            this,
                            args,
                            clickTrackingItems,
                        )
                    )

                    "longPress" -> this.view?.setOnLongClickListener(
                        ActionLongClickListener(
                            steps,
                            this,
                            args,
                            clickTrackingItems,
                        )
                    )

                    "impression" -> if (steps != null) {
                        // Impression blocks without steps are skipped. The layout listener is
                        // registered inside view.post, so it is attached on a later pass of the
                        // view's message queue.
                        val target = this.view
                        if (target != null) {
                            val listener = ActionsOnLayoutListener(steps, this, args)
                            target.post { target.viewTreeObserver.addOnGlobalLayoutListener(listener) }
                        }
                    }

                    else -> {}
                }
            }
        }
        // When an identifier is set, the view's plain tag becomes the joined registry key. This
        // runs before the impression tracking below, which reads view.tag into its listener key.
        val identifier = identifier
        if (identifier != null) {
            val key = ViewRegistry.joinKey(duContext.accessKey, identifier)
            view.tag = key
            DynamoLog.debug(TAG, "registerViewByIdentifier view: $view, tag: $key")
            ViewRegistry.putView(view, key)
        }

        // Mask support: store mask radius and padding in View tags
        if (maskRadius != -1) {
            // The radius tag is written only for an explicit value; the four padding tags are
            // written on every bind, with 0 when unset.
            view.setTag(R.id.tag_key_mask_radius, maskRadius)
        }
        view.setTag(R.id.tag_key_mask_padding_top, maskPaddingTop)
        view.setTag(R.id.tag_key_mask_padding_bottom, maskPaddingBottom)
        view.setTag(R.id.tag_key_mask_padding_left, maskPaddingLeft)
        view.setTag(R.id.tag_key_mask_padding_right, maskPaddingRight)
        // The id is generated once per node and applied through post, so the assignment happens
        // after the current work on the view's thread.
        ensureViewId()
        view.post { view.id = viewId }
        // Impression tracking is set up only when at least one "impression" item exists. Its key
        // is trackingPrefix + "_" + the view's current tag.
        val impressionTrackingItems = filterTrackingByOperation("impression")
        if (impressionTrackingItems != null && !impressionTrackingItems.isEmpty()) {
            val impressionListener = VisibilityTrackingListener(
                trackingPrefix + "_" + view.tag, view, impressionTrackingItems, this
            )
            view.post { view.viewTreeObserver.addOnGlobalLayoutListener(impressionListener) }
        }
        PerformanceTracer.endTiming("render", "DUAbsViewNode.onAttributesBind")
    }

    /**
     * The direct, uncached parse: reads every attribute through getString or getBoolean against
     * args and writes straight into the node's fields. Percent fields are only ever set here,
     * never cleared, so a value from an earlier bind stays unless a new percent replaces it.
     */
    open fun onParseLayoutAttr(
        attrs: Map<String, JsonElement>, args: ArgsBuilder?,
    ) {
        PerformanceTracer.beginTiming("render", "DUAbsViewNode.onParseLayoutAttr")
        // Read first because each parsePixels call below depends on autoScale.
        autoScale = getBoolean(attrs["autoScale"], args)
        margin =
            parsePixels(0, getString(attrs["margin"], args))
        marginHorizontal =
            parsePixels(0, getString(attrs["marginHorizontal"], args))
        marginVertical =
            parsePixels(0, getString(attrs["marginVertical"], args))
        marginLeft =
            parsePixels(0, getString(attrs["marginLeft"], args))
        marginTop =
            parsePixels(0, getString(attrs["marginTop"], args))
        marginRight =
            parsePixels(0, getString(attrs["marginRight"], args))
        marginBottom =
            parsePixels(0, getString(attrs["marginBottom"], args))
        marginStart =
            parsePixels(0, getString(attrs["marginStart"], args))
        marginEnd =
            parsePixels(0, getString(attrs["marginEnd"], args))
        padding =
            parsePixels(0, getString(attrs["padding"], args))
        paddingLeft =
            parsePixels(0, getString(attrs["paddingLeft"], args))
        paddingTop =
            parsePixels(0, getString(attrs["paddingTop"], args))
        paddingRight =
            parsePixels(0, getString(attrs["paddingRight"], args))
        paddingBottom =
            parsePixels(0, getString(attrs["paddingBottom"], args))
        paddingStart =
            parsePixels(0, getString(attrs["paddingStart"], args))
        paddingEnd =
            parsePixels(0, getString(attrs["paddingEnd"], args))
        paddingHorizontal =
            parsePixels(0, getString(attrs["paddingHorizontal"], args))
        paddingVertical =
            parsePixels(0, getString(attrs["paddingVertical"], args))
        borderWidth =
            parsePixels(0, getString(attrs["borderWidth"], args))
        // Falls back to "#00000000" when no border colour is given.
        borderColor = getStringOrDefault(
            attrs["borderColor"],
            args,
            "#00000000"
        )
        // Defaults to -2; TextView nodes default to -1 instead. The value is replaced only when a
        // non-percent width string is present.
        width = -2
        if (view is TextView) {
            width = -1
        }
        var dpValueStr = getString(attrs["width"], args)
        if (dpValueStr != null) {
            // A trailing "%" routes the number to the percent field: "50%" gives widthPercent 50f.
            // A non-numeric body such as "abc%" sets nothing. Strings without "%" go through
            // parsePixels with -2 as its first argument.
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    widthPercent = dpValueStr.toFloat()
                }
            } else {
                width =
                    parsePixels(-2, dpValueStr)
            }
        }
        minWidth = -2
        dpValueStr = getString(attrs["minWidth"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    minWidthPercent = dpValueStr.toFloat()
                }
            } else {
                minWidth =
                    parsePixels(-2, dpValueStr)
            }
        }
        maxWidth = -2
        dpValueStr = getString(attrs["maxWidth"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    maxWidthPercent = dpValueStr.toFloat()
                }
            } else {
                maxWidth =
                    parsePixels(-2, dpValueStr)
            }
        }
        height = -2
        // When the tertiary handler's key is "th" and a "heightTH" attribute exists, it replaces
        // "height". The same rule applies to minHeight and maxHeight below.
        val region = WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler.key
        dpValueStr =
            if (region == "th" && attrs["heightTH"] != null) getString(attrs["heightTH"], args) else getString(
                attrs["height"],
                args
            )
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    heightPercent = dpValueStr.toFloat()
                }
            } else {
                height =
                    parsePixels(-2, dpValueStr)
            }
        }
        minHeight = -2
        dpValueStr =
            if (region == "th" && attrs["minHeightTH"] != null) getString(
                attrs["minHeightTH"],
                args
            ) else getString(attrs["minHeight"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    minHeightPercent = dpValueStr.toFloat()
                }
            } else {
                minHeight =
                    parsePixels(-2, dpValueStr)
            }
        }
        maxHeight = -2
        dpValueStr =
            if (region == "th" && attrs["maxHeightTH"] != null) getString(
                attrs["maxHeightTH"],
                args
            ) else getString(attrs["maxHeight"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    maxHeightPercent = dpValueStr.toFloat()
                }
            } else {
                maxHeight =
                    parsePixels(-2, dpValueStr)
            }
        }
        // The parsed overall radius is passed as the first argument of parsePixels for each
        // corner.
        radius = parsePixels(
            0,
            getString(attrs["radius"], args)
        )
        radiusLeftTop =
            parsePixels(radius, getString(attrs["radiusLeftTop"], args))
        radiusRightTop =
            parsePixels(radius, getString(attrs["radiusRightTop"], args))
        radiusRightBottom =
            parsePixels(radius, getString(attrs["radiusRightBottom"], args))
        radiusLeftBottom =
            parsePixels(radius, getString(attrs["radiusLeftBottom"], args))
        // Taken only when ColorUtils.isNumeric accepts the string; otherwise the previous value
        // stays.
        dpValueStr = getString(attrs["flex"], args)
        if (dpValueStr != null && ColorUtils.isNumeric(dpValueStr)) {
            flex = dpValueStr.toFloat()
        }
        dpValueStr = getString(attrs["flexGrow"], args)
        if (dpValueStr != null && ColorUtils.isNumeric(dpValueStr)) {
            flexGrow = dpValueStr.toFloat()
        }
        dpValueStr = getString(attrs["flexShrink"], args)
        if (dpValueStr != null && ColorUtils.isNumeric(dpValueStr)) {
            flexShrink = dpValueStr.toFloat()
        }
        // flexBasis also accepts a percent. Its pixel form passes 0 as the first argument of
        // parsePixels and is stored as a float.
        dpValueStr = getString(attrs["flexBasis"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    flexBasisPercent = dpValueStr.toFloat()
                }
            } else {
                flexBasis =
                    parsePixels(0, dpValueStr).toFloat()
            }
        }
        alignSelf = getString(attrs["alignSelf"], args)
        positionType = getString(attrs["positionType"], args)
        // The pixel form passes Int.MIN_VALUE as the first argument of parsePixels, matching the
        // field's unset sentinel.
        dpValueStr = getString(attrs["positionLeft"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    positionLeftPercent = dpValueStr.toFloat()
                }
            } else {
                positionLeft = parsePixels(Int.MIN_VALUE, dpValueStr)
            }
        }
        dpValueStr = getString(attrs["positionTop"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    positionTopPercent = dpValueStr.toFloat()
                }
            } else {
                positionTop = parsePixels(Int.MIN_VALUE, dpValueStr)
            }
        }
        dpValueStr = getString(attrs["positionRight"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    positionRightPercent = dpValueStr.toFloat()
                }
            } else {
                positionRight = parsePixels(Int.MIN_VALUE, dpValueStr)
            }
        }
        dpValueStr = getString(attrs["positionBottom"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    positionBottomPercent = dpValueStr.toFloat()
                }
            } else {
                positionBottom = parsePixels(Int.MIN_VALUE, dpValueStr)
            }
        }
        dpValueStr = getString(attrs["aspectRatio"], args)
        if (dpValueStr != null && ColorUtils.isNumeric(dpValueStr)) {
            aspectRatio = dpValueStr.toFloat()
        }
        identifier =
            getString(attrs["identifier"], args)
        // Changed only when the attribute is present, so an absent key keeps the previous value.
        if (attrs["clipsToBounds"] != null) {
            clipsToBounds = getBoolean(
                attrs["clipsToBounds"],
                args
            )
        }
        // Maps the direction names onto GradientDrawable orientations; an unrecognised non-empty
        // name falls back to LEFT_RIGHT, and an empty value keeps the current orientation.
        dpValueStr = getString(attrs["gradientDirection"], args)
        if (!ColorUtils.isEmpty(dpValueStr)) {
            gradientOrientation = when (dpValueStr) {
                "TOP_TO_BOTTOM" -> GradientDrawable.Orientation.TOP_BOTTOM
                "TOP_RIGHT_TO_BOTTOM_LEFT" -> GradientDrawable.Orientation.TR_BL
                "RIGHT_TO_LEFT" -> GradientDrawable.Orientation.RIGHT_LEFT
                "LEFT_TO_RIGHT" -> GradientDrawable.Orientation.LEFT_RIGHT
                "BOTTOM_TO_TOP" -> GradientDrawable.Orientation.BOTTOM_TOP
                "BOTTOM_RIGHT_TO_TOP_LEFT" -> GradientDrawable.Orientation.BR_TL
                "BOTTOM_LEFT_TO_TOP_RIGHT" -> GradientDrawable.Orientation.BL_TR
                "TOP_LEFT_TO_BOTTOM_RIGHT" -> GradientDrawable.Orientation.TL_BR
                else -> GradientDrawable.Orientation.LEFT_RIGHT
            }
        }
        // Each element is parsed with Color.parseColor. On failure a warning is logged and the
        // array is still stored, with unparsed entries left as 0.
        val gradientColorArray =
            getJsonArray(attrs["gradientColors"], args)
        if (gradientColorArray != null && !gradientColorArray.isEmpty()) {
            val colors = IntArray(gradientColorArray.size())
            try {
                for (index in 0 until gradientColorArray.size()) {
                    colors[index] = Color.parseColor(gradientColorArray[index].asString)
                }
            } catch (e: Exception) {
                DynamoLog.warn(TAG, "parse gradientColors failed")
            }
            gradientColors = colors
        }
        val gradientLocationArray =
            getJsonArray(attrs["gradientLocations"], args)
        if (gradientLocationArray != null && !gradientLocationArray.isEmpty()) {
            val loc = FloatArray(gradientLocationArray.size())
            try {
                for (index in 0 until gradientLocationArray.size()) {
                    loc[index] = gradientLocationArray[index].asFloat
                }
            } catch (e: Exception) {
                DynamoLog.warn(TAG, "parse gradientLocations failed")
            }
            gradientLocations = loc
        }
        backgroundColor = getString(
            attrs["backgroundColor"],
            args
        )
        // Stored as given; onAttributesBind starts an image load for any non-null value.
        backgroundUrl = getString(
            attrs["backgroundUrl"],
            args
        )
        trackingPrefix = getStringOrDefault(
            attrs["trackingPrefix"],
            args,
            ""
        )
        // Tracking items come from "eventTrackingBaseParams"; filterTrackingByOperation later
        // splits them by operation.
        trackingItems = getTrackingParams(
            attrs["eventTrackingBaseParams"],
            args
        )
        PerformanceTracer.endTiming("render", "DUAbsViewNode.onParseLayoutAttr")
        // maskRadius passes -1 as the first argument of parsePixels, matching its unset sentinel;
        // the paddings pass 0.
        maskRadius = parsePixels(-1, getString(attrs["maskRadius"], args))
        maskPaddingLeft = parsePixels(0, getString(attrs["maskPaddingLeft"], args))
        maskPaddingRight = parsePixels(0, getString(attrs["maskPaddingRight"], args))
        maskPaddingTop = parsePixels(0, getString(attrs["maskPaddingTop"], args))
        maskPaddingBottom = parsePixels(0, getString(attrs["maskPaddingBottom"], args))
    }

    /**
     * Cached parse: looks up attributesCache by the model's JSON text. On a hit it copies the
     * stored Attributes into the fields. On a miss it parses, stores and then copies. Either way
     * the node ends up with the same fields a fresh parse would give, provided the cache key
     * captures all inputs.
     */
    fun onParseLayoutAttrOpt(attrs: HashMap<String, JsonElement>, args: ArgsBuilder?) {
        PerformanceTracer.beginTiming("render", "DUAbsViewNode.onParseLayoutAttrOpt")
        val key = getModelJson(args)
        val cached = attributesCache[key]
        if (cached != null) {
            DynamoLog.debug(TAG, "$this onParseLayoutAttrOpt has cached!")
            applyAttributes(cached)
            PerformanceTracer.endTiming("render", "DUAbsViewNode.onParseLayoutAttrOpt")
            return
        }
        DynamoLog.debug(TAG, "$this onParseLayoutAttrOpt has no cached!")
        val parsed = parseLayoutAttributes(attrs, args)
        // Stored before being applied, so the next bind with identical model JSON skips parsing.
        attributesCache[key] = parsed
        applyAttributes(parsed)
        PerformanceTracer.endTiming("render", "DUAbsViewNode.onParseLayoutAttrOpt")
    }

    /**
     * Builds an IconStyle from a plain JSON object with no expression evaluation. Absent sizes
     * count as 0 before toPixels, and padding is read as a TabMargin from an empty object when
     * missing. Any exception, such as a non-numeric size, is logged and yields a default
     * IconStyle.
     */
    fun parseIconStyle(attrs: JsonObject): IconStyle {
        return try {
            val heightElement = attrs.get("height")
            val iconHeight = toPixels(heightElement?.asFloat ?: 0f)
            val widthElement = attrs.get("width")
            val iconWidth = toPixels(widthElement?.asFloat ?: 0f)
            val backgroundElement = attrs.get("backgroundColor")
            val iconBackground = backgroundElement?.asString
            val radiusElement = attrs.get("radius")
            val iconRadius = toPixels(radiusElement?.asFloat ?: 0f)
            val gson = GsonUtils2.GSON
            val paddingElement = attrs.get("padding")
            val iconPadding = gson.fromJson(paddingElement ?: JsonObject(), TabMargin::class.java)
            IconStyle(iconWidth, iconHeight, iconRadius, iconBackground, iconPadding)
        } catch (e: Exception) {
            DynamoLog.warn(TAG, "parse IconStyle error: $e")
            IconStyle()
        }
    }

    /**
     * Pure-result parse into a fresh Attributes from createAttributes, used by the cache and by
     * bindChildren. Unlike onParseLayoutAttr, it resets each percent, limit, flex and position
     * field before reading, so no value survives from a previous model. Subclasses may override it
     * to fill their own attributes.
     */
    open fun parseLayoutAttributes(attrs: Map<String, JsonElement>, args: ArgsBuilder?): Attributes {
        PerformanceTracer.beginTiming("render", "DUAbsViewNode.parseLayoutAttributes")
        val visibleAttr = attrs["visible"]
        val context = duContext
        val analyzer = BaseDUExpression.getExpressionParser()
        val visibilityValue: String
        if (visibleAttr == null) {
            visibilityValue = Visibility.Visible.getVisibility()
        } else {
            // The analyzer source is obtained from a factory and recycled in finally, so it is
            // released even when evaluating the expression throws.
            val sourceData = AnalyzerSourceData.AnalyzerSourceFactory.obtain(context, args)
            try {
                visibilityValue = VisibilityResolver.resolveVisibility(analyzer.computeRight(visibleAttr, sourceData)).getVisibility()
            } finally {
                sourceData.recycle()
            }
        }
        // Resolved strings map to view constants: "-1" is GONE, "0" is INVISIBLE, and anything
        // else, including a missing "visible" attribute, is VISIBLE.
        val resolvedVisibility = if (visibilityValue == "-1") {
            View.GONE
        } else if (visibilityValue == "0") {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        PerformanceTracer.beginTiming("render", "onCreateAttribute")
        val attributes = createAttributes()
        PerformanceTracer.endTiming("render", "onCreateAttribute")
        // A GONE result returns early with only visibility set, so every other field keeps the
        // default createAttributes gives it.
        if (resolvedVisibility == View.GONE) {
            attributes.visibility = View.GONE
            return attributes
        }
        attributes.autoScale = getBoolean(attrs["autoScale"], args)
        // When caching is on, the node's own autoScale is updated here as well, before the pixel
        // parsing below.
        if (layoutAttrCacheEnabled.value) {
            autoScale = attributes.autoScale
        }
        attributes.margin = attributes.parsePixels(0, getString(attrs["margin"], args))
        attributes.marginHorizontal = attributes.parsePixels(0, getString(attrs["marginHorizontal"], args))
        attributes.marginVertical = attributes.parsePixels(0, getString(attrs["marginVertical"], args))
        attributes.marginLeft = attributes.parsePixels(0, getString(attrs["marginLeft"], args))
        attributes.marginTop = attributes.parsePixels(0, getString(attrs["marginTop"], args))
        attributes.marginRight = attributes.parsePixels(0, getString(attrs["marginRight"], args))
        attributes.marginBottom = attributes.parsePixels(0, getString(attrs["marginBottom"], args))
        attributes.marginStart = attributes.parsePixels(0, getString(attrs["marginStart"], args))
        attributes.marginEnd = attributes.parsePixels(0, getString(attrs["marginEnd"], args))
        attributes.padding = attributes.parsePixels(0, getString(attrs["padding"], args))
        attributes.paddingLeft = attributes.parsePixels(0, getString(attrs["paddingLeft"], args))
        attributes.paddingTop = attributes.parsePixels(0, getString(attrs["paddingTop"], args))
        attributes.paddingRight = attributes.parsePixels(0, getString(attrs["paddingRight"], args))
        attributes.paddingBottom = attributes.parsePixels(0, getString(attrs["paddingBottom"], args))
        attributes.paddingStart = attributes.parsePixels(0, getString(attrs["paddingStart"], args))
        attributes.paddingEnd = attributes.parsePixels(0, getString(attrs["paddingEnd"], args))
        attributes.paddingHorizontal = attributes.parsePixels(0, getString(attrs["paddingHorizontal"], args))
        attributes.paddingVertical = attributes.parsePixels(0, getString(attrs["paddingVertical"], args))
        attributes.borderWidth = attributes.parsePixels(0, getString(attrs["borderWidth"], args))
        attributes.borderColor = getStringOrDefault(attrs["borderColor"], args, "#00000000")
        // Width resets only its percent. attributes.width keeps its createAttributes default when
        // no non-percent width string is given, whereas height below is reset to -2 first.
        attributes.widthPercent = 0f
        var dpValueStr = getString(attrs["width"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.widthPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.width = attributes.parsePixels(-2, dpValueStr)
            }
        }
        attributes.minWidth = -2
        attributes.minWidthPercent = 0f
        dpValueStr = getString(attrs["minWidth"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.minWidthPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.minWidth = attributes.parsePixels(-2, dpValueStr)
            }
        }
        attributes.maxWidth = -2
        attributes.maxWidthPercent = 0f
        dpValueStr = getString(attrs["maxWidth"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.maxWidthPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.maxWidth = attributes.parsePixels(-2, dpValueStr)
            }
        }
        attributes.height = -2
        attributes.heightPercent = 0f
        // Same "th" substitution as in onParseLayoutAttr: "heightTH", "minHeightTH" and
        // "maxHeightTH" replace their plain keys when present.
        val region = WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler.key
        dpValueStr = if (region == "th" && attrs["heightTH"] != null) {
            getString(attrs["heightTH"], args)
        } else {
            getString(attrs["height"], args)
        }
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.heightPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.height = attributes.parsePixels(-2, dpValueStr)
            }
        }
        attributes.minHeight = -2
        attributes.minHeightPercent = 0f
        dpValueStr = if (region == "th" && attrs["minHeightTH"] != null) {
            getString(attrs["minHeightTH"], args)
        } else {
            getString(attrs["minHeight"], args)
        }
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.minHeightPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.minHeight = attributes.parsePixels(-2, dpValueStr)
            }
        }
        attributes.maxHeight = -2
        attributes.maxHeightPercent = 0f
        dpValueStr = if (region == "th" && attrs["maxHeightTH"] != null) {
            getString(attrs["maxHeightTH"], args)
        } else {
            getString(attrs["maxHeight"], args)
        }
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.maxHeightPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.maxHeight = attributes.parsePixels(-2, dpValueStr)
            }
        }
        // Each corner passes the parsed overall radius as the first argument of parsePixels.
        attributes.radius = attributes.parsePixels(0, getString(attrs["radius"], args))
        attributes.radiusLeftTop = attributes.parsePixels(attributes.radius, getString(attrs["radiusLeftTop"], args))
        attributes.radiusRightTop = attributes.parsePixels(attributes.radius, getString(attrs["radiusRightTop"], args))
        attributes.radiusRightBottom = attributes.parsePixels(attributes.radius, getString(attrs["radiusRightBottom"], args))
        attributes.radiusLeftBottom = attributes.parsePixels(attributes.radius, getString(attrs["radiusLeftBottom"], args))
        attributes.flex = 0f
        dpValueStr = getString(attrs["flex"], args)
        if (dpValueStr != null && ColorUtils.isNumeric(dpValueStr)) {
            attributes.flex = dpValueStr.toFloat()
        }
        attributes.flexGrow = 0f
        dpValueStr = getString(attrs["flexGrow"], args)
        if (dpValueStr != null && ColorUtils.isNumeric(dpValueStr)) {
            attributes.flexGrow = dpValueStr.toFloat()
        }
        attributes.flexShrink = 0f
        dpValueStr = getString(attrs["flexShrink"], args)
        if (dpValueStr != null && ColorUtils.isNumeric(dpValueStr)) {
            attributes.flexShrink = dpValueStr.toFloat()
        }
        attributes.flexBasis = 0f
        attributes.flexBasisPercent = 0f
        dpValueStr = getString(attrs["flexBasis"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.flexBasisPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.flexBasis = attributes.parsePixels(0, dpValueStr).toFloat()
            }
        }
        attributes.alignSelf = getString(attrs["alignSelf"], args)
        attributes.positionType = getString(attrs["positionType"], args)
        // Each position edge is reset to the sentinel and 0f before parsing, so an edge absent
        // from this model stays unset.
        attributes.positionLeft = Int.MIN_VALUE
        attributes.positionLeftPercent = 0f
        dpValueStr = getString(attrs["positionLeft"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.positionLeftPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.positionLeft = attributes.parsePixels(Int.MIN_VALUE, dpValueStr)
            }
        }
        attributes.positionTop = Int.MIN_VALUE
        attributes.positionTopPercent = 0f
        dpValueStr = getString(attrs["positionTop"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.positionTopPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.positionTop = attributes.parsePixels(Int.MIN_VALUE, dpValueStr)
            }
        }
        attributes.positionRight = Int.MIN_VALUE
        attributes.positionRightPercent = 0f
        dpValueStr = getString(attrs["positionRight"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.positionRightPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.positionRight = attributes.parsePixels(Int.MIN_VALUE, dpValueStr)
            }
        }
        attributes.positionBottom = Int.MIN_VALUE
        attributes.positionBottomPercent = 0f
        dpValueStr = getString(attrs["positionBottom"], args)
        if (dpValueStr != null) {
            if (dpValueStr.endsWith("%")) {
                dpValueStr = dpValueStr.substring(0, dpValueStr.length - 1)
                if (ColorUtils.isNumeric(dpValueStr)) {
                    attributes.positionBottomPercent = dpValueStr.toFloat()
                }
            } else {
                attributes.positionBottom = attributes.parsePixels(Int.MIN_VALUE, dpValueStr)
            }
        }
        attributes.aspectRatio = 0f
        dpValueStr = getString(attrs["aspectRatio"], args)
        if (dpValueStr != null && ColorUtils.isNumeric(dpValueStr)) {
            attributes.aspectRatio = dpValueStr.toFloat()
        }
        attributes.identifier = getString(attrs["identifier"], args)
        attributes.clipsToBounds = false
        if (attrs["clipsToBounds"] != null) {
            attributes.clipsToBounds = getBoolean(attrs["clipsToBounds"], args)
        }
        // An absent or empty direction gives LEFT_RIGHT here, rather than keeping a previous
        // orientation as onParseLayoutAttr does.
        val direction = getString(attrs["gradientDirection"], args)
        val orientation: GradientDrawable.Orientation = if (!ColorUtils.isEmpty(direction)) {
            when (direction) {
                "TOP_TO_BOTTOM" -> GradientDrawable.Orientation.TOP_BOTTOM
                "TOP_RIGHT_TO_BOTTOM_LEFT" -> GradientDrawable.Orientation.TR_BL
                "RIGHT_TO_LEFT" -> GradientDrawable.Orientation.RIGHT_LEFT
                "LEFT_TO_RIGHT" -> GradientDrawable.Orientation.LEFT_RIGHT
                "BOTTOM_TO_TOP" -> GradientDrawable.Orientation.BOTTOM_TOP
                "BOTTOM_RIGHT_TO_TOP_LEFT" -> GradientDrawable.Orientation.BR_TL
                "BOTTOM_LEFT_TO_TOP_RIGHT" -> GradientDrawable.Orientation.BL_TR
                "TOP_LEFT_TO_BOTTOM_RIGHT" -> GradientDrawable.Orientation.TL_BR
                else -> GradientDrawable.Orientation.LEFT_RIGHT
            }
        } else {
            GradientDrawable.Orientation.LEFT_RIGHT
        }
        attributes.gradientOrientation = orientation
        val gradientColorArray = getJsonArray(attrs["gradientColors"], args)
        // Any unparsable colour makes the whole array null, so no gradient is drawn; the locations
        // below follow the same rule.
        val colors: IntArray? = if (gradientColorArray != null && !gradientColorArray.isEmpty()) {
            try {
                val parsed = IntArray(gradientColorArray.size())
                for (index in 0 until gradientColorArray.size()) {
                    val rawColor = gradientColorArray[index].asString
                    parsed[index] = Color.parseColor(rawColor)
                }
                parsed
            } catch (e: Exception) {
                DynamoLog.warn(TAG, "parse gradientColors failed")
                null
            }
        } else {
            null
        }
        attributes.gradientColors = colors
        val gradientLocationArray = getJsonArray(attrs["gradientLocations"], args)
        val locations: FloatArray? = if (gradientLocationArray != null && !gradientLocationArray.isEmpty()) {
            try {
                val parsed = FloatArray(gradientLocationArray.size())
                for (index in 0 until gradientLocationArray.size()) {
                    parsed[index] = gradientLocationArray[index].asFloat
                }
                parsed
            } catch (e: Exception) {
                DynamoLog.warn(TAG, "parse gradientLocations failed")
                null
            }
        } else {
            null
        }
        attributes.gradientLocations = locations
        attributes.backgroundColor = getString(attrs["backgroundColor"], args)
        attributes.backgroundUrl = getString(attrs["backgroundUrl"], args)
        attributes.trackingPrefix = getStringOrDefault(attrs["trackingPrefix"], args, "")
        attributes.trackingItems = getTrackingParams(attrs["eventTrackingBaseParams"], args)
        attributes.maskRadius = attributes.parsePixels(-1, getString(attrs["maskRadius"], args))
        attributes.maskPaddingLeft = attributes.parsePixels(0, getString(attrs["maskPaddingLeft"], args))
        attributes.maskPaddingRight = attributes.parsePixels(0, getString(attrs["maskPaddingRight"], args))
        attributes.maskPaddingTop = attributes.parsePixels(0, getString(attrs["maskPaddingTop"], args))
        attributes.maskPaddingBottom = attributes.parsePixels(0, getString(attrs["maskPaddingBottom"], args))
        // Visibility is written last; for non-GONE results it is VISIBLE or INVISIBLE.
        attributes.visibility = resolvedVisibility
        PerformanceTracer.endTiming("render", "DUAbsViewNode.parseLayoutAttributes")
        return attributes
    }

    /**
     * Builds a TextStyle from a plain JSON object. Missing sizes count as 0 before toPixels, align
     * defaults to "left", numberOfLines to 1, and margin and padding are read as TabMargin from
     * empty objects when absent. Any exception is logged and gives a default TextStyle.
     */
    fun parseTextStyle(attrs: JsonObject): TextStyle {
        return try {
            val heightElement = attrs.get("height")
            val textHeight = toPixels(heightElement?.asFloat ?: 0f)
            val widthElement = attrs.get("width")
            val textWidth = toPixels(widthElement?.asFloat ?: 0f)
            val minWidthElement = attrs.get("minWidth")
            val textMinWidth = toPixels(minWidthElement?.asFloat ?: 0f)
            val maxWidthElement = attrs.get("maxWidth")
            val textMaxWidth = toPixels(maxWidthElement?.asFloat ?: 0f)
            val sizeElement = attrs.get("size")
            val textSize = toPixels(sizeElement?.asFloat ?: 0f)
            val weightElement = attrs.get("weight")
            val weight = weightElement?.asString
            val alignElement = attrs.get("align")
            val align = alignElement?.asString ?: "left"
            val ellipsizeElement = attrs.get("ellipsizeMode")
            val ellipsizeMode = ellipsizeElement?.asString
            val linesElement = attrs.get("numberOfLines")
            val numberOfLines = linesElement?.asInt ?: 1
            val colorElement = attrs.get("color")
            val color = colorElement?.asString
            val backgroundElement = attrs.get("backgroundColor")
            val textBackground = backgroundElement?.asString
            val radiusElement = attrs.get("radius")
            val textRadius = toPixels(radiusElement?.asFloat ?: 0f)
            val gson = GsonUtils2.GSON
            val marginElement = attrs.get("margin")
            val textMargin = gson.fromJson(marginElement ?: JsonObject(), TabMargin::class.java)
            val paddingElement = attrs.get("padding")
            val textPadding = gson.fromJson(paddingElement ?: JsonObject(), TabMargin::class.java)
            TextStyle(
                textWidth, textHeight, textMinWidth, textMaxWidth, textSize, weight, align,
                ellipsizeMode, numberOfLines, color, textBackground, textRadius, textMargin, textPadding
            )
        } catch (e: Exception) {
            DynamoLog.warn(TAG, "parse TextStyle error: $e")
            TextStyle()
        }
    }

    /**
     * Sets visibility. When caching is on and this model's Attributes are cached, it takes their
     * visibility. Otherwise it evaluates "visible" against args using the same mapping as
     * parseLayoutAttributes.
     */
    fun parseVisibility(attrs: HashMap<String, JsonElement>, args: ArgsBuilder?) {
        if (layoutAttrCacheEnabled.value) {
            val key = getModelJson(args)
            val cached = attributesCache[key]
            if (cached != null) {
                visibility = cached.visibility
                return
            }
        }
        val visibleAttr = attrs["visible"]
        val context = duContext
        val analyzer = BaseDUExpression.getExpressionParser()
        val visibilityValue: String
        if (visibleAttr == null) {
            visibilityValue = Visibility.Visible.getVisibility()
        } else {
            val sourceData = AnalyzerSourceData.AnalyzerSourceFactory.obtain(context, args)
            try {
                visibilityValue = VisibilityResolver.resolveVisibility(analyzer.computeRight(visibleAttr, sourceData)).getVisibility()
            } finally {
                sourceData.recycle()
            }
        }
        visibility = if (visibilityValue == "-1") {
            View.GONE
        } else if (visibilityValue == "0") {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Pre-parses and caches attributes for this node and its descendants for one model. It stops
     * early when the context is no longer current, when this model is already cached, or when the
     * node resolves to GONE. For GONE nodes no child is visited, but the GONE result is still
     * cached.
     */
    fun bindChildren(args: ArgsBuilder?) {
        // Returns when the context's current generation differs from this node's, so work for a
        // replaced context is dropped before any parsing.
        if (duContext.currentGeneration.get() != duContext.generation) {
            return
        }
        val key: String = getModelJson(args)
        // An existing cache entry means this subtree was already walked for this model, so it is
        // not walked again.
        if (attributesCache[key] != null) {
            return
        }
        val attr: Attributes = parseLayoutAttributes(attributes, args)
        // only cache while this context is still the current one
        if (duContext.currentGeneration.get() == duContext.generation) {
            // The generation is checked again after parsing, because parsing may take time and the
            // context can be replaced in between.
            attributesCache[key] = attr
        }
        if (attr.visibility == View.GONE) {
            return
        }
        // List nodes bind their content template once per item instead of walking children.
        if (this is RenderBinding) {
            val binding: RenderBinding = this as RenderBinding
            val content = binding.content
            val position: Int = binding.position
            if (content != null) {
                // A RenderBinding node must produce ListAttributes; another type makes this cast
                // throw, and bindChildren does not catch it.
                val datas: List<JsonObject> = (attr as ListAttributes).items
                var parent: JsonObject? = null
                // Grid nodes also pass a "parent" object holding only the primitive entries of the
                // current model. One instance is shared by every item copy.
                if (this is DUGridNode) {
                    parent = JsonObject()
                    if (null != args) {
                        val json = args.argsJson
                        if (null != json) {
                            for ((entryKey, value) in json.entrySet()) {
                                if (value is JsonPrimitive) {
                                    parent.add(entryKey, value)
                                }
                            }
                        }
                    }
                }
                if (!datas.isEmpty()) {
                    var index = 0
                    for (o in datas) {
                        // Only items whose index is below binding.position are bound. With 5 items
                        // and position 3, items 0 to 2 are bound, each with _index_ 0 to 2 and
                        // _count_ 5.
                        if (index < position) {
                            // Deep-copied so that adding _index_, _count_ and parent does not
                            // alter the list held in the cached ListAttributes.
                            val copy: JsonObject = o.deepCopy()
                            copy.addProperty("_index_", index)
                            copy.addProperty("_count_", datas.size)
                            if (null != parent) {
                                copy.add("parent", parent)
                            }
                            val childArgs = ArgsBuilder()
                            childArgs.argsJson = copy
                            content.bindChildren(childArgs)
                        }
                        index++
                    }
                }
            }
        } else {
            // Non-list nodes pass the same model to each child, looking one level through
            // DefaultViewNode as clearAccessKeys does.
            for (child in children) {
                if (child is DUAbsViewNode<*, *>) {
                    child.bindChildren(args)
                } else if (child is DefaultViewNode) {
                    for (c in child.getChildren()) {
                        if (c is DUAbsViewNode<*, *>) {
                            c.bindChildren(args)
                        }
                    }
                }
            }
        }
    }

    /**
     * The root node lays out its own YogaLayout node with no parent, so flex is not set. Other
     * nodes use the node their YogaHostLayout parent keeps for this view. Parents of other types
     * get no Yoga update.
     */
    open fun bindNodeType(nodeType: NodeRenderer.NodeType, view: View?, parent: ViewGroup?) {
        if (nodeType === NodeRenderer.NodeType.NODE_TYPE_ROOT) {
            if (view is YogaLayout) {
                val node = view.yogaNode
                applyYogaLayout(node, null)
            }
        } else {
            if (parent is YogaHostLayout) {
                val node = (parent as YogaLayout).getYogaNodeForView(view)
                applyYogaLayout(node, parent)
            }
        }
    }

    /**
     * Passes the dp value and this node's autoScale flag to a_2.h and returns its Int result, so
     * the result can change when autoScale changes.
     */
    fun toPixels(dpValue: Float): Int {
        return androidx.browser.a_2.h(dpValue, autoScale)
    }

    /**
     * Extension form so a Float can call toPixels directly; the JVM name keeps it apart from the
     * member overload above.
     */
    @JvmName("floatToPixels")
    fun Float.toPixels(): Int = toPixels(this)

    /**
     * Supplies the empty Attributes that parseLayoutAttributes fills. Its field defaults are what
     * a GONE result keeps.
     */
    abstract fun createAttributes(): Attributes

    /**
     * Creates the concrete view for this node; it may return null.
     */
    abstract fun createView(): V?

    fun parsePixels(def: Int, dpString: String?): Int {
        // Passes the first argument, the string and autoScale to a_2.t and returns its result.
        // Callers pass the field's unset sentinel or default as def: 0, -1, -2 or Int.MIN_VALUE.
        return androidx.browser.a_2.t(def, dpString, autoScale)
    }
}
