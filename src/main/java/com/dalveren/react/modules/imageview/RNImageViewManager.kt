/*
 * Exposes ReactImageView2 to React Native under the name "RCTImageView" and maps JS props onto it.
 * The constructor installs an OkHttp client from the base context's "image_loader_config" into
 * OkHttpClientHolder when one is configured. Most setters translate values before forwarding them:
 * null colors become 0, radii go from DIP to pixels, and strings become ResizeMethod, ScaleType or
 * TileMode. setSource resets the view's sources and monitor tasks, queues each new source and
 * marks the view for reload. After each prop batch, onAfterUpdateTransaction calls
 * applyImageRequest, and the accessibilityLiveRegion prop carries extra JSON settings.
 */
package com.dalveren.react.modules.imageview

import com.dalveren.react.modules.imageviewv2.ResizeMethod
import com.dalveren.react.modules.imageviewv2.ImageEvent
import com.dalveren.react.modules.imageviewv2.ImageAccessedCallback
import com.beeasy.toppay.R
import android.graphics.PorterDuff
import android.graphics.Shader
import com.facebook.react.bridge.JSApplicationIllegalArgumentException
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewProps
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.annotations.ReactPropGroup
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderConfig
import org.json.JSONObject

@Suppress("removal")
open class RNImageViewManager internal constructor(
        private val baseContext: BaseContext,
        private val onImageAccessedCallback: ImageAccessedCallback?
) : SimpleViewManager<ReactImageView2>() {


    init {
        // The safe cast yields null for a missing key or a different type, leaving
        // OkHttpClientHolder unchanged.
        val imageLoaderConfig = baseContext.configMap["image_loader_config"] as? ImageLoaderConfig


        if (imageLoaderConfig?.okHttpClient != null) {
            OkHttpClientHolder.okHttpClient = imageLoaderConfig.okHttpClient!!
        }
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        // Binds the event names for types 4, 2, 1 and 3 to the JS handlers onLoadStart, onLoad,
        // onError and onLoadEnd.
        return MapBuilder.of(
                ImageEvent.eventNameForType(4),
                MapBuilder.of("registrationName", "onLoadStart"),
                ImageEvent.eventNameForType(2),
                MapBuilder.of("registrationName", "onLoad"),
                ImageEvent.eventNameForType(1),
                MapBuilder.of("registrationName", "onError"),
                ImageEvent.eventNameForType(3),
                MapBuilder.of("registrationName", "onLoadEnd")
        )
    }

    override fun getName(): String {
        return "RCTImageView"
    }

    @ReactProp(name = "src")
    fun setSource(view: ReactImageView2, sources: ReadableArray?) {
        val callback = onImageAccessedCallback
        // Old state is cleared before loading so sources and tasks from a previous src value do
        // not mix with the new ones.
        view.imageSource = null
        view.setCachedImageSource(null)
        view.monitor.tasks.clear()
        view.sources.clear()
        if (sources != null && sources.size() > 0) {
            // A single source is queued with width and height 0.0; with several, each keeps its
            // own width and height from JS.
            if (sources.size() == 1) {
                // A null entry makes the non-null assertion throw instead of being skipped.
                val src = sources.getMap(0)!!
                view.loadSource(src.getString("uri"), callback, 0.0, 0.0)
            } else {
                for (i in 0 until sources.size()) {
                    val source = sources.getMap(i)!!
                    view.loadSource(
                            source.getString("uri"),
                            callback,
                            source.getDouble("width"),
                            source.getDouble("height")
                    )
                }
            }
            // Only the first source's uri is reported, and it is posted through the monitor after
            // all sources are queued.
            val source = sources.getMap(0)
            source?.getString("uri")?.also {
                view.monitor.post(
                        Runnable {
                            view.reportImageUri(it)
                        }
                )
            }
        }
        // The flag is set even when src is null or empty, so clearing the prop also triggers a
        // reload.
        view.needsReload = true
    }

    @ReactProp(name = "imgTestID")
    fun setImgTestID(view: ReactImageView2, id: String?) {
        view.setShopeeTestID(id)
    }

    @ReactProp(name = "blurRadius")
    fun setBlurRadius(view: ReactImageView2, blurRadius: Float) {
        view.setBlurRadius(blurRadius)
    }

    @ReactProp(name = "onlyRetrieveFromCache")
    fun setOnlyRetrieveFromCache(view: ReactImageView2, onlyRetrieveFromCache: Boolean) {
        view.setOnlyRetrieveFromCache(onlyRetrieveFromCache)
    }

    @ReactProp(customType = "Color", name = "borderColor")
    fun setBorderColor(view: ReactImageView2, borderColor: Int?) {
        if (borderColor == null) {
            // Null resets the color to 0, which is fully transparent as an ARGB int.
            view.borderColor = 0
        } else {
            view.borderColor = borderColor
        }
    }

    @ReactProp(name = "borderWidth")
    fun setBorderWidth(view: ReactImageView2, borderWidth: Float) {
        view.setBorderWidth(borderWidth)
    }

    @ReactPropGroup(
            names = [ViewProps.BORDER_RADIUS, ViewProps.BORDER_TOP_LEFT_RADIUS, ViewProps.BORDER_TOP_RIGHT_RADIUS, ViewProps.BORDER_BOTTOM_RIGHT_RADIUS, ViewProps.BORDER_BOTTOM_LEFT_RADIUS]
    )
    /**
     * Index 0 is the uniform borderRadius; indexes 1 to 4 are top-left, top-right, bottom-right
     * and bottom-left, stored at borderRadii[0] to [3].
     */
    fun setBorderRadius(view: ReactImageView2, index: Int, borderRadius: Float) {
        var borderRadius = borderRadius
        borderRadius = PixelUtil.toPixelFromDIP(borderRadius)
        if (index == 0) {
            view.setBorderRadius(borderRadius)
        } else {
            val array = view.borderRadii
            // The comparison uses the converted pixel value, so repeating the same radius skips
            // the update and redraw.
            if (array[index - 1] != borderRadius) {
                array[index - 1] = borderRadius
                view.updateBorderRadii()
                // A per-corner radius clears the circle flag.
                view.setIsCircle(false)
                view.invalidate()
            }
        }
    }

    @ReactProp(customType = "Color", name = "overlayColor")
    fun setOverlayColor(view: ReactImageView2, overlayColor: Int?) {
        if (overlayColor == null) {
            view.overlayColor = 0
        } else {
            view.overlayColor = overlayColor
        }
    }

    @ReactProp(name = "defaultImageID")
    fun setDefaultImageID(view: ReactImageView2, defaultImageID: String?) {
        view.setDefaultImageID(defaultImageID)
    }

    @ReactProp(name = "defaultSrc")
    fun setDefaultSource(view: ReactImageView2, source: String?) {
        view.setDefaultSource(source)
    }


    @ReactProp(name = ViewProps.RESIZE_METHOD)
    fun setResizeMethod(view: ReactImageView2, resizeMethod: String?) {
        // Null and "auto" both select AUTO; any unknown string throws to JS.
        if (resizeMethod == null || "auto" == resizeMethod) {
            view.setResizeMethod(ResizeMethod.AUTO)
        } else if ("resize" == resizeMethod) {
            view.setResizeMethod(ResizeMethod.RESIZE)
        } else if ("scale" == resizeMethod) {
            view.setResizeMethod(ResizeMethod.SCALE)
        } else {
            throw JSApplicationIllegalArgumentException("Invalid resize method: '$resizeMethod'")
        }
    }

    @ReactProp(name = ViewProps.RESIZE_MODE)
    fun setResizeMode(view: ReactImageView2, resizeMode: String?) {
        // ScaleTypeMapper throws for any unknown non-null mode before the tile mode is chosen.
        view.setScaleType(ScaleTypeMapper.toScaleType(resizeMode))
        // Every mode except "repeat" clamps; "repeat" tiles, and null falls back to CLAMP.
        val tileMode = if (resizeMode == "contain" || resizeMode == "cover" || resizeMode == "stretch" || resizeMode == "center") {
            Shader.TileMode.CLAMP
        } else if (resizeMode == "repeat") {
            Shader.TileMode.REPEAT
        } else {
            if (resizeMode != null) throw JSApplicationIllegalArgumentException("Invalid resize mode: '$resizeMode'")
            Shader.TileMode.CLAMP
        }
        view.setTileMode(tileMode)
    }

    @ReactProp(name = "loadingIndicatorSrc")
    fun setLoadingIndicatorSource(view: ReactImageView2, name: String?) {
        view.setLoadingIndicatorSource(name)
    }

    @ReactProp(name = "progressiveRenderingEnabled")
    fun setProgressiveRenderingEnabled(view: ReactImageView2, enabled: Boolean) {
    }

    @ReactProp(customType = "Color", name = "tintColor")
    fun setTintColor(view: ReactImageView2, color: Int?) {
        // Null removes the tint; SRC_IN paints the color over the image's pixels and keeps their
        // alpha.
        if (color == null) {
            view.clearColorFilter()
        } else {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    @ReactProp(name = "fadeDuration")
    fun setFadeDuration(view: ReactImageView2, durationMs: Int) {
        view.setFadeDuration(durationMs)
    }

    @ReactProp(name = "shouldNotifyLoadEvents")
    fun setLoadHandlersRegistered(view: ReactImageView2, loadHandlersRegistered: Boolean) {
        view.setShouldNotifyLoadEvents(loadHandlersRegistered)
    }

    @ReactProp(name = "headers")
    fun setHeaders(view: ReactImageView2, headers: ReadableMap?) {
        view.setHeaders(headers)
    }

    @ReactProp(name = "srcImageId")
    fun setSourceImageId(view: ReactImageView2, data: ReadableMap?) {
        view.setSourceImageId(data)
    }

    @ReactProp(name = "optimalSize")
    fun setOptimalSize(view: ReactImageView2, map: ReadableMap?) {
        view.setOptimalSize(map)
    }

    @ReactProp(name = "internal_analyticTag")
    fun setInternalAnalyticsTag(view: ReactImageView2, tag: String?) {
    }

    @ReactProp(name = "ignoreLCPCalculate")
    open fun setIgnoreLCPCalculate(view: ReactImageView2, ignore: Boolean) {
        if (ignore) {
            // Both LCP props write the same tag, 0L here and -1L below, so when both are true the
            // one applied last wins; false leaves any earlier tag in place.
            view.setTag(R.id.log_view_tag, 0L)
        }
    }

    @ReactProp(name = "ignoreLCPTraversal")
    open fun setIgnoreLCPTraversal(view: ReactImageView2, ignore: Boolean) {
        if (ignore) {
            view.setTag(R.id.log_view_tag, -1L)
        }
    }


    override fun createViewInstance(reactContext: ThemedReactContext): ReactImageView2 {
        return ReactImageView2(reactContext, baseContext)
    }

    override fun onAfterUpdateTransaction(view: ReactImageView2) {
        super.onAfterUpdateTransaction(view)
        // applyImageRequest runs once per transaction, after every setter in that batch.
        view.applyImageRequest()
        view.pendingLocalLoad = true
    }

    // The accessibilityLiveRegion prop carries a JSON config for the image view.
    override fun setAccessibilityLiveRegion(view: ReactImageView2, accessibilityLiveRegion: String?) {
        // Null is passed to the base class, so the JSON string is never applied as a real live
        // region.
        super.setAccessibilityLiveRegion(view, null)
        // Malformed JSON or a wrongly typed field is swallowed, and any settings applied before
        // the failing key remain.
        try {
            accessibilityLiveRegion?.let { region ->
                JSONObject(region).run data@{
                    // Both keys are required; for example, 100 dp at density 2 becomes 200 px,
                    // with the fraction truncated by toInt.
                    if (has("resizeWidth") && has("resizeHeight")) {
                        val width = PixelUtil.toPixelFromDIP(getDouble("resizeWidth")).toInt()
                        val height = PixelUtil.toPixelFromDIP(getDouble("resizeHeight")).toInt()
                        view.overrideWidth = width
                        view.overrideHeight = height
                        view.needsReload = true
                    }
                    if (has("bitmapConfig")) view.setBitmapConfig(getString("bitmapConfig"))
                    if (has("optimizeEnabled")) view.setOptimizeEnabled(getBoolean("optimizeEnabled"))
                    if (has("forceDisplayGif")) view.setForceDisplayGif(getBoolean("forceDisplayGif"))
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun setTestId(view: ReactImageView2, testId: String?) {
        super.setTestId(view, testId)
        // "clear-image" is still set as the standard test id by the base class but is not
        // forwarded to setShopeeTestID.
        when (testId) {
            "clear-image" -> {
                return
            }
        }
        view.setShopeeTestID(testId)
    }
}
