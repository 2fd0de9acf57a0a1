package com.dalveren.react.modules.galleryview

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.dalveren.core.context.BaseContext
import kotlinx.coroutines.cancel

/**
 * React Native manager for GalleryView: a grid of the images of a folder; a tapped image is
 * resized to the output option (in the background when useActivity) and sent to JS.
 */
class RNGalleryViewManager(
    private val baseContext: BaseContext,
    private val useActivity: Boolean,
) : ViewGroupManager<GalleryView>() {

    override fun getName(): String = REACT_CLASS

    companion object {
        const val REACT_CLASS = "RNGalleryView"
        const val EVENT_IMAGE_SELECTED = "onImageSelected"
        const val EVENT_SCROLL_TO_TOP = "onScrollToTop"
        const val EVENT_SCROLL_WILL_START = "onScrollWillStart"
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(EVENT_IMAGE_SELECTED, MapBuilder.of("registrationName", EVENT_IMAGE_SELECTED))
            .put(EVENT_SCROLL_TO_TOP, MapBuilder.of("registrationName", EVENT_SCROLL_TO_TOP))
            .put(EVENT_SCROLL_WILL_START, MapBuilder.of("registrationName", EVENT_SCROLL_WILL_START))
            .build()
    }

    override fun createViewInstance(reactContext: ThemedReactContext): GalleryView {
        return GalleryView(reactContext, baseContext, useActivity)
    }

    override fun addEventEmitters(reactContext: ThemedReactContext, view: GalleryView) {
        super.addEventEmitters(reactContext, view)
        // Without a UIManagerModule the dispatcher is null and the events are dropped.
        val dispatcher = reactContext.getNativeModule(UIManagerModule::class.java)?.eventDispatcher
        view.listener = object : ResizeCallback {
            override fun onImageResized(image: ProcessedImage, position: Int) {
                val output = Output(image.uri, image.width, image.height, image.ts)
                dispatcher?.dispatchEvent(ImageSelectedEvent(view.id, output, position))
            }

            override fun onScrollToTop() {
                dispatcher?.dispatchEvent(ScrollToTopEvent(view.id))
            }

            override fun onScrollWillStart(offset: Int) {
                dispatcher?.dispatchEvent(ScrollWillStartEvent(view.id, offset))
            }
        }
    }

    /** A new folder is loaded at the next layout pass. */
    @ReactProp(name = "imagePath")
    fun setImagePath(view: GalleryView, imagePath: String?) {
        view.imagePath = imagePath
        view.pendingUpdate = true
        view.requestLayout()
    }

    @ReactProp(name = "limit")
    fun setLimit(view: GalleryView, limit: Int) {
        view.limit = limit
    }

    /** width and height bound the resized image; a quality out of 1..100 takes the default. */
    @ReactProp(name = "outputOption")
    fun setOutputOption(view: GalleryView, option: ReadableMap?) {
        if (option == null) return
        val width = if (option.hasKey("width")) option.getInt("width") else view.outputOption.width()
        val height = if (option.hasKey("height")) option.getInt("height") else view.outputOption.height()
        val quality = if (option.hasKey("quality")) option.getInt("quality") else OutputOption.DEFAULT_QUALITY
        val outputOption = OutputOption(width, height, quality)
        view.outputOption = if (quality in 1..100) outputOption else OutputOption.withDefaultQuality(outputOption)
    }

    override fun onDropViewInstance(view: GalleryView) {
        super.onDropViewInstance(view)
        // Stops the view's pending loads and resizes once React drops it.
        view.cancel()
    }
}
