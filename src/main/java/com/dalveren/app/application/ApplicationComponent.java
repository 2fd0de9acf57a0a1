/*
 * Declares the accessors through which app code reaches shared services, stores, network clients
 * and add-ons; an implementing component supplies every abstract method, and the interface holds
 * no state. Six default methods are second names that forward to an abstract accessor on each
 * call, so they return exactly what that accessor returns. The seventh default, getActivityState,
 * is the only one that skips the component and reads a static tracker from ToastManager.
 */
package com.dalveren.app.application;

import com.path.android.jobqueue.JobManager;
import com.dalveren.app.data.store.DeviceListStore;
import com.dalveren.app.data.store.NotificationSoundConfigStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.viewmodel.noti.ActionRequiredDeleteCache;
import com.dalveren.arch.network.NetworkService;

import okhttp3.OkHttpClient;

/**
 * Overriding a default alias instead of its target would let the two names return different
 * objects, so implementations override only the abstract targets.
 */
public interface ApplicationComponent {
    com.dalveren.addon.application.ApplicationAddon getApplicationAddon();

    com.dalveren.core.filestorage.FileStorage getFileStorage();

    com.dalveren.addon.asyncstorage.AsyncStoragePackage getAsyncStorage();

    com.dalveren.addon.statusbar.StatusBarAddon getStatusBar();

    com.dalveren.app.util.ClientStatsSyncManager getClientStatsSyncManager();

    com.dalveren.app.data.store.UserSession getUserSession();

    /**
     * Has the same declared type as getSecondaryRetrofit, so a caller gets the instance it wants
     * only by calling the right method; the compiler cannot catch a mix-up.
     */
    retrofit2.Retrofit getRetrofit();

    ShareConfigStore getShareConfigStore();

    com.dalveren.addon.firebasetracker.FirebaseTrackerAddon getFirebaseTracker();

    /**
     * AuthLayoutFactory reads this through the application's userComponent when building the auth
     * tutid service. If the component or the returned client is null, it builds a default
     * OkHttpClient, so that path tolerates a null here.
     */
    OkHttpClient getOkHttpClient();

    com.dalveren.app.react.modules.app.data.RnBundleInfoHolder getRnBundleInfoHolder();

    /** The network config store under its other name; see getNetworkStore. */
    default com.dalveren.arch.network.store.NetworkConfigStore getNetworkConfigStore() {
        return getNetworkStore();
    }

    NetworkService getNetworkService();

    com.dalveren.addon.inappreview.InAppReviewAddon getInAppReview();

    com.dalveren.app.application.lifecycle.ActivityLifecycleHub getActivityLifecycleHub();

    com.dalveren.addon.clipboard.ClipboardProvider getClipboard();

    com.dalveren.addon.bitracker.BITrackerAddon getBiTracker();

    com.dalveren.app.data.store.LocationPrefs getLocationPrefs();

    com.dalveren.addon.firebase_perf.FirebasePerfPackageBase getFirebasePerf();

    com.dalveren.addon.networkinfo.NetworkInfoPackage getNetworkInfo();

    com.dalveren.app.util.ClientInfoHelper getClientInfoHelper();

    /** The data bridge's transforms, one for the app. */
    com.dalveren.app.manager.DataBridgeManager getCacheManager();

    com.dalveren.addon.share.ShareAddon getShare();

    /**
     * Unlike most add-on accessors, this one returns the implementation class, so callers depend
     * on PermissionResult directly.
     */
    com.dalveren.addon.permissions.impl.PermissionResult getPermissions();

    ActionRequiredDeleteCache getActionRequiredDeleteCache();

    com.dalveren.addon.installedchecker.InstalledCheckerAddon getInstalledChecker();

    com.renvemex.network.app.client.TcpRetryPolicy getBeetalkClient();

    com.dalveren.addon.fileloader.FileLoaderAddon getFileLoader();

    com.dalveren.app.network.http.api.NotificationSoundApi getNotificationSoundApi();

    com.dalveren.app.util.TimeFormatUtil getTimeFormatUtil();

    com.dalveren.app.util.EventBusHelper getEventBusHelper();

    com.dalveren.app.ui.home.helper.StoreHolder getHomeHelper();

    com.dalveren.app.util.EventBusUtil getEventBusUtil();

    com.dalveren.addon.toast.ToastBridgeBase getToast();

    com.dalveren.addon.audiomanager.AudioManagerAddon getAudioManager();

    com.dalveren.addon.layoutinspector.LayoutInspectorAddon getLayoutInspector();

    DeviceListStore getDeviceListStore();

    /** The auth tutid addon under its other name; see getAuthTutId. */
    default com.dalveren.addon.authtutid.AuthTutidAddon getAuthTutid() {
        return getAuthTutId();
    }

    NotificationSoundConfigStore getNotificationSoundConfigStore();

    com.dalveren.app.manager.ServerConfigManager getServerConfigManager();

    com.dalveren.addon.location.LocationProvider getLocation();

    com.dalveren.app.data.store.StorageStatsStore getStorageStatsStore();

    com.dalveren.libdeviceinfo.DeviceInfo getDeviceInfo();

    com.dalveren.app.data.store.AuthPrefs getAuthPrefs();

    com.dalveren.addon.printer.PrinterAddon getPrinter();

    /**
     * Returns the concrete application subclass, not a plain Android Application, so callers can
     * read its fields such as coreContext and userComponent directly.
     */
    ShopeeApplication getApplication();

    com.dalveren.addon.application.ApplicationInfoProvider getApplicationInfoProvider();

    com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider getCommonErrorHandler();

    com.dalveren.addon.firebase_perf.FirebasePerfBridge getFirebasePerfBridge();

    com.dalveren.addon.filepreview.FilePreviewAddon getFilePreview();

    com.dalveren.addon.file.FileAddon getFile();

    com.dalveren.app.data.store.CoreDataStore getCoreDataStore();

    com.dalveren.addon.filepicker.FilePickerAddon getFilePicker();

    com.dalveren.addon.apminfofeatures.ApmInfoFeaturesProvider getApmInfoFeatures();

    /**
     * Target of the default navigator(); an implementation overrides this method only, and both
     * names keep returning the same object.
     */
    com.dalveren.navigator.Navigator getNavigator();

    /**
     * Callers read the navigator under this name too.
     */
    default com.dalveren.navigator.Navigator navigator() {
        return getNavigator();
    }

    com.dalveren.addon.phonenumber.PhoneNumberAddon getPhoneNumber();

    com.dalveren.app.application.lifecycle.AppLifecycleTracker getAppLifecycleTracker();

    com.dalveren.app.pushnotification.PushNotificationController getPushNotification();

    SettingConfigStore getSettingConfigStore();

    com.dalveren.app.data.store.PreferencesStore getPreferencesStore();

    com.dalveren.addon.digitalsignature.DigitalSignatureAddon getDigitalSignature();

    com.dalveren.addon.firebaseid.AbstractFirebaseIdAddon getFirebaseId();

    com.dalveren.addon.customeventfeatures.CustomEventFeaturesBase getCustomEventFeatures();

    /** The RN crash features addon under its other name; see getRncrashFeatures. */
    default com.dalveren.addon.rncrashfeatures.CrashFeaturesAddon getCrashFeatures() {
        return getRncrashFeatures();
    }

    com.dalveren.sharing.Sharing getSharing();

    UserLoginStore getUserLoginStore();

    /**
     * The other Retrofit accessor; nothing in the interface ties either one to a base URL, so only
     * the implementation decides which server each one talks to.
     */
    retrofit2.Retrofit getSecondaryRetrofit();

    com.dalveren.addon.actionsheet.ActionSheetAddon getActionSheet();

    com.dalveren.app.util.AnalyticsUserTracker getAnalyticsUserTracker();

    /** The TCP ping helper under its other name; see getTcp. */
    default com.dalveren.app.util.tcp.TcpPingHelper getTcpPingHelper() {
        return getTcp();
    }

    com.dalveren.addon.logger.LoggerPackage getLogger();

    JobManager getJobManager();

    com.dalveren.app.util.LoginStateHelper getLoginStateHelper();

    com.dalveren.app.util.NetworkUtil getNetworkUtil();

    com.dalveren.addon.coinanimation.CoinAnimationPackage getCoinAnimation();

    com.dalveren.addon.notify.bridge.NotifyBridge getNotifyBridge();

    com.dalveren.addon.shortcut.ShortcutPackageProvider getShortcut();

    com.dalveren.app.data.store.DeeplinkWhitelistStore getDeeplinkWhitelistStore();

    com.dalveren.app.ui.base.ActivityTracker getActivityTracker();

    /**
     * The foreground activity's state (currentActivity: the resumed activity created last), as the
     * tracker that the start-up registers for the toasts (LightInitTask) keeps it.
     */
    default com.dalveren.design.toast.ActivityTracker getActivityState() {
        // Static lookup: the result does not depend on the implementing component, so every
        // component returns the tracker that ToastManager holds at the time of the call.
        return com.dalveren.design.toast.ToastManager.getActivityTracker();
    }

    com.dalveren.addon.pfbmanager.PfbAddon getPfbManager();

    // Also implemented by both generated components (AppComponent, AppUserComponentImpl).
    com.dalveren.app.network.http.api.ContactApi getContactApi();

    /**
     * Target of getNetworkConfigStore; whatever this returns, null included, the other name
     * returns too, since nothing is cached.
     */
    com.dalveren.arch.network.store.NetworkConfigStore getNetworkStore();

    com.dalveren.app.network.tracking.TcpErrorTracker getTrackingAddon();

    /**
     * Target of getTcpPingHelper; override this one and both names follow.
     */
    com.dalveren.app.util.tcp.TcpPingHelper getTcp();

    /**
     * Target of getCrashFeatures; an override here changes both names at once.
     */
    com.dalveren.addon.rncrashfeatures.CrashFeaturesAddon getRncrashFeatures();

    com.dalveren.addon.screen.DeviceScreenPackage getScreenManager();

    /**
     * Target of getAuthTutid, whose name differs from this one only in the case of one letter;
     * callers may use either spelling and get the same addon.
     */
    com.dalveren.addon.authtutid.AuthTutidAddon getAuthTutId();

    /**
     * Target of getStoreN; both names return the same DeviceStore because the default forwards on
     * each call.
     */
    com.dalveren.app.data.store.DeviceStore getDeviceStore();

    /** The device store, under the name storeN that callers read it by. */
    default com.dalveren.app.data.store.DeviceStore getStoreN() {
        return getDeviceStore();
    }
}
