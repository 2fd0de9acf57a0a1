/*
 * Registers "ImageBoundBoxView" with React Native and creates a BoundBoxView for each instance. It
 * exports the onChanged and onError direct events. Each "config" prop is JSON that is parsed,
 * checked and copied onto the view, and the view is then asked to lay out again.
 */
package com.dalveren.react.sdk.view.boundbox

import android.net.Uri
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.dalveren.core.context.BaseContext
import com.dalveren.react.sdk.util.BridgeJsonUtils
import com.dalveren.react.sdk.view.protocol.ImageBoundBoxViewConfig

class ImageBoundBoxViewManager(private val baseContext: BaseContext) :
    SimpleViewManager<BoundBoxView>() {
    override fun getName(): String {
        return "ImageBoundBoxView"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): BoundBoxView {
        return BoundBoxView(reactContext, baseContext)
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any>? {
        return MapBuilder.builder<String, Map<String, String>>()
            .put("onChanged", MapBuilder.of("registrationName", "onChanged"))
            .put("onError", MapBuilder.of("registrationName", "onError"))
            .build()
    }

    @ReactProp(name = "config")
    fun setConfig(view: BoundBoxView, jsonParam: String) {
        // The checks run in order and only the first failure is reported: with no boxes and an
        // empty URI, only 22 is sent.
        var isValid = false
        val config = BridgeJsonUtils.fromJson(jsonParam, ImageBoundBoxViewConfig::class.java)
        if (config.boxes.isEmpty()) {
            view.sendErrorEvent(22)
        } else if (config.uri.isNullOrEmpty()) {
            view.sendErrorEvent(21)
        } else if (config.width <= 0) {
            view.sendErrorEvent(23)
        } else if (config.height <= 0) {
            view.sendErrorEvent(24)
        } else {
            isValid = true
        }
        if (isValid) {
            // If the URI cannot be parsed, error 21 is sent and the view keeps its previous state.
            try {
                view.imageUri = Uri.parse(config.uri)
            } catch (e: Exception) {
                view.sendErrorEvent(21)
                return
            }
            // The two lists are compared element by element, so a config with the same boxes does
            // not trigger a redraw.
            if (view.boxes != config.boxes) {
                view.boxes.clear()
                view.boxes.addAll(config.boxes)
                view.boxesChanged = true
            }
            view.imageHeight = config.height
            view.imageWidth = config.width
            // The image size reaches the box manager before requestLayout, so the posted measure
            // pass already sees the new size.
            view.binding.selectionView.boxManager.setImageSize(view.imageWidth, view.imageHeight)
            view.requestLayout()
        }
    }
}
