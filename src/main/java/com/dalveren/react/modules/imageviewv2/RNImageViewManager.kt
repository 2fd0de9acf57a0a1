/*
 * Exposes ShopeeImageView to React Native as the image component: each JS prop maps onto a view
 * setter, and four direct load events are registered. React Native calls the prop setters for an
 * update batch and then onAfterUpdateTransaction, which starts the load. setSource clears earlier
 * sources and monitor callbacks before adding new ones and marking the view dirty. Values are
 * translated here (DIP to pixels, null colors to transparent, strings to enums). The accessibility
 * live-region prop carries a JSON options string instead of a live region.
 */
package com.dalveren.react.modules.imageviewv2

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Shader
import com.facebook.react.bridge.JSApplicationIllegalArgumentException
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.annotations.ReactPropGroup
import com.facebook.shopee.react.common.MapBuilder
import com.facebook.shopee.react.uimanager.PixelUtil
import com.facebook.shopee.react.uimanager.SimpleViewManager
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderConfig
import org.json.JSONObject

open class RNImageViewManager(
    private val baseContext: BaseContext,
    private val onImageAccessedCallback: ImageAccessedCallback?
) : SimpleViewManager<ShopeeImageView>() {

    /**
     * Copies the OkHttpClient from the "image_loader_config" entry into the shared
     * ImageOkHttpClientHolder, but only when that entry is an ImageLoaderConfig with a client;
     * otherwise the holder keeps its current value.
     */
    init {
        val imageLoaderConfig = baseContext.configMap["image_loader_config"] as? ImageLoaderConfig
        imageLoaderConfig?.okHttpClient?.let { ImageOkHttpClientHolder.okHttpClient = it }
    }

    /**
     * Event type 4 is delivered to JS as onLoadStart, 2 as onLoad, 1 as onError and 3 as
     * onLoadEnd.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return MapBuilder.of(
            ImageEvent.eventNameForType(4), MapBuilder.of("registrationName", "onLoadStart"),
            ImageEvent.eventNameForType(2), MapBuilder.of("registrationName", "onLoad"),
            ImageEvent.eventNameForType(1), MapBuilder.of("registrationName", "onError"),
            ImageEvent.eventNameForType(3), MapBuilder.of("registrationName", "onLoadEnd")
        )
    }

    /**
     * Registers under React Native's built-in image view name, so JS that renders RCTImageView
     * gets this manager.
     */
    override fun getName(): String {
        return "RCTImageView"
    }

    override fun createViewInstance(context: ThemedReactContext): ShopeeImageView {
        return ShopeeImageView(context, baseContext)
    }

    override fun onAfterUpdateTransaction(view: ShopeeImageView) {
        super.onAfterUpdateTransaction(view)
        // The first loadImage call runs with lazyLoad at the view's initial value, and every later
        // batch runs with lazyLoad already true.
        view.loadImage()
        view.lazyLoad = true
    }

    @ReactProp(name = "srcImageId")
    fun setSourceImageId(view: ShopeeImageView, imageSize: ReadableMap?) = view.setSourceImageId(imageSize)

    @ReactProp(name = "fadeDuration")
    fun setFadeDuration(view: ShopeeImageView, durationMs: Int) {
        view.setFadeDuration(durationMs)
    }

    @ReactProp(name = "shouldNotifyLoadEvents")
    fun setLoadHandlersRegistered(view: ShopeeImageView, eventFlag: Boolean) {
        view.setShouldNotifyLoadEvents(eventFlag)
    }

    @ReactProp(name = "src")
    fun setSource(view: ShopeeImageView, sources: ReadableArray?) {
        // Resetting the image id, monitor callbacks and source list first means a new src replaces
        // earlier sources instead of adding to them.
        view.sourceImageId = null
        view.monitor.callbacks.clear()
        view.sources.clear()
        if (sources != null && sources.size() > 0) {
            // A single source is loaded with width and height of 0.0, so its map's size fields are
            // not read.
            if (sources.size() == 1) {
                val uri = sources.getMap(0).getString("uri")
                // Any non-empty uri clears pendingUri; a null or empty uri is still passed to
                // loadSource.
                if (!uri.isNullOrEmpty()) {
                    view.pendingUri = null
                }
                view.loadSource(uri, onImageAccessedCallback, 0.0, 0.0)
            } else {
                for (i in 0 until sources.size()) {
                    val uri = sources.getMap(i).getString("uri")
                    if (!uri.isNullOrEmpty()) {
                        view.pendingUri = null
                    }
                    view.loadSource(sources.getMap(i).getString("uri"), onImageAccessedCallback, sources.getMap(i).getDouble("width"), sources.getMap(i).getDouble("height"))
                }
            }
            // The health check is tied only to the first source's uri and is queued after all
            // sources were loaded.
            val firstUri = sources.getMap(0)?.getString("uri")
            if (firstUri != null) {
                view.monitor.addCallback(Runnable { RnImageHealthCheckUtil.check(view, firstUri) })
            }
        }
        // Dirty is set even for a null or empty array, after everything earlier has been cleared.
        view.dirty = true
    }

    @ReactProp(name = "defaultImageID")
    fun setDefaultImageID(view: ShopeeImageView, defaultImageID: String?) {
        view.setDefaultImageID(defaultImageID)
    }

    @ReactProp(name = "defaultSrc")
    fun setDefaultSource(view: ShopeeImageView, name: String?) {
        view.setDefaultSource(name)
    }

    @ReactProp(name = "loadingIndicatorSrc")
    fun setLoadingIndicatorSource(view: ShopeeImageView, name: String?) {
        view.setLoadingIndicatorSource(name)
    }

    @ReactProp(name = "resizeMode")
    fun setResizeMode(view: ShopeeImageView, resizeMode: String?) {
        // scaleType is assigned before the tile mode is checked, so an invalid mode still sets
        // scaleType before the exception is thrown.
        view.scaleType = ResizeModes.toScaleType(resizeMode)
        view.setTileMode(when (resizeMode) {
            "contain", "cover", "stretch", "center", null -> Shader.TileMode.CLAMP
            "repeat" -> Shader.TileMode.REPEAT
            else -> throw JSApplicationIllegalArgumentException("Invalid resize mode: '$resizeMode'")
        })
    }

    @ReactPropGroup(
        names = [
            "borderRadius",
            "borderTopLeftRadius",
            "borderTopRightRadius",
            "borderBottomRightRadius",
            "borderBottomLeftRadius"
        ]
    )
    /**
     * Index 0 is the shared borderRadius. Indexes 1 to 4 fill borderRadii slots 0 to 3 in
     * top-left, top-right, bottom-right, bottom-left order; for example, borderTopRightRadius 8 at
     * density 3 stores 24f in slot 1.
     */
    fun setBorderRadius(view: ShopeeImageView, index: Int, borderRadius: Float) {
        val borderRadiusPx = PixelUtil.toPixelFromDIP(borderRadius)
        if (index == 0) {
            view.setBorderRadius(borderRadiusPx)
        } else {
            val adjustedIndex = index - 1
            // Redraws only when the pixel value changed, so repeating the same corner value costs
            // nothing.
            if (view.borderRadii[adjustedIndex] != borderRadiusPx) {
                view.borderRadii[adjustedIndex] = borderRadiusPx
                view.updateBorderRadii()
                view.refreshDrawable(false)
                view.invalidate()
            }
        }
    }

    @ReactProp(name = "borderWidth")
    fun setBorderWidth(view: ShopeeImageView, width: Float) {
        view.setBorderWidth(width)
    }

    @ReactProp(name = "borderColor", customType = "Color")
    fun setBorderColor(view: ShopeeImageView, color: Int?) {
        // A null color, meaning the prop was removed, resets the border to transparent instead of
        // keeping the old color.
        if (color == null) {
            view.borderColor = Color.TRANSPARENT
        } else {
            view.borderColor = color
        }
    }

    @ReactProp(name = "overlayColor", customType = "Color")
    fun setOverlayColor(view: ShopeeImageView, color: Int?) {
        if (color == null) {
            view.overlayColor = Color.TRANSPARENT
        } else {
            view.overlayColor = color
        }
    }

    @ReactProp(name = "tintColor", customType = "Color")
    fun setTintColor(view: ShopeeImageView, color: Int?) {
        if (color == null) {
            view.clearColorFilter()
        } else {
            // SRC_IN paints the tint over the image's opaque pixels and keeps the image's alpha,
            // so transparent areas stay transparent.
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    @ReactProp(name = "blurRadius")
    fun setBlurRadius(view: ShopeeImageView, blurRadius: Float) {
        view.setBlurRadius(blurRadius)
    }

    @ReactProp(name = "progressiveRenderingEnabled")
    fun setProgressiveRenderingEnabled(view: ShopeeImageView, ignore: Boolean) {
    }

    @ReactProp(name = "ignoreLCPCalculate")
    open fun setIgnoreLCPCalculate(view: ShopeeImageView, lcpFlag: Boolean) {
        // Both LCP props write the same tag key, so if both are true the one applied last wins;
        // false leaves any earlier tag in place.
        if (lcpFlag) {
            view.setTag(50331647, 0L)
        }
    }

    @ReactProp(name = "ignoreLCPTraversal")
    open fun setIgnoreLCPTraversal(view: ShopeeImageView, lcpFlag: Boolean) {
        if (lcpFlag) {
            view.setTag(50331647, -1L)
        }
    }

    @ReactProp(name = "internal_analyticTag")
    fun setInternalAnalyticsTag(view: ShopeeImageView, analyticsTag: String?) {
    }

    @ReactProp(name = "imgTestID")
    fun setImgTestID(view: ShopeeImageView, imgTestID: String?) {
        view.setShopeeTestID(imgTestID)
    }

    @ReactProp(name = "optimalSize")
    fun setOptimalSize(view: ShopeeImageView, size: ReadableMap?) {
        view.setOptimalSize(size)
    }

    @ReactProp(name = "headers")
    fun setHeaders(view: ShopeeImageView, headers: ReadableMap?) {
        view.setHeaders(headers)
    }

    override fun setTestId(view: ShopeeImageView, testId: String?) {
        super.setTestId(view, testId)
        // The "clear-image" id still reaches the base manager but is not set as the view's own
        // test id.
        if (testId != "clear-image") {
            view.setShopeeTestID(testId)
        }
    }

    @ReactProp(name = "onlyRetrieveFromCache")
    fun setOnlyRetrieveFromCache(view: ShopeeImageView, onlyRetrieveFromCache: Boolean) {
        view.setOnlyRetrieveFromCache(onlyRetrieveFromCache)
    }

    @ReactProp(name = "resizeMethod")
    fun setResizeMethod(view: ShopeeImageView, resizeMethod: String?) {
        when (resizeMethod) {
            // A null value counts as auto; any unknown string throws.
            null, "auto" -> view.setResizeMethod(ResizeMethod.AUTO)
            "resize" -> view.setResizeMethod(ResizeMethod.RESIZE)
            "scale" -> view.setResizeMethod(ResizeMethod.SCALE)
            else -> throw JSApplicationIllegalArgumentException("Invalid resize method: '$resizeMethod'")
        }
    }

    override fun setAccessibilityLiveRegion(view: ShopeeImageView, liveRegion: String?) {
        // The base manager always gets null, so this prop never sets an accessibility live region;
        // its value is read only as JSON options.
        super.setAccessibilityLiveRegion(view, null)
        if (liveRegion == null) {
            return
        }
        try {
            val param = JSONObject(liveRegion)
            // Both sizes must be present; each is converted from DIP and truncated, so 50.5 at
            // density 2 becomes 101 pixels.
            if (param.has("resizeWidth") && param.has("resizeHeight")) {
                val width = PixelUtil.toPixelFromDIP(param.getDouble("resizeWidth")).toInt()
                val height = PixelUtil.toPixelFromDIP(param.getDouble("resizeHeight")).toInt()
                view.overrideWidth = width
                view.overrideHeight = height
                view.dirty = true
            }
            if (param.has("bitmapConfig")) {
                val bitmapConfig = param.getString("bitmapConfig")
                view.setBitmapConfig(bitmapConfig)
            }
            if (param.has("optimizeEnabled")) {
                val optimizeEnabled = param.getBoolean("optimizeEnabled")
                view.setOptimizeEnabled(optimizeEnabled)
            }
            if (param.has("forceDisplayGif")) {
                val forceDisplayGif = param.getBoolean("forceDisplayGif")
                // forceDisplayGif is stored in fallbackEnabled.
                view.fallbackEnabled = forceDisplayGif
            }
        } catch (ignored: Exception) {
        }
    }
}
