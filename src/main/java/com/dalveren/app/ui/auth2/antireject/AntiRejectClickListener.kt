/*
 * One click listener that chooses its action by type code and casts target and kind to match. Type
 * 0 navigates the activity to a URL, 1 forwards a card message to its callback, and 2 hands an
 * album to a callback. Any other type handles "not now" on the installed-apps permission dialog.
 * That path stores a DENY selection, marks the popup declined, posts AuthenticationTask(5),
 * dismisses the dialog and, when an event tracker exists, reports the refusal with the page name
 * and device fingerprint.
 */
package com.dalveren.app.ui.auth2.antireject

import android.content.Context
import android.view.View
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.card.PayInAdvanceCardView
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.react.modules.model.AlbumInfo
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.app.authentication.AuthenticationTask
import com.dalveren.ui.component.base.BaseDialog
import com.ixbevo.merge_common.device.installedappinfo.GetInstallAppInfoPopupHandler
import com.ixbevo.merge_common.device.installedappinfo.GetInstalledAppConsent
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.services.FingerPrintProvider
import com.renreren.common.thread.ThreadManager2
import com.google.gson.JsonObject

class AntiRejectClickListener(val type:Int,val target:Any,val kind:Any):View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0-> {
                val activity=target as AntiRejectActivity
                val url=kind as String
                // Nothing happens if no ScreenNavigator is registered.
                ServiceRouter.getService(ScreenNavigator::class.java)
                    ?.navigateTo(activity, url)
            }
            1->{
                val cardView=target as PayInAdvanceCardView
                val context=kind as Context
                // No call is made when the card has no message or no callback.
                cardView.getMessage()?.let {
                    cardView.getCallback()?.onDetailClick(context,it)
                }
            }
            2->{
                val onAlbumSelected=target as (AlbumInfo)->Unit
                onAlbumSelected(kind as AlbumInfo)
            }
            else ->{
                val dialog=target as BaseDialog
                val pageName=kind as String
                Logger2.info("GetInstallAppInfoPopupHandler", "show permission dialog user click not now")
                // Remember that the user denied access to the installed apps list
                val action=GetInstalledAppConsent.ConsentSelection.DENY
                // The choice is stored and isDeclined is set before AuthenticationTask is
                // posted. The task runs later on the handler, after both are in place.
                GetInstalledAppConsent.consentStore.value
                    .putInt("key_user_get_installed_app_info_selection", action.value)
                GetInstallAppInfoPopupHandler.isDeclined = true
                ThreadManager2.getBusinessHandler().post(AuthenticationTask(5))
                // The dialog is dismissed before tracking, so a missing EventTracker never leaves
                // it open.
                dialog.dismiss()
                val eventTracker=ServiceRouter.getService(EventTracker::class.java)
                // Tracking is skipped without an EventTracker; the stored consent, the flag and
                // the posted task still stand.
                if (eventTracker != null) {
                    val params=JsonObject().apply {
                        addProperty("detected_event_type", "Installed apps permission not granted")
                        addProperty("page_name", pageName)
                        // With no FingerPrintProvider the value is null, which Gson stores as
                        // JsonNull under dfp.
                        addProperty("dfp", ServiceRouter.getService(FingerPrintProvider::class.java)?.getFingerPrint())
                    }
                    eventTracker.trackEvent(null, null, "shopee_pay_pages", "action_permission_not_granted", params)
                }
            }

        }
    }

}
