/*
 * Builds the set of JavaScript bridge modules and packages that a page hosted in an activity can
 * call, and hands it out as WebBridge.Options through the javax.inject Provider interface. The
 * class stores the host and one Provider per add-on, received through the constructor or the
 * static create factory, and calls none of them until Options are requested. Each get() first
 * resolves every add-on provider, then creates a new Options object and registers a fixed list of
 * modules built from host.activity. After that it registers the packages, most of them obtained
 * from each add-on's createBridge(host.activity), then appends the packages the plugin manager
 * returns and sets a listener bound to the host.
 */
package com.dalveren.app.activity

import androidx.camera.core.i0
import com.dalveren.addon.actionsheet.ActionSheetAddon
import com.dalveren.addon.application.ApplicationAddon
import com.dalveren.addon.authentication.AuthenticationPackageProvider
import com.dalveren.addon.authtutid.AuthTutidAddon
import com.dalveren.addon.biometricauth.BiometricAuthAddon
import com.dalveren.addon.biometricauth2.BiometricAuth2Provider
import com.dalveren.addon.bitracker.BITrackerAddon
import com.dalveren.addon.clipboard.ClipboardProvider
import com.dalveren.addon.coinanimation.CoinAnimationPackage
import com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider
import com.dalveren.addon.contactpicker.AbstractContactPickerProvider
import com.dalveren.addon.databridge.DataBridge
import com.dalveren.addon.datapoint.DataPointAddon
import com.dalveren.addon.datastore.DataStoreProvider
import com.dalveren.addon.digitalsignature.DigitalSignatureAddon
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesWebBridge
import com.dalveren.addon.file.FileAddon
import com.dalveren.addon.filedownloader.FileDownloaderAddon
import com.dalveren.addon.fileloader.FileLoaderAddon
import com.dalveren.addon.filepicker.FilePickerAddon
import com.dalveren.addon.filepreview.FilePreviewAddon
import com.dalveren.addon.firebase_perf.FirebasePerfPackageBase
import com.dalveren.addon.firebaseid.AbstractFirebaseIdAddon
import com.dalveren.addon.imagepicker.ImagePickerAddon
import com.dalveren.addon.inappreview.InAppReviewAddon
import com.dalveren.addon.installedchecker.InstalledCheckerAddon
import com.dalveren.addon.layoutinspector.LayoutInspectorAddon
import com.dalveren.addon.location.LocationAddon
import com.dalveren.addon.logger.LoggerPackage
import com.dalveren.addon.modeldownloader.ModelDownloaderAddon
import com.dalveren.addon.networkinfo.NetworkInfoPackage
import com.dalveren.addon.notify.bridge.NotifyBridge
import com.dalveren.addon.permissions.PermissionsProvider
import com.dalveren.addon.printer.PrinterAddon
import com.dalveren.addon.progress.ProgressAddon
import com.dalveren.addon.screen.DeviceScreenPackage
import com.dalveren.addon.screenshot.ScreenshotFeature
import com.dalveren.addon.shake.ShakeAddon
import com.dalveren.addon.share.ShareAddon
import com.dalveren.addon.statusbar.StatusBarAddon
import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider
import com.dalveren.addon.toast.ToastBridgeBase
import com.dalveren.addon.userinfo.UserInfoAddon
import com.dalveren.addons.call.CallAddon
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.app.react.modules.app.web.WebAuthnModuleProvider
import com.dalveren.app.util.AppConstants
import com.dalveren.app.web.bridge.modules.TrackEventModule
import com.dalveren.app.web2.bridge.configurepage.ConfigurePageBridge
import com.dalveren.app.web2.bridge.google.GooglePlayServicesAvailableModule
import com.dalveren.app.web2.bridge.imageuriconverter.ImageUriConverterModule
import com.dalveren.app.web2.bridge.luna.LunaModule
import com.dalveren.app.web2.bridge.navigate.HomeJumpBridge
import com.dalveren.app.web2.bridge.navigate.NavigateAppPathBridge
import com.dalveren.app.web2.bridge.navigate.NavigateBridge
import com.dalveren.app.web2.bridge.navigate.NavigateWebBridge
import com.dalveren.app.web2.bridge.otp.OtpModule
import com.dalveren.app.web2.bridge.reminder.AddReminderModule
import com.dalveren.app.web2.bridge.reminder.ReminderDeleteModule
import com.dalveren.sharing.Sharing
import com.dalveren.web.sdk.bridge.internal.WebBridge
import com.dalveren.web.sdk.bridge.module.googlepay.GooglePayAvailabilityBridge
import com.dalveren.web.sdk.bridge.module.googlepay.GooglePayRequestPaymentBridge
import com.dalveren.web.sdk.bridge.module.otp.OtpBridgeModule
import javax.inject.Provider

/**
 * The only state is the host and the injected providers, and get() writes to none of them. Calling
 * get() more than once therefore repeats the same steps and returns a separate Options object each
 * time. Whether the add-on instances inside are shared between calls depends only on what the
 * providers return.
 */
class WebBridgeProvider : Provider<WebBridge.Options> {
    /**
     * Every module and package in get() is built from host.activity, and the property is read at
     * build time, not at construction. The Options therefore carry whichever activity the host
     * exposes at the moment get() runs.
     */
    @JvmField val host : ActivityModule
    /**
     * Each Provider field below is stored as given and only dereferenced inside get(), so no
     * add-on is obtained while this object is being constructed. The field order matches the
     * constructor, the assignments and the create parameters, which keeps the four lists easy to
     * check against one another.
     */
    @JvmField val firebaseIdProvider : Provider<AbstractFirebaseIdAddon>
    @JvmField val screenProvider : Provider<DeviceScreenPackage>
    @JvmField val toastProvider : Provider<ToastBridgeBase>
    @JvmField val loggerProvider : Provider<LoggerPackage>
    @JvmField val permissionsProvider : Provider<PermissionsProvider>
    @JvmField val layoutInspectorProvider : Provider<LayoutInspectorAddon>
    @JvmField val coinAnimationProvider : Provider<CoinAnimationPackage>
    @JvmField val fileDownloaderProvider : Provider<FileDownloaderAddon>
    @JvmField val dataStoreProvider : Provider<DataStoreProvider>
    @JvmField val fileProvider : Provider<FileAddon>
    @JvmField val sharingProvider : Provider<Sharing>
    @JvmField val notifyBridgeProvider : Provider<NotifyBridge>
    @JvmField val statusBarProvider : Provider<StatusBarAddon>
    @JvmField val userInfoProvider : Provider<UserInfoAddon>
    @JvmField val clipboardProvider : Provider<ClipboardProvider>
    @JvmField val authenticationProvider : Provider<AuthenticationPackageProvider>
    @JvmField val authTutIdProvider : Provider<AuthTutidAddon>
    @JvmField val biTrackerProvider : Provider<BITrackerAddon>
    @JvmField val filePickerProvider : Provider<FilePickerAddon>
    @JvmField val filePreviewProvider : Provider<FilePreviewAddon>
    @JvmField val biometricAuthProvider : Provider<BiometricAuthAddon>
    @JvmField val biometricAuth2Provider : Provider<BiometricAuth2Provider>
    @JvmField val digitalSignatureProvider : Provider<DigitalSignatureAddon>
    @JvmField val fileLoaderProvider : Provider<FileLoaderAddon>
    @JvmField val locationProvider : Provider<LocationAddon>
    @JvmField val dataPointProvider : Provider<DataPointAddon>
    @JvmField val firebasePerfProvider : Provider<FirebasePerfPackageBase>
    @JvmField val modelDownloaderProvider : Provider<ModelDownloaderAddon>
    @JvmField val screenshotProvider : Provider<ScreenshotFeature>
    @JvmField val applicationProvider : Provider<ApplicationAddon>
    @JvmField val networkInfoProvider : Provider<NetworkInfoPackage>
    @JvmField val actionSheetProvider : Provider<ActionSheetAddon>
    @JvmField val imagePickerProvider : Provider<ImagePickerAddon>
    @JvmField val printerProvider : Provider<PrinterAddon>
    @JvmField val installedCheckerProvider : Provider<InstalledCheckerAddon>
    @JvmField val shareProvider : Provider<ShareAddon>
    @JvmField val contactPickerProvider : Provider<AbstractContactPickerProvider>
    @JvmField val systemAudioServiceProvider : Provider<SystemAudioServiceProvider>
    @JvmField val dataBridgeProvider : Provider<DataBridge>
    @JvmField val shakeProvider : Provider<ShakeAddon>
    @JvmField val progressProvider : Provider<ProgressAddon>
    @JvmField val inAppReviewProvider : Provider<InAppReviewAddon>
    @JvmField val commonErrorHandlerProvider : Provider<CommonErrorHandlerProvider>
    @JvmField val callProvider : Provider<CallAddon>

    /**
     * Takes the host plus 44 providers positionally. Every provider has a distinct type argument,
     * and javax.inject.Provider is invariant in Kotlin. So if two arguments are swapped, the call
     * fails to type-check instead of silently wiring the wrong add-on.
     */
    constructor(
        host: ActivityModule,
        firebaseIdProvider: Provider<AbstractFirebaseIdAddon>,
        screenProvider: Provider<DeviceScreenPackage>,
        toastProvider: Provider<ToastBridgeBase>,
        loggerProvider: Provider<LoggerPackage>,
        permissionsProvider: Provider<PermissionsProvider>,
        layoutInspectorProvider: Provider<LayoutInspectorAddon>,
        coinAnimationProvider: Provider<CoinAnimationPackage>,
        fileDownloaderProvider: Provider<FileDownloaderAddon>,
        dataStoreProvider: Provider<DataStoreProvider>,
        fileProvider: Provider<FileAddon>,
        sharingProvider: Provider<Sharing>,
        notifyBridgeProvider: Provider<NotifyBridge>,
        statusBarProvider: Provider<StatusBarAddon>,
        userInfoProvider: Provider<UserInfoAddon>,
        clipboardProvider: Provider<ClipboardProvider>,
        authenticationProvider: Provider<AuthenticationPackageProvider>,
        authTutIdProvider: Provider<AuthTutidAddon>,
        biTrackerProvider: Provider<BITrackerAddon>,
        filePickerProvider: Provider<FilePickerAddon>,
        filePreviewProvider: Provider<FilePreviewAddon>,
        biometricAuthProvider: Provider<BiometricAuthAddon>,
        biometricAuth2Provider: Provider<BiometricAuth2Provider>,
        digitalSignatureProvider: Provider<DigitalSignatureAddon>,
        fileLoaderProvider: Provider<FileLoaderAddon>,
        locationProvider: Provider<LocationAddon>,
        dataPointProvider: Provider<DataPointAddon>,
        firebasePerfProvider: Provider<FirebasePerfPackageBase>,
        modelDownloaderProvider: Provider<ModelDownloaderAddon>,
        screenshotProvider: Provider<ScreenshotFeature>,
        applicationProvider: Provider<ApplicationAddon>,
        networkInfoProvider: Provider<NetworkInfoPackage>,
        actionSheetProvider: Provider<ActionSheetAddon>,
        imagePickerProvider: Provider<ImagePickerAddon>,
        printerProvider: Provider<PrinterAddon>,
        installedCheckerProvider: Provider<InstalledCheckerAddon>,
        shareProvider: Provider<ShareAddon>,
        contactPickerProvider: Provider<AbstractContactPickerProvider>,
        systemAudioServiceProvider: Provider<SystemAudioServiceProvider>,
        dataBridgeProvider: Provider<DataBridge>,
        shakeProvider: Provider<ShakeAddon>,
        progressProvider: Provider<ProgressAddon>,
        inAppReviewProvider: Provider<InAppReviewAddon>,
        commonErrorHandlerProvider: Provider<CommonErrorHandlerProvider>,
        callProvider: Provider<CallAddon>
    ) {
        // Plain assignments with no calls, so building a WebBridgeProvider never triggers creation
        // of an add-on. That work is deferred entirely to get().
        this.host = host
        this.firebaseIdProvider = firebaseIdProvider
        this.screenProvider = screenProvider
        this.toastProvider = toastProvider
        this.loggerProvider = loggerProvider
        this.permissionsProvider = permissionsProvider
        this.layoutInspectorProvider = layoutInspectorProvider
        this.coinAnimationProvider = coinAnimationProvider
        this.fileDownloaderProvider = fileDownloaderProvider
        this.dataStoreProvider = dataStoreProvider
        this.fileProvider = fileProvider
        this.sharingProvider = sharingProvider
        this.notifyBridgeProvider = notifyBridgeProvider
        this.statusBarProvider = statusBarProvider
        this.userInfoProvider = userInfoProvider
        this.clipboardProvider = clipboardProvider
        this.authenticationProvider = authenticationProvider
        this.authTutIdProvider = authTutIdProvider
        this.biTrackerProvider = biTrackerProvider
        this.filePickerProvider = filePickerProvider
        this.filePreviewProvider = filePreviewProvider
        this.biometricAuthProvider = biometricAuthProvider
        this.biometricAuth2Provider = biometricAuth2Provider
        this.digitalSignatureProvider = digitalSignatureProvider
        this.fileLoaderProvider = fileLoaderProvider
        this.locationProvider = locationProvider
        this.dataPointProvider = dataPointProvider
        this.firebasePerfProvider = firebasePerfProvider
        this.modelDownloaderProvider = modelDownloaderProvider
        this.screenshotProvider = screenshotProvider
        this.applicationProvider = applicationProvider
        this.networkInfoProvider = networkInfoProvider
        this.actionSheetProvider = actionSheetProvider
        this.imagePickerProvider = imagePickerProvider
        this.printerProvider = printerProvider
        this.installedCheckerProvider = installedCheckerProvider
        this.shareProvider = shareProvider
        this.contactPickerProvider = contactPickerProvider
        this.systemAudioServiceProvider = systemAudioServiceProvider
        this.dataBridgeProvider = dataBridgeProvider
        this.shakeProvider = shakeProvider
        this.progressProvider = progressProvider
        this.inAppReviewProvider = inAppReviewProvider
        this.commonErrorHandlerProvider = commonErrorHandlerProvider
        this.callProvider = callProvider
    }

    /**
     * Works in fixed phases: resolve all providers, register the 14 activity-bound modules,
     * register the built-in packages, append plugin packages, set the listener. Moving a
     * provider's get() into a later phase changes when that add-on is obtained relative to the
     * others.
     */
    public override fun get(): WebBridge.Options {
        // All providers are resolved here, in field order, before the first addModule or
        // addPackage. If any provider throws, get() exits with that exception before any bridge is
        // registered, so no partly filled Options is returned.
        val firebaseIdAddon = firebaseIdProvider.get()
        val screenAddon = screenProvider.get()
        val toastAddon = toastProvider.get()
        val loggerAddon = loggerProvider.get()
        val permissionsAddon = permissionsProvider.get()
        val layoutInspectorAddon = layoutInspectorProvider.get()
        val coinAnimationAddon = coinAnimationProvider.get()
        val fileDownloaderAddon = fileDownloaderProvider.get()
        val dataStoreAddon = dataStoreProvider.get()
        val fileAddon = fileProvider.get()
        val sharing = sharingProvider.get()
        val notifyBridgeAddon = notifyBridgeProvider.get()
        val statusBarAddon = statusBarProvider.get()
        val userInfoAddon = userInfoProvider.get()
        val clipboardAddon = clipboardProvider.get()
        val authenticationAddon = authenticationProvider.get()
        val authTutIdAddon = authTutIdProvider.get()
        val biTrackerAddon = biTrackerProvider.get()
        val filePickerAddon = filePickerProvider.get()
        val filePreviewAddon = filePreviewProvider.get()
        val biometricAuthAddon = biometricAuthProvider.get()
        val biometricAuth2Addon = biometricAuth2Provider.get()
        val digitalSignatureAddon = digitalSignatureProvider.get()
        val fileLoaderAddon = fileLoaderProvider.get()
        val locationAddon = locationProvider.get()
        val dataPointAddon = dataPointProvider.get()
        val firebasePerfAddon = firebasePerfProvider.get()
        val modelDownloaderAddon = modelDownloaderProvider.get()
        val screenshotFeature = screenshotProvider.get()
        val applicationAddon = applicationProvider.get()
        val networkInfoAddon = networkInfoProvider.get()
        val actionSheetAddon = actionSheetProvider.get()
        val imagePickerAddon = imagePickerProvider.get()
        val printerAddon = printerProvider.get()
        val installedCheckerAddon = installedCheckerProvider.get()
        val shareAddon = shareProvider.get()
        val contactPickerAddon = contactPickerProvider.get()
        val systemAudioServiceAddon = systemAudioServiceProvider.get()
        val dataBridgeAddon = dataBridgeProvider.get()
        val shakeAddon = shakeProvider.get()
        val progressAddon = progressProvider.get()
        val inAppReviewAddon = inAppReviewProvider.get()
        val commonErrorHandlerAddon = commonErrorHandlerProvider.get()
        // This is the last provider call in get(). From here on, the add-ons used are exactly
        // these local values, and no provider is consulted again during this call.
        val callAddon = callProvider.get()

        // A new Options instance is created on every call, so modules or packages registered by an
        // earlier get() do not appear in this one.
        val builder = WebBridge.Options()

        // These 14 addModule calls build each module from host.activity alone, without any
        // injected add-on. Adding another module of this kind therefore needs no new field or
        // constructor parameter, only a line in this block.
        builder.addModule(NavigateWebBridge(host.activity))
        builder.addModule(ConfigurePageBridge(host.activity))
        builder.addModule(NavigateBridge(host.activity))
        builder.addModule(HomeJumpBridge(host.activity))
        // Besides the activity, this module receives a new OtpModule created on each get() call
        // rather than an injected instance. Two Options built by separate calls therefore hold
        // separate OtpModule objects.
        builder.addModule(OtpBridgeModule(host.activity, OtpModule()))
        builder.addModule(NavigateAppPathBridge(host.activity))
        builder.addModule(AddReminderModule(host.activity))
        builder.addModule(ReminderDeleteModule(host.activity))
        // Both Google Pay bridges take the same AppConstants.GOOGLE_PAY_ENVIRONMENT, so the
        // availability check and the payment request always target the same environment.
        builder.addModule(
            GooglePayAvailabilityBridge(host.activity, AppConstants.GOOGLE_PAY_ENVIRONMENT)
        )
        builder.addModule(
            GooglePayRequestPaymentBridge(host.activity, AppConstants.GOOGLE_PAY_ENVIRONMENT)
        )
        // The last four modules, like the navigation and reminder modules above, take only the
        // activity. Their relative order here matches the order of the addModule calls.
        builder.addModule(GooglePlayServicesAvailableModule(host.activity))
        builder.addModule(LunaModule(host.activity))
        builder.addModule(ImageUriConverterModule(host.activity))
        builder.addModule(TrackEventModule(host.activity))

        // Package registration starts here. 38 packages come from an add-on's
        // createBridge(host.activity) and seven are constructed directly in this method, giving 45
        // built-in packages per call. If the plugin manager returns 3 packages, the Options end up
        // with 48 in all.
        builder.addPackage(firebaseIdAddon.createBridge(host.activity))
        builder.addPackage(screenAddon.createBridge(host.activity))
        // The toast package is built directly around the resolved add-on rather than through
        // createBridge. Its constructor takes the add-on first and the activity second, the same
        // order as the progress package further down.
        builder.addPackage(com.dalveren.addon.toast.ToastWebPackage(toastAddon, host.activity))
        // The logger package is the nested LoggerWebBridgeProvider of LoggerPackage. Unlike the
        // toast and progress packages, it takes the activity first and the add-on second, so check
        // the argument order when editing these lines.
        builder.addPackage(LoggerPackage.LoggerWebBridgeProvider(host.activity, loggerAddon))
        builder.addPackage(permissionsAddon.createBridge(host.activity))
        builder.addPackage(layoutInspectorAddon.createBridge(host.activity))
        builder.addPackage(coinAnimationAddon.createBridge(host.activity))
        builder.addPackage(fileDownloaderAddon.createBridge(host.activity))
        builder.addPackage(dataStoreAddon.createBridge(host.activity))
        builder.addPackage(fileAddon.createBridge(host.activity))
        builder.addPackage(notifyBridgeAddon.createBridge(host.activity))
        builder.addPackage(statusBarAddon.createBridge(host.activity))
        builder.addPackage(userInfoAddon.createBridge(host.activity))
        builder.addPackage(clipboardAddon.createBridge(host.activity))
        builder.addPackage(authenticationAddon.createBridge(host.activity))
        builder.addPackage(authTutIdAddon.createBridge(host.activity))
        builder.addPackage(biTrackerAddon.createBridge(host.activity))
        builder.addPackage(filePickerAddon.createBridge(host.activity))
        builder.addPackage(filePreviewAddon.createBridge(host.activity))
        builder.addPackage(biometricAuthAddon.createBridge(host.activity))
        builder.addPackage(biometricAuth2Addon.createBridge(host.activity))
        builder.addPackage(digitalSignatureAddon.createBridge(host.activity))
        builder.addPackage(fileLoaderAddon.createBridge(host.activity))
        builder.addPackage(locationAddon.createBridge(host.activity))
        builder.addPackage(dataPointAddon.createBridge(host.activity))
        builder.addPackage(firebasePerfAddon.createBridge(host.activity))
        builder.addPackage(modelDownloaderAddon.createBridge(host.activity))
        builder.addPackage(screenshotFeature.createBridge(host.activity))
        builder.addPackage(applicationAddon.createBridge(host.activity))
        // Built directly from its fully qualified class name, activity first and add-on second,
        // the same order as the logger package.
        builder.addPackage(com.dalveren.addon.networkinfo.NetworkInfoWebPackage(host.activity, networkInfoAddon))
        builder.addPackage(actionSheetAddon.createBridge(host.activity))
        builder.addPackage(imagePickerAddon.createBridge(host.activity))
        builder.addPackage(printerAddon.createBridge(host.activity))
        // No injected provider backs this package. It is constructed from the activity alone on
        // every get() call, between the printer and installed-checker packages.
        builder.addPackage(DynamicFeaturesWebBridge(host.activity))
        builder.addPackage(installedCheckerAddon.createBridge(host.activity))
        builder.addPackage(shareAddon.createBridge(host.activity))
        builder.addPackage(contactPickerAddon.createBridge(host.activity));
        builder.addPackage(
            systemAudioServiceAddon.createBridge(
                host.activity
            )
        )
        builder.addPackage(dataBridgeAddon.createBridge(host.activity))
        builder.addPackage(shakeAddon.createBridge(host.activity))
        // The progress package is built directly like the toast package, with the add-on first and
        // the activity second.
        builder.addPackage(com.dalveren.addon.progress.ProgressWebModules(progressAddon, host.activity))
        builder.addPackage(inAppReviewAddon.createBridge(host.activity))
        // Constructed with no arguments: the only built-in package that receives neither the
        // activity nor an add-on.
        builder.addPackage(com.dalveren.addon.commonerrorhandler.EmptyBridge())
        // Built directly from the activity instead of coming from an injected provider, in the
        // same way as the dynamic-features package.
        builder.addPackage(WebAuthnModuleProvider(host.activity))
        // The last built-in package. Everything added after this comes from the plugin manager.
        builder.addPackage(callAddon.createBridge(host.activity))
        // Plugin packages are always appended after every built-in package. PluginManager2 is
        // called statically with the activity on each get(), and each element it returns is added
        // by its own addPackage call. An empty result adds nothing and leaves the built-in set
        // unchanged.
        PluginManager2.provideWebBridgePackages(host.activity).forEach {
            builder.addPackage(it)
        }

        // Listener bound to the hosting activity module
        builder.listener = i0(host)
        // The builder is returned unbuilt: the page builds its WebBridge from these options.
        return builder
    }

    public companion object {
        /**
         * Mirrors the constructor parameter for parameter and adds no checks or defaults. When an
         * add-on is introduced or removed, this list, the constructor, the fields and the
         * assignments must all change together.
         */
        @JvmStatic
        public fun create(
            host: ActivityModule,
            firebaseIdProvider: Provider<AbstractFirebaseIdAddon>,
            screenProvider: Provider<DeviceScreenPackage>,
            toastProvider: Provider<ToastBridgeBase>,
            loggerProvider: Provider<LoggerPackage>,
            permissionsProvider: Provider<PermissionsProvider>,
            layoutInspectorProvider: Provider<LayoutInspectorAddon>,
            coinAnimationProvider: Provider<CoinAnimationPackage>,
            fileDownloaderProvider: Provider<FileDownloaderAddon>,
            dataStoreProvider: Provider<DataStoreProvider>,
            fileProvider: Provider<FileAddon>,
            sharingProvider: Provider<Sharing>,
            notifyBridgeProvider: Provider<NotifyBridge>,
            statusBarProvider: Provider<StatusBarAddon>,
            userInfoProvider: Provider<UserInfoAddon>,
            clipboardProvider: Provider<ClipboardProvider>,
            authenticationProvider: Provider<AuthenticationPackageProvider>,
            authTutIdProvider: Provider<AuthTutidAddon>,
            biTrackerProvider: Provider<BITrackerAddon>,
            filePickerProvider: Provider<FilePickerAddon>,
            filePreviewProvider: Provider<FilePreviewAddon>,
            biometricAuthProvider: Provider<BiometricAuthAddon>,
            biometricAuth2Provider: Provider<BiometricAuth2Provider>,
            digitalSignatureProvider: Provider<DigitalSignatureAddon>,
            fileLoaderProvider: Provider<FileLoaderAddon>,
            locationProvider: Provider<LocationAddon>,
            dataPointProvider: Provider<DataPointAddon>,
            firebasePerfProvider: Provider<FirebasePerfPackageBase>,
            modelDownloaderProvider: Provider<ModelDownloaderAddon>,
            screenshotProvider: Provider<ScreenshotFeature>,
            applicationProvider: Provider<ApplicationAddon>,
            networkInfoProvider: Provider<NetworkInfoPackage>,
            actionSheetProvider: Provider<ActionSheetAddon>,
            imagePickerProvider: Provider<ImagePickerAddon>,
            printerProvider: Provider<PrinterAddon>,
            installedCheckerProvider: Provider<InstalledCheckerAddon>,
            shareProvider: Provider<ShareAddon>,
            contactPickerProvider: Provider<AbstractContactPickerProvider>,
            systemAudioServiceProvider: Provider<SystemAudioServiceProvider>,
            dataBridgeProvider: Provider<DataBridge>,
            shakeProvider: Provider<ShakeAddon>,
            progressProvider: Provider<ProgressAddon>,
            inAppReviewProvider: Provider<InAppReviewAddon>,
            commonErrorHandlerProvider: Provider<CommonErrorHandlerProvider>,
            callProvider: Provider<CallAddon>
        ): WebBridgeProvider {
            // Forwards every argument to the constructor in the same position. The type arguments
            // differ, so a misordered pair is rejected at compile time here as well.
            return WebBridgeProvider(
                host,
                firebaseIdProvider,
                screenProvider,
                toastProvider,
                loggerProvider,
                permissionsProvider,
                layoutInspectorProvider,
                coinAnimationProvider,
                fileDownloaderProvider,
                dataStoreProvider,
                fileProvider,
                sharingProvider,
                notifyBridgeProvider,
                statusBarProvider,
                userInfoProvider,
                clipboardProvider,
                authenticationProvider,
                authTutIdProvider,
                biTrackerProvider,
                filePickerProvider,
                filePreviewProvider,
                biometricAuthProvider,
                biometricAuth2Provider,
                digitalSignatureProvider,
                fileLoaderProvider,
                locationProvider,
                dataPointProvider,
                firebasePerfProvider,
                modelDownloaderProvider,
                screenshotProvider,
                applicationProvider,
                networkInfoProvider,
                actionSheetProvider,
                imagePickerProvider,
                printerProvider,
                installedCheckerProvider,
                shareProvider,
                contactPickerProvider,
                systemAudioServiceProvider,
                dataBridgeProvider,
                shakeProvider,
                progressProvider,
                inAppReviewProvider,
                commonErrorHandlerProvider,
                callProvider
            )
        }
    }
}
