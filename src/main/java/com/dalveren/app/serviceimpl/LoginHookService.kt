/*
 * Acts as the ResultCallback for a login attempt. On success it may post a guest-mode preload,
 * then reopens the bottom-tab data store under the current kv id, refreshes tab resources and
 * unread counts, and copies the activation flow's state into the home popup manager. On failure it
 * hands the error to the guest-mode callback resolver with the generic ERROR_OTHER code.
 */
package com.dalveren.app.serviceimpl

import androidx.camera.camera2.internal.PreloadKindRunnable
import com.dalveren.addon.authentication.proto.LoginResponse2
import com.dalveren.app.react.ReactPreloader
import com.dalveren.app.spp.bottomtab.BottomTabManager
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.auth.GuestModeLoginUtil
import com.dalveren.app.ui.home.native_home.popup.NativeHomePopupManager
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.merge_common.services.ResultCallback
import com.ixbevo.notification.UnreadMessageManager

class LoginHookService : ResultCallback {
    override fun onSuccess() {
        val guestModeReset = ReactPreloader.guestModeResetFlag
        // The flag is nullable, and only an explicit true posts the preload runnable to the main
        // handler.
        if (guestModeReset == true) {
            ReactPreloader.mainHandler.post(PreloadKindRunnable(3))
        }
        Logger2.info(
            "SppBottomTabManager",
            "updateBottomTabDataStore after login for kv id: " + BottomTabManager.getKvId()
        )
        // Reopen the bottom tab data store under the kv id of the logged-in session
        val coreContext = ShopeeApplication.getInstance().coreContext
        val kvId = BottomTabManager.getKvId()
        // Throws a plain Exception when DataStoreProvider was never initialized, which skips
        // everything after this line.
        val dataStoreFactory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        // The new store is assigned before updateResources(true) runs, and the non-null assertion
        // throws if the factory returns null.
        BottomTabManager.dataStore = dataStoreFactory.create(coreContext, InstanceConfig(kvId, 1, null, null))!!
        BottomTabManager.updateResources(true)
        UnreadMessageManager.ins().updateCountFromServer(true)
        // Both popup flags take the same active value and secureToken takes the flow's text, each
        // read from the helper singleton at this moment.
        NativeHomePopupManager.needBiometricGuide = SppActivateFlowManager.ActivateFlowHelper.getInstance().active
        NativeHomePopupManager.isUserGuidancePending = SppActivateFlowManager.ActivateFlowHelper.getInstance().active
        NativeHomePopupManager.secureToken = SppActivateFlowManager.ActivateFlowHelper.getInstance().text
    }

    override fun onFailure(error: String) {
        GuestModeLoginUtil.CallbackResolver.resolveCallback(error, LoginResponse2.ERROR_OTHER)
    }
}
