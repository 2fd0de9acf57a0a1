package com.dalveren.app.react.modules.ui.share

import android.app.Activity
import android.app.AlertDialog
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dalveren.addon.share.ShareService
import com.dalveren.addon.share.proto.ShareResult2
import com.dalveren.addon.share.proto.SharingDataMessage
import com.dalveren.addon.share.proto.SharingMoreDataMessage
import com.dalveren.addon.share.proto.ShowSharingPanelMessage
import com.dalveren.addon.share.proto.ShowSharingPanelResult
import com.dalveren.app.ui.sharing.ShareDismissListener
import com.dalveren.app.ui.sharing.ShareItemClickListener
import com.dalveren.app.ui.sharing.ShareHandler as PanelHelper
import com.dalveren.sharing.ReactShareExceptionHandler
import com.dalveren.sharing.ShareListener
import com.dalveren.sharing.Sharing
import com.dalveren.sharing.model.ShareResult
import com.dalveren.sharing.shareMoreJob
import kotlin.jvm.internal.Ref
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
     * Shows the requested apps (top row first) in a list. Picking an installed one reports status 1
     * with its id; picking one that is not installed reports it as unavailable when the message
     * asks to (autoDismissForUnavailablePlatform), else only shows a toast and the panel stays
     * (ShareItemClickListener). Closing the panel without a pick reports status 6
     * (ShareDismissListener); an empty list reports status 0.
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
        PanelHelper.packageNames = appIds
        val eventHandler = ShareCallbackHolder(callback)
        val dismissFlag = Ref.BooleanRef()
        val rows = ListView(activity)
        rows.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, appIds)
        val panel = AlertDialog.Builder(activity)
            .setTitle(message.getTitle() ?: message.getSubTitle())
            .setView(rows)
            .setOnDismissListener(ShareDismissListener(dismissFlag, eventHandler))
            .create()
        val rowListener = ShareItemClickListener(
            PanelHelper(sharing, activity),
            eventHandler,
            dismissFlag,
            message.getAutoDismissForUnavailablePlatform()
        )
        // The row listener closes the panel itself once it has answered.
        rows.setOnItemClickListener { _, _, position, _ -> rowListener.onClick(panel, position) }
        panel.show()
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
