/*
 * The application class decides, from the process name, how much startup work each process does.
 * The early-return checks in attachBaseContext and onCreate leave the :push, :CoreService, :bank,
 * :safemode and :sync processes with little or no setup. The remaining process gets crash,
 * launch-timing and split-install setup in attachBaseContext, then initializeServices in onCreate
 * registers router factories and runs the startup task set. File, cache and preference lookups are
 * overridden to go through a timed path cache and an MMKV-backed factory. The user component is
 * kept under several names that installUserComponent sets together, and setupUserSession,
 * switchUserSession and logout rebuild it around a new UserInfo.
 */
package com.dalveren.app.application

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.os.UserManager
import android.text.TextUtils
import android.view.Choreographer
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.multidex.MultiDexApplication
import com.renreren.login.integration.splash.SplashActivity
import com.appsflyer.AppsFlyerLib
import com.facebook.util.ContextProvider
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.thread.ThreadManager
import com.ixtefen.reactpush.util.VersionComparator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.jakewharton.processphoenix.ProcessPhoenix
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.alpha.shopeetask.ShopeeLaunchTaskSet
import com.dalveren.alpha.shopeetask.ShopeeTaskFlags
import com.dalveren.alpha.shopeetask.ShopeeTaskRegistry
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.autotest.MethodTracingStarter
import com.dalveren.app.apm.launch.TraceMethodLaunchInfo
import com.dalveren.app.application.launch.LaunchCpuMonitor
import com.dalveren.app.application.launch.LaunchData
import com.dalveren.app.application.launch.LaunchFlags
import com.dalveren.app.application.shopeetask.CoreWarmUpTask
import com.dalveren.app.application.shopeetask.FirebaseInitTask
import com.dalveren.app.application.shopeetask.LaunchConfigStore
import com.dalveren.alpha.shopeetask.ShopeeTaskCallback
import com.dalveren.app.application.shopeetask.timing.LaunchTimingTask
import com.dalveren.app.application.shopeetask.StartupTracker
import com.dalveren.app.application.shopeetask.timing.TimingTracker
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.appuser.AppUserModule
import com.dalveren.app.appuser.AppUserComponentImpl
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.data.store.LoginPrefs
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.database.AppDatabase2
import com.dalveren.app.deeplink.LaunchTimeGate
import com.dalveren.app.dynamic.wrapper.DynamicDataStore
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.helper.DigestHelper
import com.dalveren.app.manager.FileManager
import com.dalveren.app.manager.file.FileCacheManager
import com.dalveren.app.mmkv.MmkvPrefsFactory
import com.dalveren.app.network.http.util.NetworkUtils2
import com.dalveren.app.react.ReactLoggerHolder
import com.dalveren.app.react.ReactManager
import com.dalveren.app.safemode.SafeModeManager
import com.dalveren.app.safemode.presentation.ui.SafeModeRecoverActivity
import com.dalveren.app.sdk.SDKManager
import com.dalveren.app.sdk.dagger2.SdkComponentImpl
import com.dalveren.app.security.AesCryptor
import com.dalveren.app.serviceimpl.FingerprintServiceImpl
import com.dalveren.app.util.CrashHandler
import com.dalveren.app.serviceimpl.SpLogServiceImpl
import com.dalveren.app.stability.SharedPreferencesFallback
import com.dalveren.app.startup.ShopeeUncaughtExceptionHandler
import com.dalveren.app.tracking.splogger.helper.SpLoggerInitializer
import com.dalveren.app.ui.auth2.loginstatus.LoginStatusRegistry
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.webview.WebViewCache
import com.dalveren.app.ui.webview.WebViewPool
import com.dalveren.app.util.CollectionUtil
import com.dalveren.app.util.ContextUtil
import com.dalveren.app.util.PathCache
import com.dalveren.app.util.ProcessUtil
import com.dalveren.app.util.StorageUtil
import com.dalveren.app.util.UrlHelper
import com.dalveren.app.util.diff.RegionDiffApi
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.encryptedpreference.prettysharedpreferences.EncryptedStringPreference
import com.dalveren.app.util.firebase.FirebaseCrashListener
import com.dalveren.app.util.firebase.FirebaseFinishNotifier
import com.dalveren.app.util.firebase.SetUserIdAction
import com.dalveren.app.util.provider.LazyProvider
import com.dalveren.app.util.sharedpref.SharedPreferencesProvider
import com.dalveren.cookiesmanager.CookieManagerHolder
import com.dalveren.core.context.BaseContext
import com.dalveren.core.context.ContextGuard
import com.dalveren.core.context.ContextHolder
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.dynamicdelivery.googleimpl.DynamicDeliveryProvider
import com.dalveren.core.mmkvimpl.MmkvDataStoreFactory
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.logger.factory.CachedLoggerFactory
import com.dalveren.logger.manager.LoggerManager
import com.dalveren.monitor.trace.Tracer
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.react.sdk.SlardarUtil
import com.dalveren.sdk.SdkRegistry
import com.dalveren.app.sdk.dagger2.AppContextHolder
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.threadpool.PoolType
import com.dalveren.threadpool.Task2
import com.dalveren.threadpool.TaskRequest
import com.dalveren.threadpool.TaskExecutor
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.merge_common.locale.AppRegion
import com.dalveren.app.util.diff.ActivityLifecycleServiceFactory
import com.dalveren.app.util.diff.ApmServiceFactory
import com.dalveren.app.util.diff.AppInfoServiceFactory
import com.dalveren.app.util.diff.AppUserServiceFactory
import com.dalveren.app.util.diff.AppsFlyerServiceFactory
import com.dalveren.app.util.diff.AuthStateServiceFactory
import com.dalveren.app.util.diff.AuthenticationServiceFactory
import com.dalveren.app.util.diff.DataTrackServiceFactory
import com.dalveren.app.util.diff.DelayedInstallServiceFactory
import com.dalveren.app.util.diff.ImageLoaderServiceFactory
import com.dalveren.app.util.diff.LaunchStateServiceFactory
import com.dalveren.app.util.diff.NotiServiceFactory
import com.dalveren.app.util.diff.ResourcesServiceFactory
import com.dalveren.app.util.diff.RouterServiceFactory
import com.dalveren.app.util.diff.SppInstallServiceFactory
import com.dalveren.app.util.diff.StartupServiceFactory
import com.ixbevo.merge_common.regiondiff.RegionDiffProvider
import com.ixbevo.merge_common.services.ActionCallback
import com.ixbevo.merge_common.services.ActivityLifecycleHook
import com.ixbevo.merge_common.services.AuthFlowController
import com.ixbevo.merge_common.services.CountdownController
import com.ixbevo.merge_common.services.CreationListener
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.ExternalLinkOpener
import com.ixbevo.merge_common.services.FingerPrintProvider
import com.ixbevo.merge_common.services.FeatureFlags
import com.ixbevo.merge_common.services.ImageLoader2
import com.ixbevo.merge_common.services.RefreshListener
import com.ixbevo.merge_common.services.ResourceLocalizer
import com.ixbevo.merge_common.services.ResultCallback
import com.ixbevo.merge_common.services.RetryListener
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.services.NavigationService
import com.ixbevo.merge_common.services.SecurityPromptManager
import com.ixbevo.merge_common.services.SessionStore
import com.ixbevo.merge_common.services.UserInfoProvider
import com.ixbevo.merge_common.services.VisibilityListener
import com.ixbevo.merge_common.services.WindowFocusListener
import com.ixbevo.merge_common.services.user.LogoutReason
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixbevo.message_center.handler.LiveActivityNotifier
import com.ixbevo.network.gateway.token.AuthCenter
import com.ixbevo.notification.UnreadMessageManager
import com.tencent.mmkv.MMKV
import text.LogHelper
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.Timer
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * One instance per process. attachBaseContext and onCreate publish it in the companion fields
 * (instance, context, appContext), so static helpers further down can reach it through
 * getInstance().
 */
open class ShopeeApplication : MultiDexApplication() {

    /**
     * Unset until setupUserSession runs; Java code reads the field as null until then. logout and
     * switchUserSession always leave it set.
     */
    lateinit var userComponent: AppUserComponent

    /** The user component, or null before setupUserSession (for Kotlin callers that run earlier). */
    val userComponentOrNull: AppUserComponent?
        get() = if (this::userComponent.isInitialized) userComponent else null

    /**
     * The user component, under the other names callers read it by (Java reads them as fields);
     * installUserComponent sets them all with userComponent.
     */
    lateinit var component: AppUserComponent

    /**
     * Like the other lateinit names, this is written only by installUserComponent. Reading it
     * earlier throws UninitializedPropertyAccessException instead of returning null.
     */
    lateinit var appComponent: AppUserComponent

    lateinit var appUserComponent: AppUserComponent

    lateinit var baseComponent: AppUserComponent

    /** Sets the user component under all its names. */
    fun installUserComponent(userComponent: AppUserComponent) {
        // All six names get the same reference in one call. A later setupUserSession, from a user
        // switch or a logout, moves them all to the new component together, so no name keeps
        // pointing at the old user.
        this.userComponent = userComponent
        component = userComponent
        appComponent = userComponent
        appUserComponent = userComponent
        baseComponent = userComponent
        applicationComponent = userComponent
    }

    /**
     * This name is also assigned only inside installUserComponent, on the last line of that
     * method.
     */
    lateinit var applicationComponent: AppUserComponent

    @JvmField
    var userInfo: UserInfo? = null

    /**
     * setupUserSession and logout read this with !!, so it must be set before either runs or they
     * throw NullPointerException. setupUserSession hands it to AppUserComponentImpl as the parent
     * of each new user component.
     */
    @JvmField
    var sessionHolder: ApplicationComponent? = null

    @JvmField
    var stateHolder: AppMarker? = null

    /**
     * Cache for getTheme. setTheme clears it so that the next getTheme call fetches the theme from
     * the superclass again.
     */
    @JvmField
    var theme: Resources.Theme? = null

    // Only the first application instance in the process owns the context holder
    @JvmField
    val contextHolder: ContextHolder? = if (ContextGuard.created.get()) {
        null
    } else {
        // The guard flag is raised before the holder is built, so any later application instance
        // in the same process sees it set and gets null here.
        ContextGuard.created.set(true)
        ContextHolder()
    }

    @JvmField
    val coreContext: BaseContext = run {
        // Evaluated only for its null check. When the guard was already set, contextHolder is null
        // and construction fails here with NullPointerException before coreContext is created.
        contextHolder!!
        ContextHolder.createContext("com.dalveren.app.application.ShopeeApplication", "app module")
    }

    /** coreContext (a field to Java), for the Java callers that read it through a getter. */
    fun getCoreContext(): BaseContext = coreContext

    /**
     * The tracker is shared by the once-per-second launch timer started in attachBaseContext and
     * the StartupTracker passed to the startup tasks in initializeServices.
     */
    @JvmField
    var launchTimingTracker: TimingTracker = TimingTracker()

    /**
     * True only while logout runs. It is raised at the start and lowered just before the optional
     * restart to the splash screen.
     */
    @JvmField
    var loggingOut = false

    /**
     * Lookups are cached by key "files_dir" for 43200 minutes (30 days). An entry stamped 10 days
     * ago returns its stored path without touching baseContext. One stamped 31 days ago leads to a
     * fresh baseContext.filesDir, which is then stored and persisted with the current time. Any
     * Throwable along the way is reported as non-fatal, and the answer falls back to
     * baseContext.filesDir.
     */
    final override fun getFilesDir(): File {
        val context = baseContext
        var filesDir: File
        try {
            // Runs on every call, before the enabled check, so PathCache must tolerate being
            // initialized many times.
            PathCache.init()
            if (!PathCache.enabled) {
                filesDir = context.filesDir
            } else {
                val cache = PathCache.cache
                val entry = cache["files_dir"]
                // 43200 minutes is 2,592,000,000 ms. The test is <=, so an entry exactly 30 days
                // old still counts as fresh.
                if (entry != null && System.currentTimeMillis() - entry.timestamp <= TimeUnit.MINUTES.toMillis(43200L)) {
                    return File(entry.path)
                }
                filesDir = context.filesDir
                // Only a non-null path is cached, so a failed platform lookup is retried on the
                // next call instead of being remembered.
                if (filesDir != null) {
                    val newEntry = PathCache.Entry("files_dir", filesDir.absolutePath, System.currentTimeMillis())
                    cache["files_dir"] = newEntry
                    PathCache.persist(newEntry)
                }
            }
        } catch (e: Throwable) {
            // Report first, then ask baseContext directly. If that second lookup also throws, the
            // exception leaves this method.
            LuBanMgr.getNonFatalTracker().report(e)
            filesDir = context.filesDir
        }
        return filesDir
    }

    /**
     * Same 30-day cache as getFilesDir, under the key "cache_dir". A fresh hit returns the stored
     * path without asking baseContext.
     */
    final override fun getCacheDir(): File {
        val context = baseContext
        var cacheDir: File
        try {
            PathCache.init()
            if (!PathCache.enabled) {
                cacheDir = context.cacheDir
            } else {
                val cache = PathCache.cache
                val entry = cache["cache_dir"]
                if (entry != null && System.currentTimeMillis() - entry.timestamp <= TimeUnit.MINUTES.toMillis(43200L)) {
                    return File(entry.path)
                }
                cacheDir = context.cacheDir
                if (cacheDir != null) {
                    val newEntry = PathCache.Entry("cache_dir", cacheDir.absolutePath, System.currentTimeMillis())
                    cache["cache_dir"] = newEntry
                    PathCache.persist(newEntry)
                }
            }
        } catch (e: Throwable) {
            LuBanMgr.getNonFatalTracker().report(e)
            cacheDir = context.cacheDir
        }
        return cacheDir
    }

    /**
     * The key is the type string, or the literal "null" when type is null. These keys share one
     * map with "files_dir" and "cache_dir". A null from the platform, such as unavailable external
     * storage, is returned but never cached.
     */
    final override fun getExternalFilesDir(type: String?): File? {
        val context = baseContext
        var externalFilesDir: File?
        try {
            PathCache.init()
            if (!PathCache.enabled) {
                externalFilesDir = context.getExternalFilesDir(type)
            } else {
                val key = type ?: "null"
                val cache = PathCache.cache
                val entry = cache[key]
                if (entry != null && System.currentTimeMillis() - entry.timestamp <= TimeUnit.MINUTES.toMillis(43200L)) {
                    externalFilesDir = File(entry.path)
                } else {
                    externalFilesDir = context.getExternalFilesDir(type)
                    if (externalFilesDir != null) {
                        val newEntry = PathCache.Entry(key, externalFilesDir.absolutePath, System.currentTimeMillis())
                        cache[key] = newEntry
                        PathCache.persist(newEntry)
                    }
                }
            }
        } catch (e: Throwable) {
            LuBanMgr.getNonFatalTracker().report(e)
            externalFilesDir = context.getExternalFilesDir(type)
        }
        return externalFilesDir
    }

    /**
     * Every preference lookup on this context, including the companion helpers getSharedPrefs and
     * getDefaultPreferences, goes to MmkvPrefsFactory. Note its argument order: mode, context,
     * name.
     */
    final override fun getSharedPreferences(name: String, mode: Int): SharedPreferences {
        return MmkvPrefsFactory.getSharedPreferences(mode, this, name)
    }

    /**
     * Tries two routes in turn. First comes the SharedPreferencesProvider hook, while that
     * provider's isApplicationContext flag is on. If that gives nothing, it uses the superclass
     * lookup, with or without a compatibility retry. The super calls go to the ContextWrapper
     * implementation and bypass the MMKV override above. The method can return null when every
     * route fails.
     */
    fun getPreferences(mode: Int, name: String): SharedPreferences? {
        var preferences: SharedPreferences? = null
        if (SharedPreferencesProvider.getInstance(getInstance()).isApplicationContext) {
            preferences = try {
                SharedPreferencesProvider.getInstance(getInstance()).getSharedPreferences(name, mode)
            } catch (e: Exception) {
                LuBanMgr.getNonFatalTracker().report(e, "Hook sp failed")
                // A failing hook turns its flag off, so every later call skips the provider and
                // goes to the framework lookup.
                SharedPreferencesProvider.getInstance(getInstance())
                    .isApplicationContext = false
                super.getSharedPreferences(name, mode)
            }
        }
        // Reached when the hook is off, when the provider returned null, or after the hook failed.
        // In that last case preferences is already set and this block is skipped.
        if (preferences == null) {
            // Only with this launch config switch on is a failing framework lookup retried and
            // backed by a fallback. With it off, errors from the lookup propagate to the caller.
            if (LaunchConfigStore.getInstance(getInstance())
                    .getBoolean("android_get_shared_preference_compat")
            ) {
                preferences = try {
                    super.getSharedPreferences(name, mode)
                } catch (e: Throwable) {
                    try {
                        // Retry with flag 0x10 cleared on the underlying context, then restore it
                        val context = ContextUtil.unwrapContext(this)
                        // The flag bit to clear is computed from one read of mFlags on the
                        // unwrapped base context. It is then written back through a second,
                        // separately resolved field handle.
                        val field = context.javaClass.getDeclaredField("mFlags")
                        field.isAccessible = true
                        val clearedFlags = field.getInt(context) and 0x10.inv()
                        val context1 = ContextUtil.unwrapContext(this)
                        val field1 = context1.javaClass.getDeclaredField("mFlags")
                        field1.isAccessible = true
                        field1.set(context1, clearedFlags)
                        // The finally block restores the bit even when the retried lookup throws.
                        // That exception then goes to the outer catch and on to the fallback.
                        val result = try {
                            super.getSharedPreferences(name, mode)
                        } finally {
                            val context2 = ContextUtil.unwrapContext(this)
                            val field2 = context2.javaClass.getDeclaredField("mFlags")
                            field2.isAccessible = true
                            // The restore ORs the bit into whatever mFlags holds at that moment,
                            // so the bit ends up set no matter what it was before the retry.
                            val restoredFlags = field2.getInt(context2) or 0x10
                            val context3 = ContextUtil.unwrapContext(this)
                            val field3 = context3.javaClass.getDeclaredField("mFlags")
                            field3.isAccessible = true
                            field3.set(context3, restoredFlags)
                        }
                        result
                    } catch (t: Throwable) {
                        // The last resort. If SharedPreferencesFallback also throws, the method
                        // returns null, so callers of getPreferences must handle null.
                        try {
                            SharedPreferencesFallback.openSharedPreferences(this, mode, name)
                        } catch (t2: Throwable) {
                            null
                        }
                    }
                }
            } else {
                preferences = super.getSharedPreferences(name, mode)
            }
        }
        return preferences
    }

    /**
     * onCreate calls this in the main process, and initOnHomeCreate calls it when no user
     * component exists yet. It fixes the EnvUtils values and maps service interfaces to factories
     * in ServiceRouter. It then picks the startup task set for the process kind and runs it, then
     * submits it with a StartupTracker. It ends by logging the elapsed milliseconds and closing
     * the application_start span.
     */
    fun initializeServices() {
        val timeStamp = System.currentTimeMillis()
        EnvUtils.buildType = "release"
        EnvUtils.region = "VN"
        EnvUtils.debugEnabled = true
        Logger2.logService = SpLogServiceImpl()
        // All registrations come before the startup tasks below run and are submitted, so anything
        // those tasks resolve from the router is already mapped.
        val router = ServiceRouter.instance
        router.registerClass(ActivityLifecycleHook::class.java, ActivityLifecycleServiceFactory)
        router.registerClass(WindowFocusListener::class.java, ApmServiceFactory)
        router.registerClass(UserInfoProvider::class.java, AppInfoServiceFactory)
        router.registerClass(CountdownController::class.java, AppUserServiceFactory)
        router.registerClass(RefreshListener::class.java, AppsFlyerServiceFactory)
        router.registerClass(FeatureFlags::class.java, AuthStateServiceFactory)
        router.registerClass(AuthFlowController::class.java, AuthenticationServiceFactory)
        router.registerClass(EventTracker::class.java, DataTrackServiceFactory)
        router.registerClass(ActionCallback::class.java, DelayedInstallServiceFactory)
        router.registerClass(ImageLoader2::class.java, ImageLoaderServiceFactory)
        router.registerClass(VisibilityListener::class.java, LaunchStateServiceFactory)
        router.registerClass(SessionStore::class.java, NotiServiceFactory)
        router.registerClass(ResourceLocalizer::class.java, ResourcesServiceFactory)
        router.registerClass(ScreenNavigator::class.java, RouterServiceFactory)
        // RouterServiceFactory serves two interfaces, ScreenNavigator and NavigationService.
        router.registerClass(NavigationService::class.java, RouterServiceFactory)
        router.registerClass(SecurityPromptManager::class.java, SppInstallServiceFactory)
        router.registerClass(CreationListener::class.java, StartupServiceFactory)
        // The region diff API is created and its SDK initialized before the four factories
        // registered next, which are created on the spot.
        RegionDiffApiHolder.api = RegionDiffApi(this, AppRegion.VN)
        RegionDiffApiHolder.api.initSdk(this)
        router.registerClass(ResultCallback::class.java, LoginHookServiceFactory())
        router.registerClass(ExternalLinkOpener::class.java, AntiRejectServiceFactory())
        router.registerClass(RegionDiffProvider::class.java, DiffServiceFactory())
        router.registerClass(RetryListener::class.java, SmartLinkServiceFactory())
        // Registered with a lambda that builds a FingerprintServiceImpl, not with a factory object
        // like the others.
        router.registerClass(FingerPrintProvider::class.java) { FingerprintServiceImpl() }

        // A match on any special process suffix makes this an "other" process. Every other process
        // is treated as "main".
        val isOtherProcess = ProcessUtil.SPECIAL_PROCESS_SUFFIXES.any { ProcessUtil.containsProcessName(it) }
        val currentProcessName = if (isOtherProcess) {
            "other"
        } else {
            "com.beeasy.toppay" == ProcessUtil.processName
            "main"
        }
        // Raises the priority of the thread running this method to THREAD_PRIORITY_AUDIO. If the
        // platform refuses, the failure is only logged.
        if (ProcessUtil.isToppayApp()) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
            } catch (e: Exception) {
                AppLogger.log("setPriority to THREAD_PRIORITY_AUDIO fail")
            }
        }
        // Copies five launch-monitor switches from LaunchConfigStore into fields of
        // androidx.appcompat.e, then sets its l field to true. An exception partway leaves the
        // earlier fields assigned, skips the later ones and l, and is swallowed.
        try {
            androidx.appcompat.e.h_3 = LaunchConfigStore.getInstance(this)
                .getBoolean("launch_monitor_broadcast_enable")
            androidx.appcompat.e.i = LaunchConfigStore.getInstance(this)
                .getBoolean("launch_monitor_message_enable")
            androidx.appcompat.e.j = LaunchConfigStore.getInstance(this)
                .getBoolean("launch_monitor_runnable_enable")
            androidx.appcompat.e.k = LaunchConfigStore.getInstance(this)
                .getBoolean("launch_monitor_lifecycle_enable")
            androidx.appcompat.e.g_3 = LaunchConfigStore.getInstance(this)
                .getBoolean("launch_monitor_service_enable")
            androidx.appcompat.e.l = true
        } catch (e: Exception) {
        }

        // "main" selects ShopeeLaunchTaskSet and "other" selects ShopeeTaskRegistry. The name is
        // lowercased before matching.
        val startupTask: ShopeeTaskCallback = when (currentProcessName.lowercase()) {
            "main" -> ShopeeLaunchTaskSet(this)
            "other" -> ShopeeTaskRegistry(this)
            else -> throw IllegalArgumentException("your process config is wrong")
        }
        // run() comes before submit(). submit receives the StartupTracker built on the shared
        // launchTimingTracker.
        startupTask.run()

        val startup = StartupTracker(this, launchTimingTracker)
        // ShopeeTaskFlags.submitting is true only for the duration of the submit call.
        ShopeeTaskFlags.submitting = true
        startupTask.submit(startup)
        ShopeeTaskFlags.submitting = false
        // The logged value is the milliseconds since this method began, taken from
        // System.currentTimeMillis.
        AppLogger.log(" needStartLaunchFramework : ${System.currentTimeMillis() - timeStamp}")
        // Records the launch point and ends the application_start span that onCreate opened with
        // its markStarted call.
        TraceMethodLaunchInfo.recordLaunchPoint()
        AspectTracker.markEnded(
            "application_start",
            "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#onApplicationOnCreateEnd",
        )
    }

    /**
     * The home screen starts the app's services when they were not started with the process
     * (HomeActivity.shouldInitApp); once started, they are not started again.
     */
    fun initOnHomeCreate() {
        // Whether userComponent is initialized serves as the marker that startup already happened.
        // Once a session is installed, this call does nothing.
        if (!this::userComponent.isInitialized) {
            initializeServices()
        }
    }

    /**
     * Any Exception from the platform bind is swallowed and reported as false, the same result as
     * a bind the system declined.
     */
    final override fun bindService(
        serviceintent: Intent,
        connection: ServiceConnection,
        i: Int,
    ): Boolean {
        try {
            return super.bindService(serviceintent, connection, i)
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Clearing the cached theme after super.setTheme makes the next getTheme fetch the theme with
     * the new resource applied.
     */
    final override fun setTheme(resid: Int) {
        super.setTheme(resid)
        theme = null
    }

    /**
     * The superclass theme is fetched once and reused until setTheme clears the cache.
     */
    final override fun getTheme(): Resources.Theme? {
        if (theme == null) {
            theme = super.getTheme()
        }
        return theme
    }

    /**
     * Executor variant of bindService. It also turns any Exception into false.
     */
    final override fun bindService(
        intent: Intent,
        flags: Int,
        executor: Executor,
        conn: ServiceConnection,
    ): Boolean {
        try {
            return super.bindService(intent, flags, executor, conn)
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * From Android R on, a null name for the UserManager class is replaced with
     * Context.USER_SERVICE. Every other class, and older releases, get the platform answer
     * unchanged.
     */
    final override fun getSystemServiceName(serviceClass: Class<*>): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val name: String? = super.getSystemServiceName(serviceClass)
            if (name == null && UserManager::class.java == serviceClass) Context.USER_SERVICE else name
        } else super.getSystemServiceName(serviceClass)
    }

    /**
     * Runs before onCreate. It opens launch spans, records start times and publishes the instance.
     * It then returns early for helper processes or does the main-process attach work. That work
     * covers config-driven features, safe-mode detection, CPU sampling, crash monitoring,
     * split-install wiring, logger setup and uncaught-exception handlers. The finally block always
     * closes the attach span and calls LuBanMgr.onAppAttachEnd for the main path, even when
     * something throws.
     */
    final override fun attachBaseContext(base: Context) {
        AspectTracker.markStarted(
            "Launch_Image_Local#Launch_Image_Remote#Launch_BE_Image_Local#Launch_BE_Image_Remote#Launch_Image_Timeout#User_Interact_Duration",
            "com/dalveren/app/application/ShopeeApplication#attachBaseContext",
        )
        AspectTracker.markStarted(
            "com/dalveren/app/application/ShopeeApplication.attachBaseContext",
            "com/dalveren/app/application/ShopeeApplication#attachBaseContext",
        )

        // Stores elapsed realtime into field m of androidx.appcompat.e before the base context is
        // attached.
        androidx.appcompat.e.m = SystemClock.elapsedRealtime()

        // Uptime at attach start, passed to onAppAttachStart next to the earlier class-load time
        // held in launchUptimeMillis.
        val startTime = SystemClock.uptimeMillis()
        E2eFlowReporter.launchStartTime = SystemClock.elapsedRealtime()
        LaunchTimeGate.launchStartMillis = System.currentTimeMillis()
        // Must come before anything that uses the base context. LaunchConfigStore and the path
        // overrides above both read through baseContext. Publishing the instance right after lets
        // getInstance() work from here on.
        super.attachBaseContext(base)
        instance = this
        context = this
        appContext = this

        // These helper-process returns happen before the try block. They close only the attach
        // span, and LuBanMgr.onAppAttachEnd is never called for them.
        if (ProcessUtil.containsProcessName(":push")) {
            AspectTracker.markEnded(
                "com/dalveren/app/application/ShopeeApplication.attachBaseContext",
                "com/dalveren/app/application/ShopeeApplication#attachBaseContext",
            )
            return
        }
        if (ProcessUtil.containsProcessName(":CoreService")) {
            AspectTracker.markEnded(
                "com/dalveren/app/application/ShopeeApplication.attachBaseContext",
                "com/dalveren/app/application/ShopeeApplication#attachBaseContext",
            )
            return
        }
        if (ProcessUtil.containsProcessName(":bank")) {
            AspectTracker.markEnded(
                "com/dalveren/app/application/ShopeeApplication.attachBaseContext",
                "com/dalveren/app/application/ShopeeApplication#attachBaseContext",
            )
            return
        }
        if (ProcessUtil.containsProcessName(":safemode")) {
            AspectTracker.markEnded(
                "com/dalveren/app/application/ShopeeApplication.attachBaseContext",
                "com/dalveren/app/application/ShopeeApplication#attachBaseContext",
            )
            return
        }
        if (ProcessUtil.containsProcessName(":sync")) {
            // The property read is a statement with no use of its value. It makes the JVM
            // initialize ReactLoggerHolder in the :sync process.
            ReactLoggerHolder.LOGGER
            AspectTracker.markEnded(
                "com/dalveren/app/application/ShopeeApplication.attachBaseContext",
                "com/dalveren/app/application/ShopeeApplication#attachBaseContext",
            )
            return
        }

        // This only ever turns AppLogger off. Nothing in this method turns it back on.
        if (LaunchConfigStore.getInstance(this).getBoolean("android_disable_bbapplogger_in_release")) {
            AppLogger.disabled = true
        }

        try {
            // A missing prefs object counts as false, so the first-frame callback is posted only
            // when the key is present and true.
            if (LaunchConfigStore.getInstance(this).prefs?.getBoolean("android_first_frame_sched_opt", false) ?: false) {
                Choreographer.getInstance().postFrameCallback(
                    HomepageFirstFrameCallback(
                        this,
                    ),
                )
            }
            // Starts the background read of SettingConfigStore and registers the crash listener.
            // Both run for every main-process launch, before the safe-mode check.
            preloadSettingConfig()
            addFirebaseCrashListener()

            // In a crash loop, a safe-mode event is reported and SafeModeRecoverActivity is
            // started. Startup is not stopped and goes on past this block.
            if (SafeModeManager.isCrashLoop(base)) {
                FlowReporter.reportFlowEvent(
                    "safemode_app",
                    "safemode_page_show",
                    null,
                )
                if (base != null) {
                    val intent = Intent(base, SafeModeRecoverActivity::class.java)
                    // The application's base context is not an Activity, so FLAG_ACTIVITY_NEW_TASK
                    // is added, as the platform requires when starting an activity from outside
                    // one.
                    if (base !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    base.startActivity(intent)
                }
            }

            // CPU sampling needs all three conditions: a vendor device, the isToppayApp process
            // and the config switch. If sampleHandler is null, the four messages (what codes 100,
            // 101, 103, 104) are skipped.
            if (LaunchCpuMonitor.isVendorDevice() &&
                ProcessUtil.isToppayApp() &&
                LaunchConfigStore.getInstance(
                    this,
                ).getBoolean("android_launch_get_cpuinfo")
            ) {
                val cpuMonitor = LaunchCpuMonitor.getInstance()
                cpuMonitor.running = true
                cpuMonitor.sampleHandler?.sendEmptyMessage(100)
                cpuMonitor.sampleHandler?.sendEmptyMessage(101)
                cpuMonitor.sampleHandler?.sendEmptyMessage(103)
                cpuMonitor.sampleHandler?.sendEmptyMessage(104)
            }

            // Crash monitoring is set up with the raw base context and this application, after the
            // safe-mode check and before the launch APIs are told that attach has started.
            LuBanMgr.initCrashMonitor(base, this)

            // Read from the companion, where it was captured when this class was initialized. That
            // is earlier than startTime above.
            val launchUptimeMillis = ShopeeApplication.launchUptimeMillis
            try {
                LuBanMgr.getLaunch2Api()?.onAppAttachStart(
                    base,
                    startTime,
                    launchUptimeMillis,
                )
                // Any Throwable from either launch API is ignored, so monitoring failures never
                // stop the attach.
                LuBanMgr.focusWindowApi.value?.onAppAttachStart(this, launchUptimeMillis)
            } catch (ignore: Throwable) { }

            // The warm-up goes to the IO pool only when the "launch_preload_sp" key is present and
            // true.
            if (LaunchConfigStore.getInstance(this).prefs?.getBoolean("launch_preload_sp", false) ?: false) {
                TaskExecutor.Holder.instance.execute(PoolType.IO, CoreWarmUpTask())
            }

            // The timer is created at most once per tracker. It runs LaunchTimingTask at once and
            // then every 1000 ms on its own non-daemon thread, and it is not cancelled here.
            if (ProcessUtil.isToppayApp()) {
                val tracker = launchTimingTracker
                if (tracker.timer == null) {
                    val timer = Timer("alpha launch timer")
                    tracker.timer = timer
                    timer.schedule(LaunchTimingTask(tracker), 0L, 1000L)
                }
            }

            AspectTracker.markStarted(
                "com/dalveren/app/react/modules/app/dynamicfeatures/DynamicFeatureHelper.onAppAttachBaseContext",
                "com/dalveren/app/react/modules/app/dynamicfeatures/DynamicFeatureHelper#onAppAttachBaseContext",
            )
            // A DynamicDeliveryProvider is built on each attach, but it is installed only when no
            // provider exists yet. Whichever provider is installed then gets
            // onContextAttached(this); refreshPlugins repeats just that call.
            val splitFactory = DynamicDeliveryProvider()
            if (androidx.appcompat.SplitInstallProvider.provider == null) {
                androidx.appcompat.SplitInstallProvider.provider = splitFactory
            }
            androidx.appcompat.SplitInstallProvider.provider!!.getDynamicFeatureLauncher().onContextAttached(this)
            // The React package gets a new DynamicFeaturesProvider on every attach, replacing any
            // earlier one.
            com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage.provider = com.dalveren.app.react.modules.app.dynamicfeatures.DynamicFeaturesProvider(this, null)
            AspectTracker.markEnded(
                "com/dalveren/app/react/modules/app/dynamicfeatures/DynamicFeatureHelper.onAppAttachBaseContext",
                "com/dalveren/app/react/modules/app/dynamicfeatures/DynamicFeatureHelper#onAppAttachBaseContext",
            )

            // The cached logger factory is installed only if LoggerManager has none. The :safemode
            // and :sync branches of onCreate follow the same pattern.
            val loggerFactory = CachedLoggerFactory()
            if (LoggerManager.factory == null) {
                LoggerManager.factory = loggerFactory
            }
            AppLogger.loggerManagerEnabled = true
            AppLogger.loggerFactoryEnabled = true

            try {
                // Copies "launch_monitor_provider_enable" into field f_3 of androidx.appcompat.e.
                // Errors are swallowed.
                androidx.appcompat.e.f_3 =
                    LaunchConfigStore.getInstance(this).getBoolean("launch_monitor_provider_enable")
            } catch (e: Exception) {
            }

            // The handler installed before this point is captured and passed to
            // ShopeeUncaughtExceptionHandler.
            val oldhandler = Thread.getDefaultUncaughtExceptionHandler()
            val handler = ShopeeUncaughtExceptionHandler(oldhandler)
            Thread.setDefaultUncaughtExceptionHandler(handler)
            // Known system exceptions are dropped before they reach the app's handler.
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

            ContextProvider.setContext(this)
        } finally {
            // Runs even when the main attach path throws. The exception still propagates once the
            // span is closed.
            LuBanMgr.onAppAttachEnd(base)
            AspectTracker.markEnded(
                "com/dalveren/app/application/ShopeeApplication.attachBaseContext",
                "com/dalveren/app/application/ShopeeApplication#attachBaseContext",
            )
        }
    }

    /**
     * First checks the process name. :push, :CoreService and :bank call super and return.
     * :safemode and :sync also set up logging, the MMKV data store and file storage. The main path
     * may start Firebase init in the background and informs the launch API. It returns before
     * super.onCreate in the :phoenix process; otherwise it calls initializeServices and requires
     * the user component to exist afterwards. LuBanMgr.onAppCreateEnd runs in the finally block on
     * every path after the helper-process returns.
     */
    override fun onCreate() {
        AspectTracker.markStarted(
            "total_launch_time#application_start#ApplicationViewDrawCompleteTime#First_Activity_Launch",
            "com/dalveren/app/application/ShopeeApplication#onCreate",
        )
        // Set again here, on top of attachBaseContext, so every process branch below can use
        // getInstance().
        instance = this
        if (ProcessUtil.containsProcessName(":push")) {
            super.onCreate()
            return
        }
        if (ProcessUtil.containsProcessName(":safemode")) {
            super.onCreate()
            val loggerFactory = CachedLoggerFactory()
            if (LoggerManager.factory == null) {
                LoggerManager.factory = loggerFactory
            }
            AppLogger.loggerManagerEnabled = true
            AppLogger.disabled = true
            AppLogger.loggerFactoryEnabled = true
            // In :safemode the data store factory is set before file storage and SpLogger are
            // initialized. The later two are given getInstance() and its coreContext.
            DataStoreProvider.setDataStoreFactory(MmkvDataStoreFactory(getInstance()))
            StorageUtil.initFileStorage(getInstance())
            SpLoggerInitializer.initLogger(getInstance(), getInstance().coreContext)
            return
        }
        if (ProcessUtil.containsProcessName(":sync")) {
            super.onCreate()
            ReactLoggerHolder.LOGGER
            StorageUtil.initStorageType(getInstance())
            // MMKV is initialized only when its root directory is unset, so an earlier
            // initialization in this process is left alone.
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(getInstance())
            }
            val loggerFactory = CachedLoggerFactory()
            if (LoggerManager.factory == null) {
                LoggerManager.factory = loggerFactory
            }
            AppLogger.loggerManagerEnabled = true
            AppLogger.disabled = true
            AppLogger.loggerFactoryEnabled = true
            DataStoreProvider.setDataStoreFactory(MmkvDataStoreFactory(getInstance()))
            StorageUtil.initFileStorage(getInstance())
            SpLoggerInitializer.initLogger(getInstance(), getInstance().coreContext)
            return
        }
        if (ProcessUtil.containsProcessName(":CoreService")) {
            super.onCreate()
            return
        }
        if (ProcessUtil.containsProcessName(":bank")) {
            super.onCreate()
            return
        }
        // Only the isToppayApp process with async Firebase init enabled gets here. poolType is
        // read back from cacheBuilder, which was just set to Cache, so the when falls to else and
        // FirebaseInitTask is submitted on the Cache pool.
        if (ProcessUtil.isToppayApp()) {
            if (FirebaseFinishNotifier.isAsyncInitEnabled()) {
                val cacheBuilder = TaskRequest<Any>()
                cacheBuilder.poolType = PoolType.Cache
                val poolType = cacheBuilder.poolType
                val singleBuilder = TaskRequest<Any>()
                singleBuilder.poolType = PoolType.Single
                val cpuBuilder = TaskRequest<Any>()
                cpuBuilder.poolType = PoolType.CPU
                val ioBuilder = TaskRequest<Any>()
                ioBuilder.poolType = PoolType.IO
                val builder = when (poolType) {
                    PoolType.Single -> singleBuilder
                    PoolType.CPU -> cpuBuilder
                    PoolType.IO -> ioBuilder
                    else -> cacheBuilder
                }
                builder.work = FirebaseInitTask(this)
                builder.submit()
            }
        }

        try {
            // Reads initialValue only for the side effects of that read. Any Throwable is ignored.
            MethodTracingStarter.initialValue
        } catch (ignore: Throwable) {
        }
        try {
            LuBanMgr.getLaunch2Api()?.onAppOnCreateStart(this)
        } catch (ignore: Throwable) {
        }
        try {
            TraceMethodLaunchInfo.recordLaunchPoint()
            AspectTracker.markEnded(
                "Launch_Provider",
                "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#onApplicationOnCreateStart",
            )
            // The process ProcessPhoenix uses while restarting skips super.onCreate and
            // initializeServices. The finally block still calls onAppCreateEnd.
            if (ProcessUtil.containsProcessName(":phoenix")) {
                return
            }

            super.onCreate()
            initializeServices()
            // Requires a user component once initializeServices returns; otherwise this lateinit
            // read throws. The monitor reference is evaluated only for its !! check.
            getInstance().userComponent!!.launchMonitorComponent().monitor!!
            androidx.appcompat.e.p()
        } finally {
            // Runs on every main-path exit, including the :phoenix return and any exception from
            // initializeServices.
            LuBanMgr.onAppCreateEnd(this)
        }
    }

    /**
     * Outside :CoreService and :bank, a configuration change re-applies the locale stored for the
     * user. A system locale change is therefore replaced by the user's saved locale.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (ProcessUtil.containsProcessName(":CoreService")) {
            return
        }
        if (ProcessUtil.containsProcessName(":bank")) {
            return
        }
        refreshLocale()
    }

    /**
     * Times super.onTrimMemory and, when LaunchData is enabled and has a map, adds {st, et, dur}
     * to the list for this level. The list is created on first use. Two calls at level 20 leave a
     * list of two objects under key 20. Exceptions are ignored, and no process is exempt.
     */
    final override fun onTrimMemory(level: Int) {
        val start = SystemClock.uptimeMillis()
        super.onTrimMemory(level)
        try {
            val end = SystemClock.uptimeMillis()
            val data = JsonObject()
            data.addProperty("st", start)
            data.addProperty("et", end)
            data.addProperty("dur", end - start)
            if (LaunchData.enabled) {
                val events = LaunchData.eventsById
                if (events != null) {
                    if (!events.containsKey(level)) {
                        events[level] = ArrayList()
                    }
                    events[level]?.add(data)
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Outside :CoreService and :bank, the pooled WebViews are dropped when the system reports low
     * memory.
     */
    final override fun onLowMemory() {
        super.onLowMemory()
        if (ProcessUtil.containsProcessName(":CoreService")) {
            return
        }
        if (ProcessUtil.containsProcessName(":bank")) {
            return
        }
        WebViewPool.pool.clear()
    }

    /**
     * Builds a new AppUserComponentImpl for the given user, under the application-level
     * sessionHolder, and installs it under every name. It then tells SlardarUtil about the user
     * change and passes a SHA-256 hex of the user id to Firebase Analytics. That happens at once
     * when fast lock is on; otherwise a SetUserIdAction waits in FirebaseFinishNotifier. A
     * UserSessionChangedTask is posted to a worker last.
     */
    fun setupUserSession(info: UserInfo) {
        val appComponent = sessionHolder!!
        val module = AppUserModule(info)
        installUserComponent(AppUserComponentImpl(module, appComponent))

        SlardarUtil.onUserChanged()
        // Only the hex digest of the id's string form leaves this method, never the raw user id.
        val userId = DigestHelper.sha256Hex(info.userId.toString())
        try {
            if (FirebaseFinishNotifier.isFastLockEnabled()) {
                FirebaseAnalytics.getInstance(getInstance()).setUserId(
                    userId,
                )
            } else {
                FirebaseFinishNotifier.addCallback(
                    SetUserIdAction(
                        userId,
                    ),
                )
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }

        ThreadPoolRunner.runOnWorker(com.facebook.appevents.UserSessionChangedTask(2))
    }

    /**
     * Clears the database cache and drops its helper before the new component is installed. It
     * then resets ReactManager and empties every live LazyProvider's cached value under that
     * provider's own lock. It rebuilds the SDK component from the new user component and marks the
     * next launch as a first launch.
     */
    fun switchUserSession(info: UserInfo) {
        AppDatabase2.getInstance().clearCache()
        AppDatabase2.getInstance()
        AppDatabase2.helper = null
        setupUserSession(info)
        ReactManager.getInstance().reset()
        // Entries whose referent is gone come back null from get() and are skipped. Live ones are
        // cleared one at a time while holding that provider's lock.
        for (ref in LazyProvider.instances) {
            val provider = ref.get()
            if (provider != null) {
                synchronized(provider) {
                    provider.cachedValue = null
                }
            }
        }
        VersionComparator.seen.clear()
        val sdkHolder = SDKManager.getInstance()
        val appUserComponent = getInstance().userComponent!!
        val sdkModule = AppContextHolder(getInstance())
        val sdkComponent = SdkComponentImpl(sdkModule, appUserComponent)
        sdkHolder.component = sdkComponent
        // Dagger's DoubleCheck.lazy memoizes the provider, so the get() below builds the SDK
        // modules once for this component.
        sdkHolder.componentProvider = dagger.internal.DoubleCheck.lazy(sdkComponent.sdkModulesProvider)
        androidx.biometric.g0.c(
            appUserComponent.sdkDependency(),
            "Cannot return null from a non-@Nullable component method",
        )
        SdkRegistry.modules = sdkHolder.componentProvider.get()
        // Set after the SDK modules are registered for the new user.
        LaunchFlags.firstLaunch = true
    }

    /**
     * Reports the logout and notifies listeners in Indonesia builds. It clears the auth token,
     * copies the old credentials into the history store and resets the web session. The old user's
     * token is blanked in the saved login list, and their login id is stored. It then replaces the
     * user with an empty UserInfo, clears LoginPrefs, the database cache and the activation store,
     * and installs a component for the empty user. Persisted dynamic keys and the unread counter
     * are cleared last; isRestart sends the app to the splash screen.
     */
    fun logout(isRestart: Boolean) {
        loggingOut = true
        FlowReporter.reportFlowEvent(
            "logout",
            FlowReporter.currentSource,
            null,
        )
        val context: Context = this@ShopeeApplication
        LiveActivityNotifier.Companion.LiveActivityNotificationUtils.cancelLiveActivityNotifications(this)
        // AppsFlyer's customer user id is set to an empty string, so later events carry no id.
        AppsFlyerLib.getInstance().setCustomerUserId("")

        if (EnvUtils.isIndonesia()) {
            LogHelper.logInfo("RefactorLogin", "onLogout")
            LogHelper.logInfo("IDLoginStatus", "onLogout")
            // Only Indonesia builds log these two lines and call every registered login-status
            // listener with LogoutReason.USER_LOGOUT.
            LoginStatusRegistry.listeners.forEach {
                it.onLogout(LogoutReason.USER_LOGOUT)
            }
        }
        AuthCenter.instance.clearToken()
        // The previous user id, password, Facebook token and Shopee token are copied into the
        // history store here, the password and Facebook token encrypted as LoginPrefs keeps them.
        // LoginPrefs is cleared further down, so these reads must stay ahead of that.
        val historyStore = sessionHolder!!.authPrefs
        val loginPrefs = LoginPrefs.getInstance()
        // When no user is stored, the default 0 is written as the last user id.
        historyStore.setLastUserId(loginPrefs.userId.get(0L) as Long)
        val lastUserPassword = EncryptedStringPreference(loginPrefs, loginPrefs.preferences, "password").get(null) as String?
        synchronized(historyStore) {
            // A null password reaches putString as null, which SharedPreferences treats as
            // removing "lastUserPW". Each write holds the history store's lock and is saved with
            // apply().
            historyStore.preferences.edit().putString("lastUserPW", lastUserPassword?.let { AesCryptor.encrypt(it) }).apply()
        }
        val lastUserFBToken = EncryptedStringPreference(loginPrefs, loginPrefs.preferences, "fbToken").get(null) as String?
        synchronized(historyStore) {
            historyStore.preferences.edit().putString("lastUserFBToken", lastUserFBToken?.let { AesCryptor.encrypt(it) }).apply()
        }
        val shopeeToken = loginPrefs.token.get(null)
        synchronized(historyStore) {
            historyStore.preferences.edit().putString("shopeeToken", shopeeToken).apply()
        }

        // Must run while the old user component is still installed, because clearWebSession reads
        // that component's config and OkHttp cookie jar.
        clearWebSession()

        val userStore = sessionHolder!!.userSession
        val userInfo = userStore.userInfo()
        val userLoginStore = sessionHolder!!.userLoginStore
        val userId = userInfo.userId
        // Only entries whose userId matches the current user lose their token. With saved entries
        // A(tok1) and B(tok2) and A logged in, the list becomes A("") and B(tok2).
        userLoginStore.loginDataPref.set(
            userLoginStore.loginDataPref.get().map {
                if (it.userId == userId) it.copy(token = "")
                else it
            },
        )
        // With no loginIdType, an empty name is passed to getLoginId. The login id is stored only
        // if that lookup returns one.
        val data = userLoginStore.getLoginData(userInfo.userId)
        if (data != null) {
            val loginId = userInfo.getLoginId(data.loginIdType?.name ?: "")
            if (loginId != null) {
                sessionHolder!!.storeN.setLoginId(loginId)
            }
        }
        // The empty UserInfo replaces the user in the store before LoginPrefs is cleared and
        // before the new component is built from it.
        val info = UserInfo()
        userStore.updateUserInfo(info)
        val clearedPrefs = LoginPrefs.getInstance()
        // The clear goes through LoginPrefs' own editor, and LoginPrefs.apply() saves it.
        clearedPrefs.getEditor().clear()
        clearedPrefs.apply()
        AppDatabase2.getInstance().clearCache()
        AppDatabase2.getInstance()
        AppDatabase2.helper = null
        SppActivateFlowManager.getInstance().clearStore()
        // From here on, every component name points at a component for the empty UserInfo, and its
        // hashed id goes to Firebase as for any user.
        setupUserSession(info)
        val persistMmkv = DynamicDataStore.persistMMKV
        if (persistMmkv != null) {
            // A worker task is posted with the persistent store only when it has keys. The key
            // list is read twice, once for the test and once for the log line.
            val keys = persistMmkv.allKeys()
            if (keys != null && keys.isNotEmpty()) {
                LogHelper.logInfo(
                    "DynamicDataStore",
                    "onLogout clear persist keys: " + persistMmkv.allKeys()?.toList(),
                )
                ThreadPoolRunner.runOnWorker(com.facebook.appevents.c(persistMmkv, 2))
            }
        }
        val notificationManager = UnreadMessageManager.instance.value
        LogHelper.logInfo("NotificationManager", "onLogout, clearUnreadMsgCount set to 0")
        // The in-memory count and its persisted key are both set to 0, so the badge stays cleared
        // after a restart.
        notificationManager.unreadCount = 0
        notificationManager.mmkv.value.edit().putInt("__notimsg__unread_count", 0).apply()
        loggingOut = false
        // isRetry is false here, so restartToSplash waits 2000 ms before restarting the process.
        if (isRestart) {
            restartToSplash(false, null, null)
        }
    }

    /**
     * Does nothing until an instance exists. Before setupUserSession the component is null, and
     * updateLocale then changes nothing.
     */
    fun refreshLocale() {
        if (instance == null) {
            return
        }
        updateLocale(this.resources, userComponentOrNull)
    }

    /**
     * Installs the split plugins into the application's context again, as attachBaseContext does
     * (the web view preload of the posted task n2 kind 7 rebuilds the application's asset paths);
     * nothing happens before a split component is set.
     * guess: "refresh" re-runs the split component's context hook.
     */
    fun refreshPlugins() {
        // The safe calls make this a no-op until attachBaseContext has installed a split provider.
        androidx.appcompat.SplitInstallProvider.provider?.getDynamicFeatureLauncher()?.onContextAttached(this)
    }

    companion object {
        /**
         * Volatile, so a thread reading it sees the latest write. attachBaseContext and onCreate
         * both write it.
         */
        @JvmField
        @Volatile
        var instance: ShopeeApplication? = null

        /** The application, as Java callers read it; set with instance. */
        @JvmField
        var context: ShopeeApplication? = null

        /**
         * Companion fields are static on this class, so this captures uptime when the class is
         * initialized. That is before the constructor and attachBaseContext run.
         */
        @JvmField
        var launchUptimeMillis = SystemClock.uptimeMillis()

        /**
         * The field's type allows nothing but a ShopeeApplication or null, so the first branch
         * runs exactly when instance is null. It tries restartToHome with the GlobalContext
         * context and then ends the process.
         */
        @JvmStatic
        fun getInstance(): ShopeeApplication {
            if (instance !is ShopeeApplication) {
                try {
                    restartToHome(me.lwn.library.globalcontext.GlobalContext.getContext())
                } catch (_: Throwable) {
                }

                System.exit(0)
                Process.killProcess(Process.myPid())
            }
            if (instance == null && me.lwn.library.globalcontext.GlobalContext.getContext() is ShopeeApplication) {
                instance = me.lwn.library.globalcontext.GlobalContext.getContext() as ShopeeApplication
                return instance!!
            }
            return instance!!
        }

        /**
         * The same application as getInstance(), under the shorter name many callers use.
         */
        @JvmStatic
        fun get(): ShopeeApplication = getInstance()

        /** The application's private preferences of that name (through getSharedPreferences). */
        @JvmStatic
        fun getSharedPrefs(name: String): SharedPreferences =
            getInstance().getSharedPreferences(name, Context.MODE_PRIVATE)

        /** The application, under the names callers read it by (a static field to Java); set with instance. */
        lateinit var appContext: ShopeeApplication

        /**
         * Each read calls getInstance() again, so it gives the same result and has the same
         * restart behaviour when no instance is set.
         */
        @JvmStatic
        val application: ShopeeApplication
            get() = getInstance()

        /**
         * Adds a new FirebaseCrashListener to crashListeners.a unless the contains test finds an
         * equal one, while holding crashListeners' lock. Any Throwable, including a missing class,
         * is logged and ignored.
         */
        @JvmStatic
        fun addFirebaseCrashListener() {
            try {
                val crashListeners = com.google.firebase.crashlytics.luban.CrashReportListeners.b_2.a
                val listener = FirebaseCrashListener()
                synchronized(crashListeners) {
                    if (!crashListeners.a.contains(listener)) {
                        crashListeners.a.add(listener)
                    }
                }
            } catch (e: Throwable) {
                AppLogger.logErrorWithCause("Add FirebaseCrashListener Exception", e)
            }
        }

        @JvmStatic
        fun preloadSettingConfig() {
            val cacheBuilder = TaskRequest<Any>()
            cacheBuilder.poolType = PoolType.Cache
            val poolType = cacheBuilder.poolType
            val singleBuilder = TaskRequest<Any>()
            singleBuilder.poolType = PoolType.Single
            val cpuBuilder = TaskRequest<Any>()
            cpuBuilder.poolType = PoolType.CPU
            val ioBuilder = TaskRequest<Any>()
            ioBuilder.poolType = PoolType.IO
            val builder = when (poolType) {
                PoolType.Single -> singleBuilder
                PoolType.CPU -> cpuBuilder
                PoolType.IO -> ioBuilder
                else -> cacheBuilder
            }
            builder.work = object : Task2<Any> {
                override fun onDoTask(): Any? {
                    SettingConfigStore.getInstance().config
                    return null
                }
            }
            builder.submit()
        }

        @JvmStatic
        fun restartToSplash(isRetry: Boolean, tabId: String?, toastTips: String?) {
            CyberEyeManager.reportImmediately()
            try {
                CookieSyncManager.getInstance().sync()
            } catch (e: Exception) {
            }
            if (isRetry) {
                // Reading the counter needs an installed user component, so a retry restart before
                // setupUserSession throws.
                if (getInstance().userComponent!!.storeN.retryCount == 2) {
                    getInstance().userComponent!!.storeN.retryCount = 0
                    return
                } else {
                    getInstance().userComponent!!.storeN.retryCount++
                }
            }
            val intent = Intent(getInstance(), SplashActivity::class.java)
            if (!TextUtils.isEmpty(tabId)) {
                intent.putExtra("tabId", tabId)
            }
            if (!TextUtils.isEmpty(toastTips)) {
                intent.putExtra("onOpenToast", toastTips)
            }
            // Assigned rather than added, so CLEAR_TOP is the only flag on the intent that
            // ProcessPhoenix receives.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (isRetry) {
                try {
                    ProcessPhoenix.triggerRebirth(getInstance(), intent)
                } catch (e: Exception) {
                }
            } else {
                ThreadManager.getInstance().postDelayed(
                    {
                        // The Tracer begin and end calls are made only when the delayed runnable
                        // runs on the main looper.
                        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
                        if (onMainThread) {
                            Tracer.begin(
                                "run",
                                "com/dalveren/app/application/ShopeeApplication\$1",
                                "runnable",
                            )
                        }
                        try {
                            ProcessPhoenix.triggerRebirth(getInstance(), intent)
                        } catch (e: Exception) {
                        }
                        if (onMainThread) {
                            Tracer.end(
                                "run",
                                "com/dalveren/app/application/ShopeeApplication\$1",
                                "runnable",
                            )
                        }
                    },
                    2000,
                )
            }
        }

        @JvmStatic
        fun restartToHome(context: Context?) {
            var context: Context? = context
            val application = HomeActivity.appInstance
            if (application != null) {
                context = application
            }
            if (context != null) {
                val intent = Intent(context, HomeActivity_::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                ProcessPhoenix.triggerRebirth(context, intent)
            }
        }

        @JvmStatic
        fun updateLocale(r: Resources, componnet: AppUserComponent?) {
            if (instance == null) {
                return
            }

            try {
                val newConfig =
                    r.configuration
                val locale =
                    componnet!!.storeN.locale
                val tmpLocale: Locale? =
                    UrlHelper.localeOf(newConfig)

                // Returns early when the configuration already has the stored locale. With en_US
                // in both, nothing is updated.
                if (tmpLocale != null && tmpLocale == locale) {
                    return
                }

                newConfig.setLocale(locale)
                r.updateConfiguration(
                    newConfig,
                    r.displayMetrics,
                )

                val appResources: Resources = com.dalveren.luban.common.utils.context.AppContext.context.resources
                // Compared by identity, so when r already is the application's resources, they are
                // not updated a second time.
                if (r !== appResources) {
                    val newAppConfig: Configuration =
                        appResources.configuration
                    newAppConfig.setLocale(locale)
                    appResources.updateConfiguration(
                        newAppConfig,
                        appResources.displayMetrics,
                    )
                }
                val appContext: Context? = com.dalveren.luban.common.utils.context.AppContext.context
                if (appContext != null) {
                    com.google.android.play.core.splitinstall.o0.b = appContext.resources
                }
            } catch (ignore: Throwable) {
            }
        }

        /**
         * A new account has logged in: the web session of the one before it goes (clearWebSession);
         * the login then writes the new account's cookies back.
         */
        @JvmStatic
        fun onNewLogin() = clearWebSession()

        /**
         * Resets the CSRF-cookie injection flag while the ccms toggle is on; it defaults to true.
         * It then keeps only the AC_CERT_D cookies held by the OkHttp cookie jar for the fixed URL
         * and wipes all WebView cookies. The kept cookies are written back by domain as
         * "name=value;" only, without path, expiry or secure attributes. Finally it deletes the
         * "webcache" directory and empties the WebView URL list, map and count.
         */
        @JvmStatic
        fun clearWebSession() {
            if (getInstance().userComponent!!.ccmsConfig
                    .getBoolean("spp_toggle-android", "reset_inject_csrf_cookie_flag", true)
            ) {
                NetworkUtils2.injectCsrfCookieFlag.set(false)
            }
            val cookieManager = CookieManager.getInstance()
            val httpCookies = mutableListOf<Cookie>()
            // Cookies that must survive the web session reset
            val keptCookieNames = Collections.singletonList("AC_CERT_D")
            val keptCookies = ArrayList<Cookie>()
            if (!TextUtils.isEmpty("https://mall.store.example/") && !CollectionUtil.isEmpty(keptCookieNames)) {
                try {
                    // toHttpUrlOrNull returns null for a malformed URL, and then no cookies are
                    // kept.
                    val url = "https://mall.store.example/".toHttpUrlOrNull()
                    if (url != null) {
                        for (cookie in getInstance().userComponent!!.okHttpClient.cookieJar.loadForRequest(url)) {
                            if (keptCookieNames.contains(cookie.name)) {
                                keptCookies.add(cookie)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failure while collecting is logged, and the reset goes on with whatever
                    // cookies were already collected.
                    com.tencent.mars.xlog.a_2.b("RequestUtil", e.message, e)
                }
            }
            httpCookies.addAll(keptCookies)
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            CookieSyncManager.getInstance().sync()
            // Runs after the removal and sync, so the kept cookies are re-added to a cookie store
            // that has just been emptied.
            for (cookie in httpCookies) {
                CookieManagerHolder.setCookie(
                    cookie.domain,
                    cookie.name + "=" + cookie.value + ";",
                )
            }
            CookieManagerHolder.syncCookies()
            FileCacheManager.delete(File(FileManager.instance.getPath("webcache", true)))
            val urls = WebViewCache.urls
            // Each WebViewCache collection is cleared under its own lock. The count is reset
            // inside the map's lock so that it stays consistent with the map.
            synchronized(urls) {
                urls.clear()
            }
            val map = WebViewCache.map
            synchronized(map) {
                map.clear()
                WebViewCache.count = 0
            }
        }

        @JvmStatic
        fun getDefaultPreferences(name: String): SharedPreferences {
            return getInstance().getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }
}
