/*
 * Renders a camera scanner node whose pane size, pane position, mask color and three action lists
 * come from layout attributes. The values reach the private fields either directly in
 * onParseLayoutAttr or through PermissionAttributes via parseLayoutAttributes and applyAttributes.
 * onAttributesBind then reads those fields. If camera permission is granted, it wires scan-result,
 * error, flash-light and pinch-zoom callbacks. Each callback puts its data into the JsonCache for
 * the access key and runs the matching action list through runActions, which turns JSON arrays
 * into InteractiveBlock steps.
 */
package com.ixbevo.dynamic.render

import android.Manifest
import android.view.ScaleGestureDetector
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixbevo.dynamic.actions.base.InteractiveBlock
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.data.JsonCache
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.PermissionAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.ScannerView
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.scan.hmsscan.CodeScanView

internal class DUScannerNode(context: DUContext) : ViewBindingNode<ScannerView, PermissionAttributes>(context) {

    private var paneWidth = 0
    private var paneHeight = 0
    private var panePositionX = 0
    private var panePositionY = 0
    private var maskColor: String? = null
    private var onSuccessActions: JsonArray? = null
    private var onFailActions: JsonArray? = null
    private var onLightVisibleChangedActions: JsonArray? = null
    /**
     * Starts as an empty string, but getString3 may store null here, so readers fall back to ""
     * when they pass it on.
     */
    private var permissionPopupText: String? = ""
    /**
     * Cleared after the first permission request and never set back in this class, so one node
     * instance prompts at most once.
     */
    private var shouldRequestPermission: Boolean = true // 是否应该申请权限

    /**
     * Builds a fresh DUScannerNode for each element this factory is asked to create.
     */
    class ScannerNodeFactory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode = DUScannerNode(context)
    }

    /**
     * Fills the fields straight from the attribute map, between the performance timing markers.
     * This is the path that does not go through PermissionAttributes.
     */
    override fun onParseLayoutAttr(attrMap: Map<String, JsonElement>, argsBuilder: ArgsBuilder?) {
        super.onParseLayoutAttr(attrMap, argsBuilder)
        PerformanceTracer.startTiming("render", "DUScannerNode.onParseLayoutAttr")
        // A missing key falls back to DEFAULT_VALUE (0), turned into a Float before the density
        // conversion in toPixels.
        paneWidth = toPixels(getFloatOrDefault(attrMap["paneWidth"], argsBuilder, DEFAULT_VALUE.toFloat()).toFloat())
        paneHeight = toPixels(getFloatOrDefault(attrMap["paneHeight"], argsBuilder, DEFAULT_VALUE.toFloat()).toFloat())
        panePositionX = toPixels(getFloatOrDefault(attrMap["panePositionX"], argsBuilder, DEFAULT_VALUE.toFloat()).toFloat())
        panePositionY = toPixels(getFloatOrDefault(attrMap["panePositionY"], argsBuilder, DEFAULT_VALUE.toFloat()).toFloat())
        maskColor = getString3(attrMap["maskColor"], argsBuilder)
        permissionPopupText = getString3(attrMap["permissionPopupText"], argsBuilder)
        onSuccessActions = getJsonArray(attrMap["onSuccess"], argsBuilder)
        onFailActions = getJsonArray(attrMap["onFail"], argsBuilder)
        onLightVisibleChangedActions = getJsonArray(attrMap["onLightVisibleChanged"], argsBuilder)
        PerformanceTracer.endTiming("render", "DUScannerNode.onParseLayoutAttr")
    }

    /**
     * The pane values are stored in the permission attribute slots. paneWidth goes to maskAlpha,
     * paneHeight to dialogWidth, X to dialogHeight, Y to dialogRadius, and the three action arrays
     * go to positive/negative/close. applyAttributes reads the same slots back, so the two
     * mappings must change together.
     */
    override fun parseLayoutAttributes(attrMap: Map<String, JsonElement>, argsBuilder: ArgsBuilder?): PermissionAttributes =
        super.parseLayoutAttributes(attrMap, argsBuilder).apply {
            maskAlpha = toPixels(getFloatOrDefault(attrMap["paneWidth"], argsBuilder, DEFAULT_VALUE.toFloat()).toFloat())
            dialogWidth = toPixels(getFloatOrDefault(attrMap["paneHeight"], argsBuilder, DEFAULT_VALUE.toFloat()).toFloat())
            dialogHeight = toPixels(getFloatOrDefault(attrMap["panePositionX"], argsBuilder, DEFAULT_VALUE.toFloat()).toFloat())
            dialogRadius = toPixels(getFloatOrDefault(attrMap["panePositionY"], argsBuilder, DEFAULT_VALUE.toFloat()).toFloat())
            // Null becomes "" here so the slot is never null. Because applyAttributes turns ""
            // back into null, an explicitly empty color and an absent one end up the same.
            maskColor = getString3(attrMap["maskColor"], argsBuilder) ?: ""
            permissionPopupText = getString3(attrMap["permissionPopupText"], argsBuilder) ?: ""
            positiveAction = getJsonArray(attrMap["onSuccess"], argsBuilder)
            negativeAction = getJsonArray(attrMap["onFail"], argsBuilder)
            closeAction = getJsonArray(attrMap["onLightVisibleChanged"], argsBuilder)
        }

    /**
     * Copies each slot back into the field that onAttributesBind reads. This must run before
     * binding for the parsed values to take effect.
     */
    override fun applyAttributes(parsed: PermissionAttributes) {
        super.applyAttributes(parsed)
        paneWidth = parsed.maskAlpha
        paneHeight = parsed.dialogWidth
        panePositionX = parsed.dialogHeight
        panePositionY = parsed.dialogRadius
        // an empty mask color means none was set
        maskColor = parsed.maskColor.ifEmpty { null }
        permissionPopupText = parsed.permissionPopupText
        onSuccessActions = parsed.positiveAction
        onFailActions = parsed.negativeAction
        onLightVisibleChangedActions = parsed.closeAction
    }

    override fun onAttributesBind(attrMap: Map<String, JsonElement>, argsBuilder: ArgsBuilder?) {
        // Nothing happens, not even the super call, while the view is not yet created.
        view?.also { containerView ->
            super.onAttributesBind(attrMap, argsBuilder)
            PerformanceTracer.startTiming("render", "DUScannerNode.onAttributesBind")

            // 设置宽高
            containerView.setPaneSize(paneWidth, paneHeight)
            containerView.setPanePositionX(panePositionX)
            containerView.setPanePositionY(panePositionY)

            // 校验并申请权限，如果有权限会回调到 ResultCallback
            val permissionTracker = WrapperRegistry.getWrapper(duContext.accessKey).permissionRequest
            // The check result is logged through also and still used as the branch condition.
            if (permissionTracker.checkPermission(duContext.context,
                            listOf(Manifest.permission.CAMERA)).also {
                                DynamoLog.logger?.info(TAG, "onAttributesBind checkPermission camera result: $it")
                            }) {
                containerView.setMaskColor(maskColor)
                // Registered only when permission is already granted. A denied first bind leaves
                // the view without callbacks until a later bind finds the permission granted.
                containerView.bindLifecycle()
                // 设置扫描结果回调
                containerView.setOnScanResultCallback(object : CodeScanView.ResultCallback {
                    override fun onResult(viewId: Int, qrCode: ArrayList<String>, barCode: ArrayList<String>, imageURI: List<String>) {
                        DynamoLog.logger?.info(TAG, "scan onResult: viewTag: $viewId, qrCode: $qrCode, barCode: $barCode, imageURI: $imageURI")
                        JsonCache.getInstance(duContext.accessKey).also {
                            // Barcodes come before QR codes in the list. For example, barCode
                            // ["A"] and qrCode ["B"] give codes ["A","B"].
                            it.putValue("codes", GsonUtils2.GSON.toJsonTree(barCode + qrCode ))
                            it.putValue("imageURIs", GsonUtils2.GSON.toJsonTree(imageURI))
                        }.also { runActions(this@DUScannerNode, onSuccessActions, argsBuilder) }.also {
                            // Both keys are removed once the actions finish, so a later action
                            // does not see stale results.
                            it.removeValue("codes")
                            it.removeValue("imageURIs")
                        }
                    }
                    override fun onError(viewId: Int, error: Int) {
                        DynamoLog.logger?.warn(TAG, "scan onError: viewTag: $viewId, error: $error")
                        // Unlike the result keys, errorCode is left in the cache after the fail
                        // actions run.
                        JsonCache.getInstance(duContext.accessKey).putValue("errorCode", GsonUtils2.GSON.toJsonTree(error))
                        runActions(this@DUScannerNode, onFailActions, argsBuilder)
                    }
                })
                // 设置闪光灯监听
                containerView.setOnLightVisibleChangeCallback(object : CodeScanView.LightVisibleCallback {
                    override fun onLightVisible(viewId: Int, visible: Boolean) {
                        DynamoLog.logger?.info(TAG, "scan onLightVisible: visible: $visible, viewId: $viewId")
                        // lightVisible also stays in the cache, holding the latest true or false
                        // for any later action.
                        JsonCache.getInstance(duContext.accessKey).putValue("lightVisible", GsonUtils2.GSON.toJsonTree(visible))
                        runActions(this@DUScannerNode, onLightVisibleChangedActions, argsBuilder)
                    }
                })
                // Pinch gestures are logged and turned into zoom analytics events; the base
                // listener's behavior is kept by calling super.
                containerView.setOnScaleListener(ScaleGestureDetector(duContext.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                        DynamoLog.logger?.info(TAG, "onScaleBegin: ${detector.scaleFactor}")
                        return super.onScaleBegin(detector)
                    }

                    override fun onScaleEnd(detector: ScaleGestureDetector) {
                        val scaleFactor = detector.scaleFactor
                        DynamoLog.logger?.info(TAG, "onScaleEnd: $scaleFactor")
                        // At the end of a pinch, a factor of 1.3 tracks zoom-in, 0.8 tracks
                        // zoom-out, and exactly 1 tracks nothing.
                        val eventName = when{
                            scaleFactor > 1 -> "action_spp_scan_zoom_in"
                            scaleFactor < 1 -> "action_spp_scan_zoom_out"
                            else -> null
                        }
                        if (null != eventName) {
                            WrapperRegistry.getWrapper(duContext.accessKey).coreHandler.track(eventName, "shopee_pay_qr_scan", null, null, JsonObject().apply { addProperty("source", "camera") })
                        }
                        super.onScaleEnd(detector)
                    }
                }))
            } else if (shouldRequestPermission){
                // A null popup text is sent as an empty string.
                permissionTracker.requestPermission(duContext.context, permissionPopupText ?: "", listOf(Manifest.permission.CAMERA))
                // The flag is cleared right after the request, so rebinding while the permission
                // is still denied does not prompt again.
                shouldRequestPermission = false
            }
            PerformanceTracer.endTiming("render", "DUScannerNode.onAttributesBind")
        }
    }

    /**
     * The view gets the access key too, together with the context.
     */
    override fun createView(): ScannerView = ScannerView(duContext.context, duContext.accessKey)

    override fun createAttributes(): PermissionAttributes = PermissionAttributes()

    companion object {
        private const val TAG = "SPPDynamicSDK_DUScannerNode"
        private const val DEFAULT_VALUE: Int = 0

        // Does nothing for a null or empty array. Otherwise it decodes the array with a new Gson
        // into InteractiveBlock objects and runs every block's steps in order on the given node.
        private fun runActions(node: DUScannerNode, actions: JsonArray?, argsBuilder: ArgsBuilder?) {
            if (actions != null && !actions.isEmpty) {
                Gson().run {
                    val listType = object : TypeToken<List<InteractiveBlock>>() {}.type
                    try {
                        fromJson<List<InteractiveBlock>>(actions, listType)
                    } catch (e: Exception) {
                        DynamoLog.logger?.error(TAG, "parse action json failed! $e")
                        listOf<InteractiveBlock>()
                    }
                }.forEach { actionBlock ->
                    actionBlock.steps?.forEach {
                        node.executeStep(it, argsBuilder)
                    }
                }
            }
        }

    }

}
