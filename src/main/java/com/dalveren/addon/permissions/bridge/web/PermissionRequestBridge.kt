/*
 * Serves the web call requestAppPermission by showing a permission popup from an Activity context
 * and replying with a LegacyPermissionResponse when the handler reports back through onError. A
 * result that arrives while the view is hidden is held in a single pending slot and replayed from
 * onShowView, which also reinitializes the handler. System permission results reach the handler
 * through onRequestPermissionsResult.
 */
package com.dalveren.addon.permissions.bridge.web

import android.app.Activity
import android.content.Context
import com.dalveren.addon.permissions.PermissionHandler.PermissionCallback
import com.dalveren.addon.permissions.PermissionHandler.PermissionHandlerFactory
import com.dalveren.addon.permissions.proto.PermissionItem
import com.dalveren.addon.permissions.proto.PermissionPopupInfo
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.addon.permissions.proto.legacy.LegacyPermissionResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import java.util.ArrayList

class PermissionRequestBridge(
    context: Context,
    factory: PermissionHandlerFactory
) : BridgeModule<PermissionPopupInfo, LegacyPermissionResponse>(
    context,
    PermissionPopupInfo::class.java,
    LegacyPermissionResponse::class.java
), PermissionCallback {
    override fun getModuleName(): String = "requestAppPermission"

    internal val handler = factory.init(context)

    /**
     * Starts false, so a result delivered before the first onShowView is buffered rather than
     * sent.
     */
    private var isShown = false
    private var hasPendingResponse = false
    /**
     * Holds one result only; a second result while hidden overwrites the first.
     */
    private var pendingResponse: PermissionResultMapper? = null

    override fun onBridgeCalled(payload: PermissionPopupInfo) {
        val info = payload
        if (!payload.hasPermissions()) {
            sendResponse(LegacyPermissionResponse.fromErrorMessage(
                "permissionList must not be null or empty"
            ))
            return
        }

        context.let {
            // The popup needs an Activity; any other context gets an error response with a null
            // message.
            if (it is Activity) {
                handler.showPermissionPopup(it, info, this@PermissionRequestBridge)
            } else {
                sendResponse(LegacyPermissionResponse.fromErrorMessage(null))
            }
        }
    }

    override fun onResult(permission: ArrayList<*>?, popupTapAction: PopupTapAction) {
        // Popup tap actions are not forwarded by this bridge
    }

    override fun onError(result: PermissionResultMapper) {
        // While the view is hidden, keep the result until it is shown again
        if (!isShown) {
            hasPendingResponse = true
            pendingResponse = result
            return
        }

        sendResponse(
            if (handler.checker.isGranted()) {
                LegacyPermissionResponse(result)
            } else {
                val legacy = result.toResponse()
                LegacyPermissionResponse(
                    1,
                    0,
                    legacy.resultList,
                    null,
                    legacy.authorizationStatuses,
                    PopupTapAction.values()[legacy.popupTapAction].ordinal
                )
            }
        )
    }

    override fun onHideView() {
        super.onHideView()
        isShown = false
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
        // Only the request code and grant results are passed on; the permission names are not
        // forwarded to the handler.
        handler.onRequestPermissionsResult(activity, requestCode, grantResults)
    }

    override fun onShowView() {
        super.onShowView()
        isShown = true
        // The handler is reinitialized on every show, before any buffered result is replayed.
        handler.initialize(context)

        if (hasPendingResponse) {
            // The slot is cleared before replaying, and isShown is already true, so onError sends
            // the result instead of buffering it again.
            val result = pendingResponse!!
            hasPendingResponse = false
            pendingResponse = null
            onError(result)
        }
    }
}
