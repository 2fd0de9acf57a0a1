/*
 * Shows a loading screen while modules, RN bundles or both are downloaded, and closes it when the
 * work ends. retryDownload starts a download through the provider and passes a callback object
 * that writes session ids and progress back into this activity's fields. Status reports then
 * arrive in onResponse for the module session and in onResponse2 for the bundle session; each
 * drops reports whose session id does not match. Both handlers feed moduleProgress and
 * bundleProgress, and updateProgress shows their sum on the UI thread and finishes once both are
 * 100. Failures show an error view whose retry starts the download again from zero.
 */
package com.dalveren.app.plugin.df

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.biometric.g0

import com.beeasy.toppay.R
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.GetDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.GetRNDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesStatus
import com.dalveren.addon.dynamicfeatures.proto.RnBundleCallback
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.react.dynamic.AnnotatedNetworkErrorView
import com.dalveren.app.react.dynamic.NetworkErrorView
import com.dalveren.app.react.dynamic.ReactDynamicProgressView
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.base.ActivityComponentImpl
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.app.util.StorageUtil
import com.dalveren.app.util.Supplier
import com.dalveren.sdk.util.ThreadUtils
import com.ixbevo.cybereye.record.LabelMap

open class DynamicFeatureLoadingActivity : BaseActivity2(),
    Supplier<Any>,
    DfModulesCallback,
    RnBundleCallback {

    /**
     * Built in injectComponent and returned by get(); since it is lateinit, reading it before
     * injectComponent runs throws.
     */
    lateinit var dummyComponent: ActivityComponentImpl
    /**
     * Every use goes through ?., so while this is null the progress, loading and installing
     * updates do nothing, and back press and finishWithDelay take their plain paths.
     */
    var rnDownloader: ReactDynamicProgressView? = null
    /** The error screen; ErrorViewUpdater builds it the first time an error shows. */
    @JvmField
    var rnHelper: AnnotatedNetworkErrorView? = null

    /**
     * 0 downloads moduleNames, 1 bundleNames and 2 both; onDestroy and retryDownload choose their
     * provider calls by it, and status 5 waits for bundles only when it is 2.
     */
    @JvmField
    var downloadType: Int = DEFAULT_STATE
    @JvmField
    var retryCount: Int = DEFAULT_STATE
    /**
     * Passed on to every download request made in retryDownload.
     */
    @JvmField
    var allowCellular: Boolean = false

    /**
     * Each runs from 0 to 100, and the view shows their sum, so a combined download runs from 0 to
     * 200: 100 for modules plus 40 for bundles shows 140.
     */
    var moduleProgress: Int = DEFAULT_STATE
    var bundleProgress: Int = DEFAULT_STATE

    /**
     * Set from every successful module status report before the session id check, so it can hold
     * the status of a session other than moduleSessionId.
     */
    var sessionStatus: Int = DEFAULT_STATE
    /**
     * Both ids stay 0 until a download callback writes them; status reports carrying any other id
     * are ignored.
     */
    var moduleSessionId: Int = DEFAULT_STATE
    var rnSessionId: Int = DEFAULT_STATE

    @JvmField
    var moduleNames: ArrayList<String> = arrayListOf()
    @JvmField
    var bundleNames: ArrayList<String> = arrayListOf()

    /**
     * Returns the component built in injectComponent.
     */
    override fun get(): Any {
        return dummyComponent
    }

    /**
     * Builds the component from this activity and the user component, keeps it for get(), and
     * fills the base class fields from it: event bus, loading controller, alert bar, navigator,
     * trackers and user session.
     */
    override fun injectComponent(appUserComponent: AppUserComponent) {
        val activityModule = ActivityModule(this, this)
        val component = ActivityComponentImpl(activityModule, appUserComponent)
        dummyComponent = component
        val helper = component.appUserComponent.eventBusHelper()
        g0.c(helper, "Cannot return null from a non-@Nullable component method")
        eventBusHelper = helper
        val busUtil = component.appUserComponent.eventBusUtil()
        g0.c(busUtil, "Cannot return null from a non-@Nullable component method")
        eventBusUtil = busUtil
        loadingController = component.loadingProvider.get()
        g0.c(component.appUserComponent.deviceStore(), "Cannot return null from a non-@Nullable component method")
        alertBar = component.commonViewProvider.get()
        navigator = component.userUtilsProvider.get()
        g0.c(component.appUserComponent.settingConfigStore(), "Cannot return null from a non-@Nullable component method")
        val trackingService = component.appUserComponent.trackingService
        g0.c(trackingService, "Cannot return null from a non-@Nullable component method")
        tabTracker = trackingService
        pageTracker = component.trackingProvider.get()
        val session = component.appUserComponent.userSession()
        g0.c(session, "Cannot return null from a non-@Nullable component method")
        userSession = session
    }

    override fun canNavigateBack(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes the screen only when request code 12021 comes back canceled; every other result
        // just goes to the base class.
        if (requestCode == 12021 && resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    /**
     * While a progress view exists, back asks for confirmation instead of leaving.
     */
    override fun onBackPressed() {
        val view = rnDownloader
        if (view != null) {
            view.showCancelConfirmation()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateUI(savedInstanceState: Bundle?) {
        // The loading view that the loadingUI extra (retryCount) picks.
        ThreadUtils.runOnUiThread(androidx.camera.camera2.internal.i3(this, 5))
        ThreadUtils.runOnUiThread {
            rnDownloader?.showLoading()
        }
        SpLoggerHelper.log("[Acme DFM] DynamicFeatureLoadingActivity onCreateUI moduleNames = $moduleNames and bundleNames = $bundleNames")
        // report the start of loading together with the download type
        val traceId = joinNames()
        val labels = LabelMap().apply {
            put("type", "$downloadType")
        }
        FlowReporter.reportFlowEventWithLabels("dynamic_feature_loading_event", "dynamic_feature_loading_event_start", traceId, labels)
    }

    /**
     * Lists module names first, then bundle names, joined by commas; ["a"] and ["b","c"] give
     * "a,b,c". The start and retry flow reports both use this as their trace id.
     */
    fun joinNames(): String {
        return (moduleNames + bundleNames).joinToString(",")
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0)
    }

    /**
     * Handles status reports for the bundle session. On status 6 it shows an error, and in every
     * matching case it copies the report's progress into bundleProgress.
     */
    override fun onResponse2(apiResult: ApiResult<GetRNDownloadSessionStatusResponse>) {
        if (apiResult.error == DynamicFeaturesStatus.SUCCESS.value) {
            val response = apiResult.data as GetRNDownloadSessionStatusResponse
            response.run {
                // Bundle session is what we are looking for, not module.
                if (this@DynamicFeatureLoadingActivity.rnSessionId != this.rnSessionId) {
                    return
                }
                // download failed: no free storage left or a network error
                if (this.status == 6) {
                    // Only exactly 0 free bytes gives the storage error; any other amount of free
                    // space gives the network error.
                    if (StorageUtil.getAvailableStorageBytes() == 0L) {
                        showInsufficientStorageError(object: NetworkErrorView.RetryCallback {
                            override fun onRetry() {
                                retryDownload(this@DynamicFeatureLoadingActivity)
                            }
                        })
                    } else {
                        showNetworkError(object: NetworkErrorView.RetryCallback {
                            override fun onRetry() {
                                retryDownload(this@DynamicFeatureLoadingActivity)
                            }
                        })
                    }
                }
                // This also runs for status 6, after the error view has been queued, so the
                // progress still follows the report.
                bundleProgress = this.progress
                updateProgress()
            }
        } else {
            // A failed status request is shown as a network error too.
            showNetworkError(object: NetworkErrorView.RetryCallback {
                override fun onRetry() {
                    retryDownload(this@DynamicFeatureLoadingActivity)
                }
            })
        }
    }

    /**
     * Handles status reports for the module session and acts on the status value. 6 shows an
     * error, 5 and 7 complete or close the screen, 2 and 3 turn bytes into progress, 8 asks the
     * provider for a confirmation dialog, and 4 shows the installing state.
     */
    override fun onResponse(apiResult: ApiResult<GetDownloadSessionStatusResponse>) {
        if (apiResult.error == DynamicFeaturesStatus.SUCCESS.value) {
            val response = apiResult.data as GetDownloadSessionStatusResponse
            response.run {
                sessionStatus = this.status
                // Module session is what we are looking for, not bundle.
                if (this.sessionId != moduleSessionId) {
                    return
                }
                when (this.status) {
                    // download failed: error code -10 means no free storage left
                    6 -> {
                        // Every error code other than -10 shows the network error.
                        if (errorCode == -10) {
                            showInsufficientStorageError(object: NetworkErrorView.RetryCallback {
                                override fun onRetry() {
                                    retryDownload(this@DynamicFeatureLoadingActivity)
                                }
                            })
                        } else {
                            showNetworkError(object: NetworkErrorView.RetryCallback {
                                override fun onRetry() {
                                    retryDownload(this@DynamicFeatureLoadingActivity)
                                }
                            })
                        }
                    }
                    // Status 7 closes the screen without waiting for progress to reach 100. Status 5
                    // does too, except in a combined download, where it waits for the bundles.
                    5 -> {
                        if (downloadType == 2) {
                            moduleProgress = 100
                            updateProgress()
                        } else {
                            finish()
                        }
                    }
                    7 -> {
                        finish()
                    }
                    2, 3 -> {
                        // The check avoids dividing by 0. For example, 30000 of 120000 bytes gives
                        // 0.25 * 100 = 25. toInt truncates, so 119999 of 120000 gives 99, not 100.
                        if (totalBytesToDownload > 0) {
                            moduleProgress = ((bytesDownloaded.toDouble() / totalBytesToDownload) * 100).toInt()
                            updateProgress()
                        }
                    }
                    // the download needs the user's confirmation
                    8 -> {
                        // Hands the module session id and this activity to the provider's dialog.
                        DynamicFeaturesReactPackage.provider.showConfirmationDialog(moduleSessionId, this@DynamicFeatureLoadingActivity)
                    }
                    4 -> {
                        // Only the view changes here; the progress fields stay as they are.
                        ThreadUtils.runOnUiThread {
                            rnDownloader?.showInstalling()
                        }
                    }
                    else -> {

                    }
                }
            }
        } else {
            showNetworkError(object: NetworkErrorView.RetryCallback {
                override fun onRetry() {
                    retryDownload(this@DynamicFeatureLoadingActivity)
                }
            })
        }
    }

    /**
     * After the screen is gone, asks the provider for installed modules, RN bundles or both,
     * chosen by downloadType, with this activity as the callback for the answers.
     */
    override fun onDestroy() {
        super.onDestroy()
        when (downloadType) {
            0 -> {
                DynamicFeaturesReactPackage.provider.getInstalledModules(this)
            }
            1 -> {
                DynamicFeaturesReactPackage.provider.requestRnBundles(this)
            }
            2 -> {
                DynamicFeaturesReactPackage.provider.getInstalledModules(this)
                DynamicFeaturesReactPackage.provider.requestRnBundles(this)
            }
        }
    }

    /**
     * Both fields are read when the runnable runs on the UI thread, not when it is queued.
     * Finishing needs both to be exactly 100, so a module-only download closes through status 5 or
     * 7 in onResponse instead.
     */
    fun updateProgress() {
        ThreadUtils.runOnUiThread {
            rnDownloader?.progress = moduleProgress + bundleProgress
            if (moduleProgress == 100 && bundleProgress == 100) {
                finishWithDelay()
            }
        }
    }

    /**
     * Posting finish to the view gives the full bar 200 ms on screen before closing; with no view,
     * the screen finishes at once.
     */
    fun finishWithDelay() {
        rnDownloader?.let {
            it.postDelayed({
                finish()
            }, 200)
        } ?: finish()
    }

    /**
     * Both error methods log the names and queue an ErrorViewUpdater on the UI thread with their
     * own icon, title and message. Each caller here passes a callback whose retry runs
     * retryDownload.
     */
    fun showInsufficientStorageError(callback: NetworkErrorView.RetryCallback) {
        SpLoggerHelper.log("[Acme DFM] DynamicFeatureLoadingActivity showDFInsufficientStorageError moduleNames = $moduleNames and bundleNames = $bundleNames")
        ThreadUtils.runOnUiThread(ErrorViewUpdater(this, callback,
            R.drawable.ic_web_error_120,
            R.string.label_rn_insufficient_storage,
            R.string.text_rn_insufficient_storage_message))
    }

    fun showNetworkError(callback: NetworkErrorView.RetryCallback) {
        SpLoggerHelper.log("[Acme DFM] DynamicFeatureLoadingActivity showDFNetworkError moduleNames = $moduleNames and bundleNames = $bundleNames")
        ThreadUtils.runOnUiThread(ErrorViewUpdater(this, callback,
            R.drawable.ic_network_error,
            R.string.label_rn_network_error,
            R.string.text_rn_network_error_message))
    }

    companion object {
        /**
         * Starting value for the type, progress, status and session fields; as a downloadType it
         * selects a module-only download.
         */
        const val DEFAULT_STATE: Int = 0

        /**
         * Restarts the download chosen by downloadType. It shows loading, resets both progress
         * values, reports a retry flow event, then calls the provider with new callback objects
         * that write fresh session ids into the activity. Any other downloadType only resets and
         * reports.
         */
        fun retryDownload(activity: DynamicFeatureLoadingActivity) {
            ThreadUtils.runOnUiThread {
                activity.rnDownloader?.showLoading()
            }
            // Both values are reset even when only one kind is downloaded, and with both at 0 the
            // updateProgress call below cannot finish the screen.
            activity.moduleProgress = 0
            activity.bundleProgress = 0
            activity.updateProgress()

            SpLoggerHelper.log("[Acme DFM] DynamicFeatureLoadingActivity retryDownload moduleNames = ${activity.moduleNames} and bundleNames = ${activity.bundleNames}")
            // report the retry together with the download type
            val traceId = activity.joinNames()
            val labels = LabelMap().apply {
                put("type", "${activity.downloadType}")
            }
            FlowReporter.reportFlowEventWithLabels("dynamic_feature_loading_event", "dynamic_feature_loading_event_retry", traceId, labels)
            when (activity.downloadType) {
                // The reply goes to ModulesDownloadCallback, which stores moduleSessionId or marks
                // the modules done.
                0 -> {
                    DynamicFeaturesReactPackage.provider.downloadModules(
                        activity.moduleNames,
                        0,
                        activity.allowCellular,
                        ModulesDownloadCallback(activity),
                        DfQueryResponseListener()
                    )
                }
                1 -> {
                    DynamicFeaturesReactPackage.provider.cancelModuleSession(
                        activity.bundleNames,
                        0,
                        activity.allowCellular,
                        BundlesDownloadCallback(activity),
                        DfStatusResponseListener()
                    )
                }
                // The reply goes to ModulesAndBundlesCallback, which stores both session ids.
                2 -> {
                    DynamicFeaturesReactPackage.provider.startModuleSession(
                        activity.moduleNames,
                        activity.bundleNames,
                        0,
                        activity.allowCellular,
                        ModulesAndBundlesCallback(activity),
                        DfInstallResponseListener(),
                        null,
                        null
                    )
                }
            }
        }
    }
}
