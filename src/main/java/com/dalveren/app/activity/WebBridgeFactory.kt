/*
 * Builds a WebBridge for one activity by filling a fresh WebBridge.ModuleRegistry and wrapping it.
 * The registry gets four kinds of entries in a fixed order: handlers put under literal names,
 * modules added through addModule, modules supplied by PluginManager2, and bridge packages made
 * from the injected addons. The class is itself a javax.inject Provider<WebBridge>: it holds the
 * ActivityModule plus one Provider per addon and resolves them only inside get(). The companion
 * create builds the factory from the same arguments in the same order.
 */
package com.dalveren.app.activity

import com.dalveren.addon.actionsheet.ActionSheetAddon
import com.dalveren.addon.application.ApplicationAddon
import com.dalveren.addon.authentication.AuthenticationPackageProvider
import com.dalveren.addon.authtutid.AuthTutidAddon
import com.dalveren.addon.bitracker.BITrackerAddon
import com.dalveren.addon.biometricauth.BiometricAuthAddon
import com.dalveren.addon.biometricauth2.BiometricAuth2Provider
import com.dalveren.addon.clipboard.ClipboardProvider
import com.dalveren.addon.coinanimation.CoinAnimationPackage
import com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider
import com.dalveren.addon.commonerrorhandler.EmptyBridge
import com.dalveren.addon.contactpicker.AbstractContactPickerProvider
import com.dalveren.addon.databridge.DataBridge
import com.dalveren.addon.datapoint.DataPointAddon
import com.dalveren.addon.datastore.DataStoreProvider
import com.dalveren.addon.digitalsignature.DigitalSignatureAddon
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesWebBridge
import com.dalveren.addon.file.FileAddon
import com.dalveren.addon.filedownloader.FileDownloaderAddon
import com.dalveren.addon.fileloader.FileLoaderAddon
import com.dalveren.addon.fileloader.FileLoaderAddon.FileLoaderWebBridge
import com.dalveren.addon.filepicker.FilePickerAddon
import com.dalveren.addon.filepreview.FilePreviewAddon
import com.dalveren.addon.firebase_perf.FirebasePerfPackageBase
import com.dalveren.addon.firebaseid.AbstractFirebaseIdAddon
import com.dalveren.addon.firebasetracker.FirebaseTrackerAddon
import com.dalveren.addon.imagepicker.ImagePickerAddon
import com.dalveren.addon.inappreview.InAppReviewAddon
import com.dalveren.addon.inappreview.InAppReviewAddon.InAppReviewWebPackage
import com.dalveren.addon.installedchecker.InstalledCheckerAddon
import com.dalveren.addon.layoutinspector.LayoutInspectorAddon
import com.dalveren.addon.layoutinspector.LayoutInspectorAddon.LayoutInspectorWebProvider
import com.dalveren.addon.location.LocationAddon
import com.dalveren.addon.location.LocationAddon.LocationWebProvider
import com.dalveren.addon.logger.LoggerPackage
import com.dalveren.addon.logger.LoggerPackage.LoggerWebBridgeProvider
import com.dalveren.addon.mediabrowser.MediaBrowserPackageBase
import com.dalveren.addon.modeldownloader.ModelDownloaderAddon
import com.dalveren.addon.networkinfo.NetworkInfoPackage
import com.dalveren.addon.networkinfo.NetworkInfoWebPackage
import com.dalveren.addon.permissions.PermissionsProvider
import com.dalveren.addon.printer.PrinterAddon
import com.dalveren.addon.progress.ProgressAddon
import com.dalveren.addon.progress.ProgressWebModules
import com.dalveren.addon.screen.DeviceScreenPackage
import com.dalveren.addon.screenshot.ScreenshotFeature
import com.dalveren.addon.shake.ShakeAddon
import com.dalveren.addon.share.ShareAddon
import com.dalveren.addon.statusbar.StatusBarAddon
import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider
import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider.SystemAudioWebModuleProvider
import com.dalveren.addon.toast.ToastBridgeBase
import com.dalveren.addon.toast.ToastWebPackage
import com.dalveren.addon.userinfo.UserInfoAddon
import com.dalveren.addons.call.CallAddon
import com.dalveren.addons.esim.EsimAddon
import com.dalveren.addons.esim.EsimAddonV2
import com.dalveren.addons.esim.EsimWebHost
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.app.react.modules.app.web.WebAuthnModuleProvider
import com.dalveren.app.ui.auth2.captcha.PopWebViewModule
import com.dalveren.app.util.AppConstants
import com.dalveren.app.util.ListUtil
import com.dalveren.app.util.datapoint.module.WebDeviceInfoModule
import com.dalveren.app.web.bridge.WebBridge
import com.dalveren.app.web.bridge.modules.ActivityWebModule
import com.dalveren.app.web.bridge.modules.DeviceInfoModule
import com.dalveren.app.web.bridge.modules.NavigateAppModule
import com.dalveren.app.web.bridge.modules.SaveMediaToDeviceAlbumModule
import com.dalveren.app.web.bridge.modules.TrackEventModule
import com.dalveren.app.web.bridge.modules.loading.HideWebviewLoadingModule
import com.dalveren.app.web.bridge.modules.loading.ShowWebviewLoadingModule
import com.dalveren.app.web2.bridge.google.GooglePlayServicesAvailableModule
import com.dalveren.app.web2.bridge.imageuriconverter.ImageUriConverterModule
import com.dalveren.app.web2.bridge.luna.LunaModule
import com.dalveren.app.web2.bridge.navigate.ExternalLinkBridge
import com.dalveren.app.web2.bridge.navigate.NavigateAppPathBridge
import com.dalveren.app.web2.bridge.otp.OtpModule
import com.dalveren.app.web2.bridge.reminder.AddReminderModule
import com.dalveren.app.web2.bridge.reminder.ReminderDeleteModule
import com.dalveren.app.web2.bridge.share.ShareBridge
import com.dalveren.sharing.Sharing
import com.dalveren.web.sdk.bridge.module.googlepay.GooglePayAvailabilityBridge
import com.dalveren.web.sdk.bridge.module.googlepay.GooglePayRequestPaymentBridge
import com.dalveren.web.sdk.bridge.module.otp.OtpBridgeModule
import javax.inject.Provider

/**
 * Every constructor parameter except activityModule is a Provider, so building the factory
 * resolves no addon; each addon is fetched with get() only while a bridge is being assembled.
 * Every handler, module and package registered below receives activityModule.activity, so the
 * bridge is tied to that one activity.
 */
public class WebBridgeFactory(
  public val activityModule: ActivityModule,
  public val firebaseId: Provider<AbstractFirebaseIdAddon>,
  public val screen: Provider<DeviceScreenPackage>,
  public val toast: Provider<ToastBridgeBase>,
  public val logger: Provider<LoggerPackage>,
  public val permissions: Provider<PermissionsProvider>,
  public val layoutInspector: Provider<LayoutInspectorAddon>,
  public val coinAnimation: Provider<CoinAnimationPackage>,
  public val fileDownloader: Provider<FileDownloaderAddon>,
  public val dataStore: Provider<DataStoreProvider>,
  public val file: Provider<FileAddon>,
  public val sharing: Provider<Sharing>,
  public val statusBar: Provider<StatusBarAddon>,
  public val userInfo: Provider<UserInfoAddon>,
  public val clipboard: Provider<ClipboardProvider>,
  public val authentication: Provider<AuthenticationPackageProvider>,
  public val authTutId: Provider<AuthTutidAddon>,
  public val biTracker: Provider<BITrackerAddon>,
  public val filePicker: Provider<FilePickerAddon>,
  public val filePreview: Provider<FilePreviewAddon>,
  public val biometricAuth: Provider<BiometricAuthAddon>,
  public val biometricAuth2: Provider<BiometricAuth2Provider>,
  public val digitalSignature: Provider<DigitalSignatureAddon>,
  public val fileLoader: Provider<FileLoaderAddon>,
  public val location: Provider<LocationAddon>,
  public val dataPoint: Provider<DataPointAddon>,
  public val firebasePerf: Provider<FirebasePerfPackageBase>,
  public val modelDownloader: Provider<ModelDownloaderAddon>,
  public val screenshot: Provider<ScreenshotFeature>,
  public val application: Provider<ApplicationAddon>,
  public val networkInfo: Provider<NetworkInfoPackage>,
  public val actionSheet: Provider<ActionSheetAddon>,
  public val imagePicker: Provider<ImagePickerAddon>,
  public val printer: Provider<PrinterAddon>,
  public val installedChecker: Provider<InstalledCheckerAddon>,
  public val mediaBrowser: Provider<MediaBrowserPackageBase>,
  public val share: Provider<ShareAddon>,
  public val contactPicker: Provider<AbstractContactPickerProvider>,
  public val systemAudioService: Provider<SystemAudioServiceProvider>,
  public val dataBridge: Provider<DataBridge>,
  public val firebaseTracker: Provider<FirebaseTrackerAddon>,
  public val shake: Provider<ShakeAddon>,
  public val progress: Provider<ProgressAddon>,
  public val inAppReview: Provider<InAppReviewAddon>,
  public val commonErrorHandler: Provider<CommonErrorHandlerProvider>,
  public val call: Provider<CallAddon>,
  public val esim: Provider<EsimAddon>,
  public val esimDevice: Provider<EsimAddonV2>,
) : Provider<WebBridge> {
  // Each call builds a new registry, new handler objects and a new WebBridge; nothing is cached in
  // this class. Whether repeated calls see the same addon instances depends only on how each
  // injected Provider is bound, since get() is called on them again every time.
  public override fun `get`(): WebBridge {
    // The registry is local to this call and is handed to the WebBridge at the end, so two bridges
    // from this factory never share a registry object created here.
    val registry = WebBridge.ModuleRegistry()
    // Named entries go straight into registry.handlers with a literal key; that string is the only
    // place the name is chosen, so renaming it changes the key under which the module is stored.
    registry
        .handlers.put("addReminder", AddReminderModule(activityModule.activity))
    registry
        .handlers.put("deleteReminder", ReminderDeleteModule(activityModule.activity))
    // addModule gets no name from this code; how the module is keyed is decided inside
    // ModuleRegistry.addModule, not here.
    registry.addModule(ActivityWebModule(activityModule.activity))
    registry.addModule(SaveMediaToDeviceAlbumModule(activityModule.activity))
    registry.addModule(DeviceInfoModule(activityModule.activity))
    registry.addModule(NavigateAppModule(activityModule.activity))
    // A new OtpModule is created on every get() call and handed to OtpBridgeModule together with
    // the activity, so OTP state is not shared between bridges built by separate calls.
    registry
        .handlers.put("startListenForOtp", OtpBridgeModule(activityModule.activity, OtpModule()))
    registry
        .handlers.put("openExternalLink", ExternalLinkBridge(activityModule.activity))
    registry
        .handlers.put("uploadDeviceInfo", WebDeviceInfoModule(activityModule.activity))
    // The sharing Provider is resolved at this point, so a ShareBridge only exists for a bridge
    // that was actually built.
    registry
        .handlers.put("shareData", ShareBridge(activityModule.activity, sharing.get()))
    // navigateAppPath is the last literal-named handler before the plugin block; the entries below
    // it are put only after every plugin module has been put.
    registry
        .handlers.put("navigateAppPath", NavigateAppPathBridge(activityModule.activity))
    // start: provider PluginManager2
    val webBridgePackagesFromProvider = PluginManager2.provideWebBridgePackages(activityModule.activity)
    // takeUnless(ListUtil::isNullOrEmpty) returns null when the list is null or empty, and the
    // ?.run then skips the whole block, so a plugin manager that provides nothing adds no handlers
    // and causes no error.
    webBridgePackagesFromProvider.takeUnless(ListUtil::isNullOrEmpty)?.run {
      // Packages from the plugin manager are not passed to bridgePackage; instead each package's
      // modules list is unpacked and its modules are put into handlers one by one. A package whose
      // modules list is null or empty is skipped by the same takeUnless check.
      forEach { packageRegistry ->
        packageRegistry.modules.takeUnless(ListUtil::isNullOrEmpty)?.run {
          // The key comes from each module's own moduleName, not from a literal here. Because
          // these puts run after the first group of literal names and before the second, moving
          // this block changes which put runs last for any key shared between a plugin module and
          // a literal name.
          forEach { bridgeModule -> registry.handlers.put(bridgeModule.moduleName, bridgeModule) }
        }
      }
    }
    // end: provider PluginManager2
    registry
        .handlers.put("googlePayAvailability", GooglePayAvailabilityBridge(activityModule.activity,
            AppConstants.GOOGLE_PAY_ENVIRONMENT))
    // Both Google Pay bridges read the same AppConstants.GOOGLE_PAY_ENVIRONMENT value, so the
    // availability check and the payment request always use one environment setting, changed in
    // one constant.
    registry
        .handlers.put("googlePayRequestPayment", GooglePayRequestPaymentBridge(activityModule.activity,
            AppConstants.GOOGLE_PAY_ENVIRONMENT))
    // Like the other literal-named entries, this module is given only the activity and no injected
    // addon.
    registry
        .handlers.put("areGooglePlayServicesAvailable",
            GooglePlayServicesAvailableModule(activityModule.activity))
    registry
        .handlers.put("getLunaManagerValue", LunaModule(activityModule.activity))
    registry
        .handlers.put("convertToBase64", ImageUriConverterModule(activityModule.activity))
    // The hide and show loading modules are both added through addModule right after each other
    // and take only the activity.
    registry.addModule(HideWebviewLoadingModule(activityModule.activity))
    registry.addModule(ShowWebviewLoadingModule(activityModule.activity))
    // popWebView and trackEvent are the last two handlers put by name before registration switches
    // to bridge packages.
    registry
        .handlers.put("popWebView", PopWebViewModule(activityModule.activity))
    registry
        .handlers.put("trackEvent", TrackEventModule(activityModule.activity))
    // From here on, addons register whole bridge packages. The usual pattern is provider.get()
    // followed by createBridge(activity), so each addon builds its own package for this activity.
    registry
        .bridgePackage(firebaseId.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(screen.get().createBridge(activityModule.activity))
    // Toast is wrapped here in a ToastWebPackage with the addon first and the activity second,
    // rather than going through createBridge; the logger below takes the same two values in the
    // opposite order.
    registry
        .bridgePackage(ToastWebPackage(toast.get(), activityModule.activity))
    // LoggerWebBridgeProvider receives the activity first and the resolved LoggerPackage second.
    registry
        .bridgePackage(LoggerWebBridgeProvider(activityModule.activity, logger.get()))
    registry
        .bridgePackage(permissions.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(layoutInspector.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(coinAnimation.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(fileDownloader.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(dataStore.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(file.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(statusBar.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(userInfo.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(clipboard.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(authentication.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(authTutId.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(biTracker.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(filePreview.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(filePicker.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(biometricAuth.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(biometricAuth2.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(digitalSignature.get().createBridge(activityModule.activity))
    fileLoader.get()
    // fileLoader is resolved again here and its createBridge result is what gets registered.
    registry
        .bridgePackage(fileLoader.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(location.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(dataPoint.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(firebasePerf.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(modelDownloader.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(screenshot.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(application.get().createBridge(activityModule.activity))
    // NetworkInfoWebPackage is built directly from the activity and the resolved
    // NetworkInfoPackage, not through createBridge on the addon.
    registry
        .bridgePackage(NetworkInfoWebPackage(activityModule.activity, networkInfo.get()))
    registry
        .bridgePackage(actionSheet.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(imagePicker.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(printer.get().createBridge(activityModule.activity))
    // DynamicFeaturesWebBridge has no injected Provider in this class; it is built from the
    // activity alone on each call.
    registry
        .bridgePackage(DynamicFeaturesWebBridge(activityModule.activity))
    registry
        .bridgePackage(installedChecker.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(mediaBrowser.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(share.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(contactPicker.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(systemAudioService.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(dataBridge.get().createBridge(activityModule.activity))
    firebaseTracker.get()
    // FirebaseTrackerAddon.WebModule() is constructed with no arguments, so the registered package
    // receives neither the activity nor the addon instance from this code.
    registry
        .bridgePackage(FirebaseTrackerAddon.WebModule())
    registry
        .bridgePackage(shake.get().createBridge(activityModule.activity))
    // ProgressWebModules takes the resolved ProgressAddon first and the activity second.
    registry
        .bridgePackage(ProgressWebModules(progress.get(), activityModule.activity))
    registry
        .bridgePackage(inAppReview.get().createBridge(activityModule.activity))
    commonErrorHandler.get()
    // EmptyBridge() is constructed with no arguments and is registered as a bridge package.
    registry
        .bridgePackage(EmptyBridge())
    // WebAuthnModuleProvider, like DynamicFeaturesWebBridge, is built from the activity alone and
    // has no Provider field.
    registry
        .bridgePackage(WebAuthnModuleProvider(activityModule.activity))
    registry
        .bridgePackage(call.get().createBridge(activityModule.activity))
    // Two eSIM packages are registered: this one from EsimAddon through createBridge, and the next
    // one by wrapping EsimAddonV2 in an EsimWebHost with the activity.
    registry
        .bridgePackage(esim.get().createBridge(activityModule.activity))
    registry
        .bridgePackage(EsimWebHost(activityModule.activity, esimDevice.get()))
    // The registry is passed to WebBridge once it is complete, and the factory keeps no reference
    // to it, so any registration has to happen before this return.
    return WebBridge(registry)
  }

  // create passes its 49 arguments to the constructor in the same order, so adding or removing a
  // dependency means changing the constructor, this parameter list and the call below at the same
  // position.
  public companion object {
    @JvmStatic
    public fun create(
      activityModule: ActivityModule,
      firebaseId: Provider<AbstractFirebaseIdAddon>,
      screen: Provider<DeviceScreenPackage>,
      toast: Provider<ToastBridgeBase>,
      logger: Provider<LoggerPackage>,
      permissions: Provider<PermissionsProvider>,
      layoutInspector: Provider<LayoutInspectorAddon>,
      coinAnimation: Provider<CoinAnimationPackage>,
      fileDownloader: Provider<FileDownloaderAddon>,
      dataStore: Provider<DataStoreProvider>,
      file: Provider<FileAddon>,
      sharing: Provider<Sharing>,
      statusBar: Provider<StatusBarAddon>,
      userInfo: Provider<UserInfoAddon>,
      clipboard: Provider<ClipboardProvider>,
      authentication: Provider<AuthenticationPackageProvider>,
      authTutId: Provider<AuthTutidAddon>,
      biTracker: Provider<BITrackerAddon>,
      filePicker: Provider<FilePickerAddon>,
      filePreview: Provider<FilePreviewAddon>,
      biometricAuth: Provider<BiometricAuthAddon>,
      biometricAuth2: Provider<BiometricAuth2Provider>,
      digitalSignature: Provider<DigitalSignatureAddon>,
      fileLoader: Provider<FileLoaderAddon>,
      location: Provider<LocationAddon>,
      dataPoint: Provider<DataPointAddon>,
      firebasePerf: Provider<FirebasePerfPackageBase>,
      modelDownloader: Provider<ModelDownloaderAddon>,
      screenshot: Provider<ScreenshotFeature>,
      application: Provider<ApplicationAddon>,
      networkInfo: Provider<NetworkInfoPackage>,
      actionSheet: Provider<ActionSheetAddon>,
      imagePicker: Provider<ImagePickerAddon>,
      printer: Provider<PrinterAddon>,
      installedChecker: Provider<InstalledCheckerAddon>,
      mediaBrowser: Provider<MediaBrowserPackageBase>,
      share: Provider<ShareAddon>,
      contactPicker: Provider<AbstractContactPickerProvider>,
      systemAudioService: Provider<SystemAudioServiceProvider>,
      dataBridge: Provider<DataBridge>,
      firebaseTracker: Provider<FirebaseTrackerAddon>,
      shake: Provider<ShakeAddon>,
      progress: Provider<ProgressAddon>,
      inAppReview: Provider<InAppReviewAddon>,
      commonErrorHandler: Provider<CommonErrorHandlerProvider>,
      call: Provider<CallAddon>,
      esim: Provider<EsimAddon>,
      esimDevice: Provider<EsimAddonV2>,
    ): WebBridgeFactory = WebBridgeFactory(activityModule, firebaseId, screen, toast, logger,
        permissions, layoutInspector, coinAnimation, fileDownloader, dataStore, file, sharing,
        statusBar, userInfo, clipboard, authentication, authTutId, biTracker, filePicker,
        filePreview, biometricAuth, biometricAuth2, digitalSignature, fileLoader,
        location, dataPoint, firebasePerf, modelDownloader, screenshot, application,
        networkInfo, actionSheet, imagePicker, printer, installedChecker, mediaBrowser,
        share, contactPicker, systemAudioService, dataBridge, firebaseTracker, shake,
        progress, inAppReview, commonErrorHandler, call, esim, esimDevice)
  }
}
