/*
 * An adapter's target and kind fields decide what each callback does. The player event hands the
 * current tracks to listeners. BCA responses resolve either the top-up bridge's web promise (kind
 * 1) or a generic promise resolver for any other kind. The retry callback of the dynamic feature
 * loading screen logs, reports a cancel event and cancels its downloads. The task click listener
 * fills the debug view's detail panel.
 */
package com.google.android.exoplayer2

import com.google.android.exoplayer2.util.ListenerSet
import com.dalveren.addon.bcaflazz.bridge.web.TopUpBCA1Bridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModule
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity
import com.dalveren.app.react.ReactBaseView
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.rncompat.compat.CompatReactInstanceManager
import com.dalveren.sz.downloadmanager.viewpanel.TaskInfo
import com.dalveren.sz.downloadmanager.viewpanel.view.TaskAdapter
import com.dalveren.sz.downloadmanager.viewpanel.view.TaskDebugView
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.widget.keyboard.KeyboardBaseView

class l0(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : ListenerSet.Event<Any>,
    BcaCall.ResponseCallback2<BcaCall.BcaResponse>,
    ReactBaseView.RetryCallback,
    CompatReactInstanceManager.CompatHost,
    TaskAdapter.TaskClickListener,
    KeyboardBaseView.RegulationInterface {

    /**
     * The i!! call throws NullPointerException when the target's i is null.
     */
    override fun invoke(receiver: Any) {
        (receiver as Player.Listener).onTracksChanged((target as m1).i!!.tracks)
    }

    override fun onMessage(data: BcaFlazzResponse<out BcaCall.BcaResponse>) {
        when (kind) {
            1 -> {
                (target as TopUpBCA1Bridge).webPromise?.resolve(data)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as PromiseResolver<Any>).resolve(data)
            }
        }
    }

    /**
     * This logs the module and bundle names, then reports a cancel flow event keyed by joinNames()
     * with the download type as a label, before cancelling by type.
     */
    override fun onRetry() {
        val activity = target as DynamicFeatureLoadingActivity
        SpLoggerHelper.log(
            "[App DFM] DynamicFeatureLoadingActivity cancelDownload moduleNames = ${activity.moduleNames} and bundleNames = ${activity.bundleNames}",
            null
        )
        val reportKey = activity.joinNames()
        val labels = LabelMap().apply {
            put("type", activity.downloadType.toString())
        }
        FlowReporter.reportFlowEventWithLabels("dynamic_feature_loading_event", "dynamic_feature_loading_event_cancel", reportKey, labels)
        // Type 0 cancels only module downloads, 1 only bundle downloads and 2 both, while any
        // other value reports the event but cancels nothing.
        when (activity.downloadType) {
            0 -> DynamicFeaturesReactPackage.provider.cancelModuleDownload(activity.moduleNames, null)
            1 -> DynamicFeaturesReactPackage.provider.cancelBundleDownload(activity.bundleNames)
            2 -> {
                DynamicFeaturesReactPackage.provider.cancelModuleDownload(activity.moduleNames, null)
                DynamicFeaturesReactPackage.provider.cancelBundleDownload(activity.bundleNames)
            }
        }
    }

    /**
     * kind 5 (TaskDebugView's rows): the tapped task fills the detail panel (its place in the
     * list, key, vid and url, the texts the copy button joins), which is then shown; the back
     * and copy buttons hide it again.
     */
    override fun onViewDetail(task: TaskInfo?) {
        val debugView = target as TaskDebugView
        // A null task leaves the panel unchanged.
        task ?: return
        // The indexOf call returns -1 when the task is not in the list, so the index field then
        // shows -1.
        debugView.indexView.text = debugView.tasks.indexOf(task).toString()
        debugView.taskKeyView.text = task.taskId
        debugView.vidView.text = task.vid
        debugView.urlView.text = task.url
        debugView.detailInfo.visibility = android.view.View.VISIBLE
    }
}
