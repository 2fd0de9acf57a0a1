package com.dalveren.app.react.modules.ui.share

import android.app.Activity
import android.app.AlertDialog
import com.dalveren.addon.share.ShareService
import com.dalveren.addon.share.proto.ShareResult2
import com.dalveren.addon.share.proto.SharingDataMessage
import com.dalveren.addon.share.proto.SharingMoreDataMessage
import com.dalveren.addon.share.proto.ShowSharingPanelMessage
import com.dalveren.addon.share.proto.ShowSharingPanelResult
import com.dalveren.sharing.ReactShareExceptionHandler
import com.dalveren.sharing.ShareListener
import com.dalveren.sharing.Sharing
import com.dalveren.sharing.model.ShareResult
import com.dalveren.sharing.shareMoreJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The share service behind the React Native and web share modules: shares go through the app's
 * Sharing library, and the sharing panel lets the user pick one of the requested apps.
 */
class ShareHandler(private val sharing: Sharing) : ShareService {

    private val scope by lazy { MainScope() }

    /**
     * Hands one share library result to the bridge callback as a ShareResult2 for sharingAppID.
     */
    class ShareResultListener(
        private val sharingAppID: String?,
        private val callback: ShareService.ShareResultCallback
    ) : ShareListener {
        override fun onResult(result: ShareResult) {
            callback.onResult(ShareResult2(result.errorCode, result.errorMessage, sharingAppID))
        }
    }

    /**
     * Shows the requested apps (top row first) in a list. Picking one reports status 1 with its id
     * and whether it is installed; closing the panel, or an empty list, reports status 0.
     */
    override fun shareMedia(
        activity: Activity,
        message: ShowSharingPanelMessage,
        callback: ShareService.ShareStatusCallback
    ) {
        val appIds = (message.getSharingAppIDsTop().orEmpty() + message.getSharingAppIDsBottom().orEmpty()).distinct()
        if (appIds.isEmpty() || activity.isFinishing) {
            callback.onStatus(ShowSharingPanelResult(0))
            return
        }
        var reported = false
        AlertDialog.Builder(activity)
            .setTitle(message.getTitle() ?: message.getSubTitle())
            .setItems(appIds.toTypedArray()) { dialog, which ->
                val appId = appIds[which]
                val available = sharing.getSharer(appId)?.isAvailable(activity) ?: false
                reported = true
                callback.onStatus(ShowSharingPanelResult(1, appId, available))
                dialog.dismiss()
            }
            .setOnDismissListener {
                if (!reported) {
                    reported = true
                    callback.onStatus(ShowSharingPanelResult(0))
                }
            }
            .show()
    }

    /**
     * Shares the data to the app named by the message; a missing app id is reported as invalid.
     */
    override fun shareContent(
        activity: Activity,
        message: SharingDataMessage,
        callback: ShareService.ShareResultCallback
    ) {
        val appId = message.getSharingAppID()
        if (appId.isNullOrEmpty()) {
            callback.onResult(ShareResult2(ShareResult.STATE_INVALID, "sharingAppID is empty", appId))
            return
        }
        sharing.shareJsonString(
            activity,
            appId,
            message.getSharingData()?.toString(),
            ShareResultListener(appId, callback),
            Dispatchers.Main
        )
    }

    /**
     * Opens the "more" share of the text; a failure inside the job is reported as a failed result.
     */
    override fun shareMoreData(
        activity: Activity,
        data: SharingMoreDataMessage,
        callback: ShareService.ShareResultCallback
    ) {
        val listener = ShareResultListener(null, callback)
        scope.launch(ReactShareExceptionHandler(CoroutineExceptionHandler.Key, listener)) {
            shareMoreJob(activity, data.toString(), Dispatchers.Main, listener)
        }
    }
}
