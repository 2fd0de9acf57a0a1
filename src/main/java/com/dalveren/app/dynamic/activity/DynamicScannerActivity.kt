/*
 * Hosts a dynamic-template scanner page on top of DynamicBaseActivity, with ScannerViewModel as
 * its view model. Each resume restarts the camera view when flagged, resets the page's flash flag
 * in DynamicEngine, re-renders the template root and starts scanning. The camera permission result
 * either re-renders and scans, or shows a go-to-settings dialog. Image picks suspend on the
 * pendingPick continuation, which onActivityResult resumes with success or error and then clears.
 * The companion keeps a weak reference to the last created instance, so the shared
 * scannerWrapper's refresh controller can re-render the live page.
 */
package com.dalveren.app.dynamic.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.camera.camera2.internal.i3
import androidx.camera.camera2.internal.w0
import androidx.lifecycle.ViewModelProvider
import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.dynamic.template.TemplateMetrics
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.addon.imagepicker.ImageDataResult
import com.dalveren.addon.imagepicker.ImagePickerResult
import com.dalveren.app.dynamic.activity.viewmodel.DynamicScannerTracker
import com.dalveren.app.dynamic.activity.viewmodel.ScannerViewModel
import com.dalveren.app.dynamic.wrapper.BaseDynamicWrapper
import com.dalveren.app.dynamic.wrapper.ImagePickerWrapper
import com.dalveren.app.dynamic.wrapper.PhotoPickerHandler
import com.dalveren.app.helper.PermissionHelper
import com.dalveren.app.react.protocol.ImageData
import com.dalveren.app.util.ProcessUtil
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.app.util.theme.ThemeUtils
import com.dalveren.app.web.WebRegister
import com.dalveren.app.react.protocol.PopData
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.dalnezo.common.util.PermissionUtils
import com.dalveren.video.feedvideolibrary.report.ReportParams
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.dynamic.actions.DURefreshAction
import com.ixbevo.dynamic.actions.base.DynamicAction
import com.ixbevo.dynamic.base.ActionRegistry
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.render.view.ScannerView
import com.ixbevo.dynamic.utils.ViewRegistry
import com.ixbevo.dynamic.wrapper.RefreshController
import com.ixbevo.dynamic.wrapper.WrapperAction
import com.ixbevo.photopicker.PhotoPickerResult
import com.ixbevo.scan.hmsscan.CodeScanView
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class DynamicScannerActivity : DynamicBaseActivity() {
    /**
     * The page name is the companion's pageId, read lazily from a string resource once and shared
     * by every instance.
     */
    override fun getPageName(): String = pageId

    override val trackingPageName: String
        get() = "shopee_pay_as_scanner_page"

    /**
     * Reports the time from viewModel.scanStartTime to now only when the start time is positive.
     * For example, a start of 1000 and a current time of 1450 report 450 ms. A zero start reports
     * nothing.
     */
    override fun onContentLaid() {
        // metric
        viewModel.scanStartTime.let {
            val cur = System.currentTimeMillis()
            if(it > 0) {
                TemplateMetrics.reportDuration("n_native_scanner_flow_duration", "scan_qr_page_flow", cur - it, "")
            }
        }
    }
    /**
     * This is resumed at most once, in onActivityResult for request 75 or 610, and nulled right
     * after. A CancellableContinuation throws if it is resumed twice, so a repeated result must
     * find null here.
     */
    var pendingPick: CancellableContinuation<ImagePickerResult<List<ImageDataResult>>>? = null
    /**
     * ViewModelProvider returns the same ScannerViewModel across configuration changes, so scan
     * state and start times survive recreation.
     */
    override val viewModel: ScannerViewModel by lazy { ViewModelProvider(this).get(ScannerViewModel::class.java) }

    // scanner
    var scannerResumed: Boolean = false
    var firstResume: Boolean = true
    /**
     * A null or empty value makes the denial dialog fall back to the camera-hint string resource.
     */
    var permissionRationale: String? = ""

    override fun onContentViewCreated(content: FrameLayout) {
        content.setBackgroundColor(Color.BLACK)
    }

    override fun onResume() {
        // activeScanView is a weak reference. A cleared reference, or a view that is not a
        // CodeScanView, yields null, and the restart below is skipped.
        val scanningView = (ScannerView.activeScanView?.get() as? CodeScanView)
        if (scannerResumed) {
            scanningView?.remoteView?.onStart()
            scannerResumed = false
        }
        super.onResume()
        // The flash flag is keyed by the view model's page id and forced off on every resume.
        DynamicEngine.putBoolean(viewModel.pageId, "is_flash_light_on", false)
        dynamicView?.getTemplate()?.renderRoot()
        // report
        if (firstResume) {
            ThreadManager2.getBackgroundHandler().postDelayed(i3(this, 4), 3000)
            firstResume = false
        } else {
            DynamicScannerTracker.trackOnView(this)
        }
        if(PermissionUtils.hasPermissions(this, arrayOf())) {
            viewModel.onStartScanning()
        }
        ThreadManager2.runWhenIdle(w0(this, 4))
    }


    override fun onStop() {
        super.onStop()
        Logger2.debug("DynamicScannerActivity", "native scanner page onStop appOnForeground: ${ProcessUtil.isAppInForeground(this)}")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request 2048 is handled. Only the first grant result is checked, and an empty
        // result array counts as a denial.
        if (requestCode == 2048) {
            val grant = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (!grant) {
                // 弹窗
                val permissionDesc = if (permissionRationale.isNullOrEmpty()) {
                    o0.t(R.string.sp_to_allow_camera_hint)
                } else {
                    permissionRationale
                }
                // The positive choice closes the scanner. The negative choice and permissionAction
                // only log, leaving the page open without scanning.
                PermissionHelper.showSettingsDialog(this, "", permissionDesc, object :
                    PermissionHelper.PermissionCallback {
                    override fun onPopupPositive() {
                        Logger2.info("DynamicScannerActivity", "scanner page showGotoSettingPermissionDialog user go to settings")
                        finish()
                    }

                    override fun onPopupNegative() {
                        Logger2.info("DynamicScannerActivity", "scanner page showGotoSettingPermissionDialog user cancel")
                    }

                    override fun permissionAction() {
                        Logger2.info("DynamicScannerActivity", "scanner page showGotoSettingPermissionDialog permissionAction")
                    }

                })
            } else {
                Logger2.info("DynamicScannerActivity", "scanner page onRequestPermissionsResult granted")
                // Re-rendering first lets the template reflect the granted permission before
                // scanning starts.
                dynamicView?.getTemplate()?.renderRoot()
                // report
                viewModel.onStartScanning()
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        Logger2.debug("DynamicScannerActivity", "native scanner page onBackPressed")
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.getInstance().overlayColor = ThemeUtils.resolveColor(0x40000000, this)
        // Set on every create, so the newest instance wins. The weak reference lets a destroyed
        // activity be collected even though the companion outlives it.
        instanceRef = WeakReference(this)
        // record metric
        viewModel.parseStartTs()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Maps each ImageData extra to an ImageDataResult with its uri, width and height. An
            // OK result with an intent is expected to carry the "IMAGE_DIMENSION_DATA" extra.
            75 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val imageData = data.getParcelableArrayListExtra<ImageData>("IMAGE_DIMENSION_DATA")!!
                    val result = mutableListOf<ImageDataResult>()
                    imageData.forEach {
                        val realUrl = it.uri
                        result.add(ImageDataResult(realUrl, it.width, it.height))
                    }
                    pendingPick?.resume(ImagePickerResult.ImagePickerSuccess(result))
                } else {
                    // Any non-OK result code or null intent resumes the waiting caller with an
                    // error carrying no cause.
                    pendingPick?.resume(ImagePickerResult.ImagePickerError(null) as ImagePickerResult<List<ImageDataResult>>)
                }
                pendingPick = null
            }

            // A missing extra and an empty list both become an error, so the caller cannot tell a
            // cancel from an empty pick.
            610 -> {
                val result =
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        data.getParcelableArrayListExtra<PhotoPickerResult>("KEY_PHOTO_PICKER_RESULT")?.map { picked ->
                            ImageDataResult(picked.filePath, picked.width, picked.height)
                        }
                    } else {
                        null
                    }
                if (result.isNullOrEmpty()) {
                    pendingPick?.resume(ImagePickerResult.ImagePickerError(null) as ImagePickerResult<List<ImageDataResult>>)
                } else {
                    pendingPick?.resume(ImagePickerResult.ImagePickerSuccess(result))
                }
                pendingPick = null
            }

            // Parses popData as JSON. When "shouldOpenGallery" is true, it finds the
            // "gallery_pick" view for this page and reads the action and argument tree stored as
            // its tags. It then runs the matching registered action. Any exception during parsing
            // or lookup is caught and logged, so the activity keeps running.
            1021 ->{
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        val str = WebRegister.GSON.fromJson(data.getStringExtra("popData"), PopData::class.java)
                        val shouldOpenGallery = (str.getDataAsJson().get("shouldOpenGallery"))
                        if (shouldOpenGallery?.getAsBoolean() == true) {
                            var node = ViewRegistry.findView(ViewRegistry.viewKey(pageName, "gallery_pick"))
                            var action = node?.getTag(R.id.tag_key_pick_and_extract_code_step)
                            var dataTree = node?.getTag(R.id.tag_key_view_model) as? ArgsBuilder
                            val duContext = dynamicView?.template?.duContext
                            // Both the template context and a typed DynamicAction are required. An
                            // action type with no entry in ActionRegistry is skipped silently by
                            // the safe call.
                            if (duContext != null  && action is DynamicAction && action.actionType != null) {
                                Logger2.info("DynamicScannerActivity", "scanner page onActivityResult open gallery")
                                ActionRegistry.actions[action.actionType!!]?.execute(duContext, action.getParams(), (action as DynamicAction).getCallback(), dataTree)
                            } else {
                                Logger2.warn("DynamicScannerActivity", "scanner page onActivityResult duContext or step is null")
                            }
                        }
                    } catch (ex: Exception) {
                        Logger2.error("DynamicScannerActivity", "handleResult Failed! e=$ex")
                    }

                }
            }

        }
    }

    companion object {

        @JvmField
        var instanceRef: WeakReference<DynamicScannerActivity>? = null
        val scannerPageId: Lazy<String> = lazy { o0.t(R.string.dynamic_scanner_page_id) }
        val pageId: String get() = scannerPageId.value
        val scannerPages = listOf("scanner_page")

        /**
         * Evaluated once per process. Below Android 13 (TIRAMISU) it is always false. Otherwise it
         * follows the feature toggle, which defaults to true.
         */
        val usePhotoPicker: Lazy<Boolean> = lazy { if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            false
        } else {
            FeatureToggle2.getToggleValue("scan_page_use_photo_picker", true)
        } }


        /**
         * One wrapper object serves every scanner instance. getTracker builds a new handler on
         * each call, choosing PhotoPickerHandler or ImagePickerWrapper from usePhotoPicker.
         */
        val scannerWrapper: BaseDynamicWrapper = object : BaseDynamicWrapper() {
            override fun getTracker(): WrapperAction {
                return if (usePhotoPicker.value) { PhotoPickerHandler() } else { ImagePickerWrapper() }
            }

            override fun refresh(): RefreshController {
                Logger2.info("DynamicScannerActivity", "scanner page wrapper refresh")
                // setItems and reset do nothing. startRefresh re-renders the last created instance
                // if it is still reachable, then reports success with an empty string even when no
                // instance is alive.
                return object: RefreshController {
                    override fun setItems(p0: String, p1: List<*>?) {
                    }

                    override fun reset() {
                    }

                    override fun startRefresh(p0: String, p1: RefreshController.RefreshCallback?) {
                        Logger2.info("DynamicScannerActivity", "scanner page silentRefresh")
                        instanceRef?.get()?.let {
                            it.dynamicView?.getTemplate()?.renderRoot()
                        }
                        p1?.onSuccess("")
                    }

                }
            }

            override fun getReportParams(): ReportParams {
                return ReportParams(0)
            }
        }
    }

}
