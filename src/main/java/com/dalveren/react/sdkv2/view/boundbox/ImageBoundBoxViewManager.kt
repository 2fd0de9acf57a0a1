/*
 * Registers BoundBoxView with React Native as ImageBoundBoxView, exports the onChanged and onError
 * direct events, and applies the config prop. setConfig parses a JSON string and checks it. On
 * success it copies the URI, boxes and image size into the view, passes the size to the selection
 * view's box manager and requests a layout. That layout request leads the view to load the image
 * and draw the boxes.
 */
package com.dalveren.react.sdkv2.view.boundbox

import android.net.Uri
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.shopee.react.common.MapBuilder
import com.facebook.shopee.react.uimanager.SimpleViewManager
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.dalveren.core.context.BaseContext
import com.dalveren.react.sdkv2.util.JsonUtil2
import com.dalveren.react.sdkv2.view.protocol.ImageBoundBoxViewConfig

class ImageBoundBoxViewManager(private val baseContext: BaseContext) : SimpleViewManager<BoundBoxView>() {

    override fun getName(): String {
        return "ImageBoundBoxView"
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put("onChanged", MapBuilder.of("registrationName", "onChanged"))
            .put("onError", MapBuilder.of("registrationName", "onError"))
            .build()
    }

    override fun createViewInstance(reactContext: ThemedReactContext): BoundBoxView {
        return BoundBoxView(reactContext, baseContext)
    }

    @ReactProp(name = "config")
    fun setConfig(view: BoundBoxView, jsonParam: String) {
        val config = JsonUtil2.fromJson(jsonParam, ImageBoundBoxViewConfig::class.java)
        var validate = true
        // Invalid configs are reported to JS as error codes
        with(config) {
            // The checks run in order and stop at the first failure: empty boxes 22, missing URI
            // 21, width 23, height 24. For example, an empty box list with no URI reports only 22.
            if (boxes.isEmpty()) {
                view.dispatchError(22)
                validate = false
            } else if (uri.isNullOrEmpty()) {
                view.dispatchError(21)
                validate = false
            } else if (width <= 0) {
                view.dispatchError(23)
                validate = false
            } else if (height <= 0) {
                view.dispatchError(24)
                validate = false
            }
        }
        if (validate) {
            // If parsing throws, error 21 is reported and the method returns before the boxes or
            // size change.
            config.uri?.run {
                try {
                    view.imageUri = Uri.parse(this)
                } catch (e: Exception) {
                    view.dispatchError(21)
                    return
                }
            }
            // The lists are compared with equals, so an equal list leaves the boxes and
            // boxesChanged untouched.
            if (view.boxes != config.boxes) {
                view.boxes.clear()
                view.boxes.addAll(config.boxes)
                view.boxesChanged = true
            }
            view.imageHeight = config.height
            view.imageWidth = config.width

            // The size reaches the box manager before the layout request, so it is already set
            // when the image loads and the boxes render.
            view.binding.selectionView.boxManager.setImageSize(view.imageWidth, view.imageHeight)
            view.requestLayout()
        }
    }
}
