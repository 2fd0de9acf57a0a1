/*
 * Runs bundle syncs in a background Android service that first binds to RNMainService and builds
 * its sync pipeline from data read over that binder. Start intents carry a force flag. Before the
 * binder connects, the flag is queued in pendingSyncs. Once setUpSync has run, the queue is
 * replayed and later requests go straight to startSync. syncCount counts started syncs, and
 * stopIfIdle ends the whole process when the count returns to zero, but only when resumeDownload
 * is on. Logging stays silent until ready is set.
 */
package com.dalveren.app.react.sync

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Process
import android.text.TextUtils
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.track.ReactLoadTracker
import com.ixtefen.reactpush.track.UpdateTracker
import com.ixtefen.reactpush.v3.DiffBundleTask
import com.ixtefen.reactpush.v3.data.BundleVersion
import com.ixtefen.reactpush.download.ManifestFetcher
import com.ixtefen.reactpush.sync.ManifestSyncTask
import com.ixtefen.reactpush.v6.sync.ManifestSync
import com.google.gson.GsonBuilder
import com.dalveren.addon.logger.impl.DefaultLogger
import com.dalveren.app.RnMainServiceBinder
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.useragent.UserAgentInterceptor
import com.dalveren.app.react.ReactLoggerHolder
import com.dalveren.app.react.config.ReactConfig
import com.dalveren.app.react.config.ReactConfigManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.AppConfig
import com.dalveren.monitor.trace.Tracer
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import okhttp3.Cookie
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NewBundleSyncService : Service() {

  /**
   * Assigned in setUpSync; logSync reads it only after ready is true, which is set after setUpSync
   * returns.
   */
  lateinit var logger: DefaultLogger

  /**
   * Holds a ManifestSync when resumeDownload is on and a ManifestSyncTask otherwise.
   */
  lateinit var syncPipeline: DiffBundleTask

  /**
   * Opened in multi-process mode under reactConfig.storeId(); startSync reads its temp manifest.
   */
  lateinit var manifestStore: BundleStore

  lateinit var reactConfig: ReactConfig

  val logTag: String = "_RN_NEW"

  /**
   * Set on connection and cleared on disconnect or destroy; while it is null, setUpSync uses its
   * fallback values.
   */
  @JvmField
  var rnMainService: RnMainServiceBinder? = null

  /**
   * Raised once per startSync call and lowered by stopIfIdle.
   */
  val syncCount = AtomicInteger(0)

  /**
   * Stays false until setUpSync has finished; it decides whether onStartCommand queues a request
   * or runs it.
   */
  val ready = AtomicBoolean(false)

  /**
   * Force flags received before setup, replayed in arrival order once the service connects.
   */
  val pendingSyncs = ArrayList<Boolean>()

  val serviceConnection: ServiceConnection = object : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder?) {
      try {
        rnMainService = RnMainServiceBinder.Stub.asInterface(service)
        if (rnMainService != null && service != null) {
          // Linking only when both values are non-null means a dead binder is reported to
          // deathRecipient.
          service.linkToDeath(deathRecipient, NO_FLAGS)
        }

        // Guards against building the pipeline twice if the connection is delivered again.
        if (!ready.get()) {
          setUpSync(this@NewBundleSyncService)
          // Set before the replay so that the replayed syncs can log and new start commands run
          // directly.
          ready.set(true)

          pendingSyncs.forEach {
            startSync(it)
          }
        }
      } catch (e: Throwable) {
      }
    }

    override fun onServiceDisconnected(name: ComponentName) {
      rnMainService = null
    }
  }

  val deathRecipient = BinderDeathListener(this)

  companion object {

    @JvmStatic
    fun setUpSync(service: NewBundleSyncService) {
      service.logger = ReactLoggerHolder.LOGGER

      // A live binder gives initialize(false, true); otherwise initialize(true, false). This must
      // run before resumeDownload, ready and separateExecutor are read below.
      val shouldExecuteParallel = service.isRnMainServiceAlive()
      val isUpdatingInNewProcess = false
      if (shouldExecuteParallel) {
        service.logSync("toggle: separateExecutor: $shouldExecuteParallel, updateInNewProcess: $isUpdatingInNewProcess, " +
            "resumeDownload: true")
        ReactConfigManager.getInstance().initialize(isUpdatingInNewProcess, shouldExecuteParallel)
      } else {
        ReactConfigManager.getInstance().initialize(true, false)
      }

      // Sends the library's logs, stats and load/update tracking through listeners bound to this
      // service.
      PixelDensity.logger = BundleLogListener(service)
      PixelDensity.reporter = BundleStatsListener(service)
      val bundleTrackListener = BundleTrackListener(service)
      PixelDensity.eventTracker = ReactLoadTracker(bundleTrackListener)
      PixelDensity.batchTracker = UpdateTracker(bundleTrackListener)

      val reactConfig = if (service.isRnMainServiceAlive()) {
        service.rnMainService?.isReactNativeEnabled
        ReactConfig()
      } else {
        ReactConfig()
      }

      service.reactConfig = reactConfig

      // MMKV must be initialized before mmkvWithID is called, so initialization happens here only
      // when no root dir is set yet.
      if (MMKV.getRootDir() == null) {
        MMKV.initialize(ShopeeApplication.getInstance())
      }
      val store = BundleStore(MMKV.mmkvWithID(reactConfig.storeId(), MMKV.MULTI_PROCESS_MODE))
      service.manifestStore = store

      val bundleVersion = BundleVersion(reactConfig.versionCode, reactConfig.density())
      TextUtils.isEmpty(service.rnMainService?.appInfo)

      val gson = GsonBuilder().create()

      val supportedLanguages = AppConfig.supportedLanguages

      // Wrapped in a reference so that SyncCookieJar serves whatever list is assigned here; it
      // stays empty if the binder is dead or returns nothing.
      val cookies = Ref.ObjectRef<List<Cookie>>().apply { this.element = arrayListOf() }
      // Replaced by the binder's value when the binder is alive; it serves both as the cookie
      // lookup key and as the Retrofit base URL.
      var deviceId = "https://mall.marketplace.example/"
      if (service.isRnMainServiceAlive()) {
        deviceId = service.rnMainService?.deviceId ?: deviceId
        val cookiesString = service.rnMainService?.getValueForKey(deviceId) ?: ""
        if (cookiesString.isNotEmpty()) {
          // Splits on "; ", then on the first "=". For example, "a=1; b=x=y; c" gives a→"1",
          // b→"x=y" and c→"".
          cookies.element = cookiesString.split("; ").map {
            val (key, value) = it.split("=", limit = 2).let { parts -> parts[0] to parts.getOrElse(1) { "" } }
            Cookie.Builder().domain("marketplace.example").path("/").name(key).value(value).build()
          }
        }
      }


      val client = OkHttpClient.Builder()
          .addNetworkInterceptor(UserAgentInterceptor())
          .cookieJar(SyncCookieJar(cookies))
          .build()

      val retrofit = Retrofit.Builder()
          .baseUrl(deviceId)
          .client(client)
          .addConverterFactory(GsonConverterFactory.create(gson))
          .build()

      val sdkVersionCheck = SdkVersionCheck()

      // The last argument is the binder's JS bundle version, or an empty string when there is
      // none.
      val downloader = ManifestFetcher(store, retrofit, bundleVersion,
          if (service.isRnMainServiceAlive()) service.rnMainService?.jsBundleVersion ?: "" else "")

      // Defaults to true when no binder is connected.
      val syncManifests = service.rnMainService
          ?.isModuleEnabled("android_rn_download_local_plugin_manifest_to_separate_folder") ?: true

      // resumeDownload picks ManifestSync over ManifestSyncTask.
      val pipeline: DiffBundleTask = if (ReactConfigManager.getInstance().resumeDownload) {
        // Takes two extra trailing false arguments that ManifestSyncTask does not take.
        ManifestSync(store,
            reactConfig.rootDir(), reactConfig.bundleDir(), bundleVersion, sdkVersionCheck,
            downloader, ReactConfigManager.getInstance().ready,
            ReactConfigManager.getInstance().separateExecutor, syncManifests, false, false)
      } else {
        ManifestSyncTask(store,
            reactConfig.rootDir(), reactConfig.bundleDir(), bundleVersion, sdkVersionCheck,
            downloader, ReactConfigManager.getInstance().ready,
            ReactConfigManager.getInstance().separateExecutor, syncManifests)
      }
      service.syncPipeline = pipeline
    }

    const val NO_FLAGS = 0
  }

  /**
   * Throws nothing: any failure while logging is caught. A logger from the helper is preferred.
   */
  fun logSync(message: String) {
    try {
      if (!ready.get()) {
        return
      }
      val text = "$logTag : $message"
      val defaultLogger = logger
      // a logger provided by the helper takes precedence over the default one
      (SpLoggerHelper.getLogger() ?: defaultLogger).log(ShopeeApplication.getInstance().coreContext, text, null)
    } catch (e: Throwable) {
    }
  }

  /**
   * The forced path calls forceSync with no checks. The normal path skips when the temp manifest
   * is empty or the lock file exists, and then calls stopIfIdle to undo its own increment.
   */
  fun startSync(forceDownload: Boolean) {
    if (forceDownload) {
      syncCount.incrementAndGet()
      syncPipeline.forceSync(BundleRetryListener(this))
    } else {
      // For example, with the count at 0, this raises it to 1; an early skip then drops it back to
      // 0 in stopIfIdle.
      syncCount.incrementAndGet()
      if (manifestStore.tempManifest().isEmpty()) {
        logSync("startSync, temp manifest is empty, return")
        stopIfIdle()
        return
      }
      // Resolves to rootDir + "download/js.lock".
      val jsLock = File(reactConfig.rootDir() + "download/", "js.lock")
      if (jsLock.exists() && jsLock.isFile) {
        logSync("startSync, js.lock exists, return")
        stopIfIdle()
        return
      }
      syncPipeline.sync(BundleFallbackListener(this))
    }
  }

  // Ends the whole process once the last running sync has finished
  fun stopIfIdle() {
    // When resumeDownload is off, the count is never lowered here and the process keeps running.
    if (!ReactConfigManager.getInstance().resumeDownload) {
      return
    }
    // Only the caller that brings the count to exactly 0 ends the process.
    if (syncCount.decrementAndGet() == 0) {
      logSync("no more sync, stop process")
      stopSelf()
      // Stops the service and then kills its own process, so no later code in this process runs.
      Process.killProcess(Process.myPid())
      System.exit(0)
    }
  }

  override fun onBind(intent: Intent): IBinder? {
    Tracer.begin("onBind", "com/dalveren/app/react/sync/NewBundleSyncService", "service")
    logSync("onBind")
    Tracer.end("onBind", "com/dalveren/app/react/sync/NewBundleSyncService", "service")
    // Returning null gives binding clients no interface; work arrives only through start commands.
    return null
  }

  override fun onCreate() {
    Tracer.begin("onCreate", "com/dalveren/app/react/sync/NewBundleSyncService", "service")
    logSync("onCreate")
    super.onCreate()
    try {
      // BIND_AUTO_CREATE creates RNMainService if needed; the result arrives in serviceConnection.
      bindService(Intent(this, RNMainService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    } catch (e: Throwable) {
    }
    Tracer.end("onCreate", "com/dalveren/app/react/sync/NewBundleSyncService", "service")
  }

  override fun onDestroy() {
    super.onDestroy()
    try {
      // Wrapped in try because unbinding a connection that was never bound throws.
      unbindService(serviceConnection)
    } catch (e: Throwable) {
    }
    rnMainService = null
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    Tracer.begin("onStartCommand", "com/dalveren/app/react/sync/NewBundleSyncService", "service")
    logSync("onStartCommand")
    try {
      // A null intent or missing extra counts as a normal, non-forced sync.
      val forceDownload = intent?.extras?.getBoolean("KEY_FORCE_SYNC") ?: false
      if (!ready.get()) {
        pendingSyncs.add(forceDownload)
      } else {
        startSync(forceDownload)
      }
    } catch (e: Throwable) {
    }
    // The default start mode from the superclass is returned unchanged.
    return super.onStartCommand(intent, flags, startId).also {
      Tracer.end("onStartCommand", "com/dalveren/app/react/sync/NewBundleSyncService", "service")
    }
  }

  fun isRnMainServiceAlive(): Boolean {
    // True only when a binder is present and the system reports it alive.
    return (rnMainService?.asBinder()?.isBinderAlive == true)
  }
}
