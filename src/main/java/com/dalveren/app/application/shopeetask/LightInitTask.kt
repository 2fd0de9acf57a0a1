/*
 * Performs lightweight startup wiring: it sets up the toast manager and the logger, assigns
 * implementations to the photo picker SDK's static hooks, and registers providers with
 * ServiceRouter. Most steps are assignments or registrations that later lookups read. This task
 * therefore has to run before code that shows toasts, opens the photo picker, or asks
 * ServiceRouter for DialogProvider or ActivityStartChecker.
 */
package com.dalveren.app.application.shopeetask

import android.app.Application
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.photopicker.impl.LoadingDialogController
import com.dalveren.app.photopicker.impl.PhotoPickerFileImpl
import com.dalveren.app.photopicker.impl.PhotoPickerImpl
import com.dalveren.app.tracking.splogger.helper.SpLoggerInitializer
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.diff.VneIdFactory
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.design.toast.ToastHost
import com.dalveren.design.toast.ToastManager
import com.dalveren.sppvneidinterface.DialogProvider
import com.ixbevo.basesdk.api.activitystart.ActivityStartChecker
import com.ixbevo.merge_common.activitystart.ActivityStartTrackerProvider

class LightInitTask(application: ShopeeApplication) : BaseConfigTask("ShopeeLightInitTask", false, application) {
    override fun execute(processName: String) {
        val toastHost = ToastHost.DIALOG

        // The callbacks are registered on the application, so ToastManager receives the lifecycle
        // events of every activity.
        app.registerActivityLifecycleCallbacks(ToastManager.lifecycleCallbacksLazy.value)

        // Toasts shown without an explicit view type use the dialog host.
        ToastManager.defaultViewType = toastHost

        SpLoggerInitializer.initLogger(app, app.coreContext)

        val context = app
        val photoPickerFile = PhotoPickerFileImpl()
        val photoPickerImageProcessor = com.google.android.exoplayer2.extractor.g()
        val photoPickerLoadingDialogController = LoadingDialogController()
        val photoPicker = PhotoPickerImpl()
        val applicationContext = context.applicationContext
        if (applicationContext is Application) {
            val application: Application = applicationContext
        }
        androidx.core.content.res.PhotoPickerSDK.resizeImageApi = photoPickerFile
        androidx.core.content.res.PhotoPickerSDK.loadingController = photoPickerLoadingDialogController
        // The same PhotoPickerImpl instance serves as both the selection checker and the
        // screenshot policy.
        androidx.core.content.res.PhotoPickerSDK.selectionChecker = photoPicker
        androidx.core.content.res.PhotoPickerSDK.screenShotPolicy = photoPicker
        RegionDiffApiHolder.api

        // VneIdFactory is registered as the object itself, while the activity start provider below
        // is a new instance created here.
        ServiceRouter.registerClass(DialogProvider::class.java, VneIdFactory)

        ServiceRouter.registerClass(
            ActivityStartChecker::class.java,
            ActivityStartTrackerProvider()
        )
    }
}
