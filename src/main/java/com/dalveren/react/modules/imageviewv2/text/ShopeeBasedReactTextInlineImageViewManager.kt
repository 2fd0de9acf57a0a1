package com.dalveren.react.modules.imageviewv2.text

import android.view.View
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.core.context.BaseContext

/**
 * View manager for RCTTextInlineImage on the fork bridge; it only provides shadow nodes, no
 * native view.
 */
class ShopeeBasedReactTextInlineImageViewManager(
    private val baseContext: BaseContext
) :
    ViewManager<View, ImageInlineShadowNode>() {
    /**
     * Must match the component name the JS side registers for images inside Text.
     */
    override fun getName(): String = "RCTTextInlineImage"

    override fun createViewInstance(reactContext: ThemedReactContext): View {
        // This component only has shadow nodes, so asking for a native view is an error.
        throw IllegalStateException("RCTTextInlineImage doesn't map into a native view")
    }

    override fun createShadowNodeInstance(): ImageInlineShadowNode {
        // Each shadow node gets the same baseContext passed to this manager.
        return ImageInlineShadowNode(baseContext)
    }

    override fun getShadowNodeClass(): Class<ImageInlineShadowNode> {
        return ImageInlineShadowNode::class.java
    }

    override fun updateExtraData(root: View, extraData: Any?) {
    }
}
