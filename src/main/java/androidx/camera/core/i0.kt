/*
 * Adapts one stored object to several callback interfaces. Each method except
 * getTargetResolutionOverride casts a to the type its interface's caller works with and forwards
 * the call, either to a method of that object or to a static helper that takes it. Only methods
 * whose cast matches the held object can run; the others throw ClassCastException.
 */
package androidx.camera.core

import android.util.Size
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.facebook.shopee.react.devsupport.DevSupportManagerBase
import com.facebook.shopee.react.devsupport.InspectorPackagerConnection
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.update.ProgressListener2
import com.ixtefen.reactpush.sync.ManifestSync
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.perf.config.RemoteConfigManager
import com.dalveren.addon.bcaflazz.bridge.web.IsBcaCardEligibleBridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.app.ui.actionbar.ActionDropDownMenu
import com.dalveren.app.ui.filepreview.FilePreviewPresenter
import com.dalveren.app.ui.filepreview.FilePreviewView
import com.dalveren.filepreview.FilePreviewController
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.HVDrawerLayout
import com.dalveren.shpssdk.risk.TaskScheduler
import com.dalveren.shpssdk.task.TaskCallbacks
import java.io.File

/** Forwards each listener callback to the object held in [a]. */
class i0(@JvmField val a: Any) :
    ImageAnalysis.Analyzer,
    InspectorPackagerConnection.BundleStatusProvider,
    ProgressListener2,
    OnSuccessListener<Boolean?>,
    BcaCall.ResponseCallback2<BcaCall.BcaResponse>,
    ActionDropDownMenu.ItemClickListener,
    AccessibilityViewCommand,
    TaskCallbacks.BackgroundTask<Any?> {

    override fun onItemClick(position: Int, data: Any?) {
        val view = a as FilePreviewView
        // Only item position 900 acts, and every other position does nothing.
        if (position == 900) {
            val presenter: FilePreviewPresenter = view.presenter
            // A downloaded file takes priority and is opened through a FileProvider URI under the
            // controller's authority. Otherwise the raw fileUri is opened, and with neither
            // nothing happens.
            if (presenter.downloadedFile != null) {
                val controller = presenter.previewHelper
                val context = view.context
                val file = presenter.downloadedFile!!
                val uri = FileProvider.getUriForFile(context, controller.authority, file)
                FilePreviewController.openUri(context, uri)
            } else if (presenter.fileUri != null) {
                val context = view.context
                FilePreviewController.openUri(context, presenter.fileUri!!)
            }
        }
    }

    override fun onMessage(response: BcaFlazzResponse<out BcaCall.BcaResponse>) {
        val bridge = a as IsBcaCardEligibleBridge
        // If no web promise is set, the response is dropped.
        bridge.webPromise?.resolve(response)
    }

    override fun onProgress(position: Int, max: Int) {
        val sync = a as ManifestSync
        // A max of 0 triggers saving the remote manifest under a lock on the sync object. A
        // failure to create assets.lock is only logged, and the manifest is still saved.
        if (max == 0) {
            synchronized(sync) {
                val lockFile = File(sync.mainFolder, "assets.lock")
                try {
                    lockFile.createNewFile()
                } catch (e: Exception) {
                    PixelDensity.logger.error(e)
                }
                sync.store.saveManifest(sync.remoteManifest)
            }
        }
        // Progress is forwarded on every call, including when max is 0. For example, onProgress(5,
        // 0) saves the manifest and then forwards (5, 0).
        val callback = sync.completer
        callback?.onProgress(position, max)
    }

    override fun analyze(image: ImageProxy) {
        (a as ImageAnalysis.Analyzer).analyze(image)
    }

    override fun getBundleStatus(): InspectorPackagerConnection.BundleStatus {
        return DevSupportManagerBase.e(a as DevSupportManagerBase)
    }

    override fun getTargetResolutionOverride(): Size? {
        // Returning null means no resolution override is given.
        return null
    }

    override fun onDoTask(): Any? {
        // The scheduler's background task runs the wrapped Runnable and has no result.
        (a as Runnable).run()
        return null
    }

    override fun onSuccess(result: Boolean?) {
        RemoteConfigManager.a(a as RemoteConfigManager, result)
    }

    override fun perform(host: View, action: AccessibilityViewCommand.CommandArguments?): Boolean {
        // The drawer layout's result is returned unchanged as whether the action was handled.
        return HVDrawerLayout.handleAccessibilityAction(a as HVDrawerLayout, host, action)
    }
}
