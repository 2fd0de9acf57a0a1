package com.ixbevo.dynamic.wrapper

import com.dalveren.app.dynamic.wrapper.BaseDynamicWrapper
import com.dalveren.app.dynamic.wrapper.DynamicAuthLauncher
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.dalveren.app.dynamic.wrapper.DynamicImageLoader
import com.dalveren.app.dynamic.wrapper.DynamicNavigator
import com.dalveren.app.dynamic.wrapper.PermissionRequest2
import com.dalveren.video.feedvideolibrary.report.ReportParams

internal class AccessKeyWrapper(accessKey: String, impl: BaseDynamicWrapper) {
    private val impl: DynamicHost = impl

    /**
     * Each getter calls impl on every read; nothing is cached here.
     */
    val primaryHandler: ConfigAccessor
        get() = impl.getSession()
    val secondaryHandler: StorageBridge
        get() = impl.getStorage()
    val tertiaryHandler: ValueResolver
        get() = impl.getValueResolver()
    /** Opens the pages a dynamic view navigates to (DynamicHost.getRequest gives it). */
    val navigator: DynamicNavigator
        get() = impl.getRequest()
    /** Picks an image and reads the QR code in it (DynamicHost.getTracker gives it). */
    val imagePicker: WrapperAction
        get() = impl.getTracker()
    /** Checks and asks for runtime permissions (DynamicHost.getSettings gives it). */
    val permissionRequest: PermissionRequest2
        get() = impl.getSettings()
    /** Refreshes the host's dynamic page (DynamicHost.refresh gives it). */
    val refreshController: RefreshController
        get() = impl.refresh()
    /** Starts auth verifications for the host's user (DynamicHost.getUser gives it). */
    val authLauncher: DynamicAuthLauncher
        get() = impl.getUser()
    /** The host's image loader (DynamicHost.getConfig gives it). */
    val imageLoader: DynamicImageLoader
        get() = impl.getConfig()
    /** The scanner's delegates, held in ReportParams (DynamicHost.getReportParams gives it). */
    val scanDependencies: ReportParams?
        get() = impl.getReportParams()
    /** The popups shown for this access key; a new popup clears the ones before it. */
    val host: PopupHost = PopupHost()
    /** Shows the confirmation alerts of this access key's nodes through host. */
    fun alertViewHandler(): AlertViewHandler = AlertViewHandler(host)
    /** Tells the host that a node changed the stored data: its page is refreshed as a whole. */
    val callback: DataChangeCallback
        get() = DataChangeCallback { impl.refresh().reset() }
    val coreHandler: DynamicBiTracker
        get() {
            // Every read of coreHandler clears impl's cache before returning the shared tracker.
            impl.clearCache()
            return DynamicBiTracker.INSTANCE
        }
}
