/*
 * Serves the web call checkAppPermission by checking the incoming PermissionList, handing it to a
 * handler built from the factory, and receiving the outcome through its own PermissionCallback
 * methods. Only onError sends a reply, converting the result into a LegacyPermissionResponse whose
 * shape depends on the checker's state at that moment.
 */
package com.dalveren.addon.permissions.bridge.web

import android.content.Context
import com.dalveren.addon.permissions.PermissionHandler.PermissionCallback
import com.dalveren.addon.permissions.PermissionHandler.PermissionHandlerFactory
import com.dalveren.addon.permissions.proto.PermissionItem
import com.dalveren.addon.permissions.proto.PermissionList
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.addon.permissions.proto.legacy.LegacyPermissionResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import java.util.ArrayList

class PermissionCheckBridge(
    context: Context,
    factory: PermissionHandlerFactory
) : BridgeModule<PermissionList, LegacyPermissionResponse>(
    context,
    PermissionList::class.java,
    LegacyPermissionResponse::class.java
), PermissionCallback {
    override fun getModuleName(): String = "checkAppPermission"

    internal val handler = factory.init(context)

    override fun onBridgeCalled(payload: PermissionList) {
        // An absent or empty list is answered at once with an error message and never reaches the
        // handler.
        if (!payload.hasPermissions()) {
            sendResponse(LegacyPermissionResponse.fromErrorMessage(
                "permissionList must not be null or empty"
            ))
            return
        }
        handler.requestPermissions(context, payload, this@PermissionCheckBridge)
    }

    override fun onResult(permission: ArrayList<*>?, popupTapAction: PopupTapAction) {
        // Popup tap actions are not forwarded by this bridge
    }

    override fun onError(result: PermissionResultMapper) {
        sendResponse(
            if (handler.checker.isGranted()) {
                LegacyPermissionResponse(result)
            } else {
                val legacy = result.toResponse()
                // The popup action index is looked up in PopupTapAction and turned back into its
                // ordinal, which gives the same number, but a value outside the enum's range
                // throws instead of sending a reply.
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
}
