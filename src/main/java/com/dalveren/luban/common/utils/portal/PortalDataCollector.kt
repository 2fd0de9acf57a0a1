/*
 * Gathers the data for one error report as a PortalInfo: app, device, process, hardware, session,
 * breadcrumb and thread-stack snapshots, plus exception lists built from a Throwable, from raw
 * frames or from a parsed trace file. buildPortalInfo is the main path: it builds one PortalEntry,
 * fills each section through the getters below, and wraps that entry in a one-element list. Most
 * getters put their reads inside runCatching, so a failing read leaves the rest of that section at
 * its defaults instead of throwing. Helpers also read the main looper's queue and the
 * ActivityManager's error-state list to tell whether the main thread is behind or the process is
 * marked not responding.
 */
package com.dalveren.luban.common.utils.portal

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.BatteryManager
import android.os.Build
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.Process
import android.os.SystemClock
import com.chinanetcenter.wcs.android.entity.c
import kotlin.random.Random
import com.google.gson.Gson
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.filecache.extension.FileCacheExtensionHolder
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.page.PageJumpInfo
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.model.portal.PortalInfo.AppInfo
import com.dalveren.luban.common.model.portal.PortalInfo.Breadcrumb
import com.dalveren.luban.common.model.portal.PortalInfo.DeviceInfo
import com.dalveren.luban.common.model.portal.PortalInfo.EventTag
import com.dalveren.luban.common.model.portal.PortalInfo.HardwareInfo
import com.dalveren.luban.common.model.portal.PortalInfo.LogInfo
import com.dalveren.luban.common.model.portal.PortalInfo.MemInfo
import com.dalveren.luban.common.model.portal.PortalInfo.PortalEntry
import com.dalveren.luban.common.model.portal.PortalInfo.PortalExtra
import com.dalveren.luban.common.model.portal.PortalInfo.PortalStack
import com.dalveren.luban.common.model.portal.PortalInfo.ProcessInfo
import com.dalveren.luban.common.model.portal.PortalInfo.SessionInfo
import com.dalveren.luban.common.model.portal.PortalInfo.SystemStateInfo
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.app.getActivityManager
import com.dalveren.luban.common.utils.app.registerReceiverCompat
import com.dalveren.luban.common.utils.breadcrumbs.Breadcrumbs
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.date.DateUtils
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider
import com.dalveren.luban.common.utils.net.NetworkUtils2
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageUtils
import com.dalveren.luban.common.utils.stacktrace.ThreadDumpUtils
import com.dalveren.luban.common.utils.stacktrace.TraceParseUtils
import com.dalveren.luban.common.utils.stacktrace.TraceParseUtils.ParseStatus
import com.dalveren.luban.common.utils.stacktrace.TraceParseUtils.TraceMode
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.UUID

object PortalDataCollector {
  private const val TAG = "PortalDataCollector"

  /**
   * Captured once, when the object first initialises, so that each failure message built in
   * parseStackTraceFile starts from this base text rather than from an earlier failure's text.
   */
  private val parseFailedBaseMsg = ParseStatus.PARSE_FAILED.msg

  /**
   * The LaunchHelper switch picks the source: the activity-tracked flag, or the importance-based
   * check, where a null answer counts as background.
   */
  fun isForeground(): Boolean {
    return if (LaunchHelper.foregroundByActivity) {
      LLog.verbose(TAG, "isForeground Activity ")
      AppForegroundMgr.isForeground
    } else {
      LLog.verbose(TAG, "isForeground importance ")
      AppForegroundMgr.isAppForeground() ?: false
    }
  }

  /**
   * Needs API 30 and the LaunchHelper switch. It stores "<launch process id>::<uuid>" as the
   * process-state summary, which the system hands back in ApplicationExitInfo records on later
   * launches. Any exception is swallowed.
   */
  fun setProcessSummary(uuid: String) {
    runCatching {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
      if (LaunchHelper.enableProcessStateSummary) {
        AppContext.context?.getActivityManager()?.setProcessStateSummary(("${CommonInfo.currentLaunchProcessId}::$uuid").toByteArray())
        LLog.verbose("ApplicationExit", "set processID and uuid in setProcessStateSummary ")
      }
    }
  }

  /**
   * Returns the first error-state entry whose pid is this process or whose uid is this app, so
   * another process of the same app can also match. The return inside runCatching leaves the
   * function directly, so the final null is reached only when the lookup throws.
   */
  fun findCurrentProcessErrorState(): ActivityManager.ProcessErrorStateInfo? {
    val activityManager = AppContext.context?.getActivityManager()
    val currentProcessId = Process.myPid()
    runCatching {
      return if (activityManager != null) {
        activityManager.processesInErrorState.orEmpty().firstOrNull { error ->
          error.pid == currentProcessId || error.uid == Process.myUid()
        }
      } else {
        null
      }
    }
    return null
  }

  /**
   * Three outcomes: null when the list cannot be read, this process's NOT_RESPONDING entry when
   * found, and an empty ProcessErrorStateInfo otherwise. The empty object is also returned as soon
   * as an entry from another uid is not responding, even if this process's entry comes later, and
   * on any exception.
   */
  fun checkErrorState(): ActivityManager.ProcessErrorStateInfo? {
    runCatching {
      val activityManager = AppContext.context?.getActivityManager()
      val procs = activityManager?.processesInErrorState
      if (procs == null) {
        LLog.verbose(TAG, "[checkErrorState] procs == null")
        return null
      }
      for (proc in procs) {
        LLog.verbose(TAG, "[checkErrorState] found Error State proccessName = ${proc.processName}, proc.condition = ${proc.condition}")
        if (proc.uid != Process.myUid() && proc.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
          LLog.verbose(TAG, "maybe received other apps ANR signal")
          return ActivityManager.ProcessErrorStateInfo()
        }
        // Entries for other pids of the same uid, and this pid's non-ANR entries, are passed over.
        if (proc.pid != Process.myPid()) continue
        if (proc.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) continue
        LLog.verbose(TAG, "error sate longMsg = ${proc.longMsg}")
        return proc
      }
      return ActivityManager.ProcessErrorStateInfo()
    }
    return ActivityManager.ProcessErrorStateInfo()
  }

  /**
   * The text comes from PageUtils.getPageName. Lines are counted as the newlines minus one,
   * floored at zero: "a\nb\nc\n" has three newlines and gives 2. On failure the LogInfo keeps its
   * defaults.
   */
  fun collectLogInfo(): LogInfo {
    val log = LogInfo()
    runCatching {
      val logs = PageUtils.getPageName()
      log.logs = logs
      log.lineCount = logs.filter { it == '\n' }.length

      if (log.lineCount > 0) {
        log.lineCount -= 1
      }
    }
    return log
  }

  /**
   * App, device, process, hardware and exception sections are always filled. Breadcrumbs and
   * thread stacks are added only when isSetBreadcrumbs is true. Within that case, allThreadStack
   * is used when given; otherwise all threads are captured only if isSetAllThreadsStack is set.
   */
  fun buildPortalInfo(
    t: Throwable,
    eventType: EventType,
    labels: Map<String, String>?,
    customTag: String?,
    isSetBreadcrumbs: Boolean,
    allThreadStack: Map<Thread, Array<StackTraceElement>>? = null,
    currentThread: Thread,
    isSetAllThreadsStack: Boolean
  ): PortalInfo {
    return PortalInfo().apply {
      appId = getAppId()

      ensureAppInitialized()
      isOptimizeInit = true

      val entry = PortalEntry().apply {
        pageId = getCurrentPageId()
        // attribute starts as NOT_ATTRIBUTE and becomes IS_ATTRIBUTE exactly when breadcrumbs are
        // requested, so it marks whether that section is present.
        attribute = AttributeFlag.NOT_ATTRIBUTE.value

        if (isSetBreadcrumbs) {
          attribute = AttributeFlag.IS_ATTRIBUTE.value
        }

        pageInfo = createPageInfo()

        // Event type
        type = "error"

        // Handled info
        handledInfo = buildEventTag("handledException")
        handled = false

        // Install all remaining fields
        exceptions = buildExceptionChain(t, isSetBreadcrumbs)
        appPackages = getAppPackages()
        processInfo = getProcessInfo()
        hardwareInfo = getHardwareInfo()
        appInfo = getAppInfo()
        deviceInfo = getDeviceInfo()

        if (isSetBreadcrumbs) {
          breadcrumbs = getBreadcrumbs()
          // use specified threads stack if provided
          if (allThreadStack != null) {
            // toMutableMap copies the caller's map before it goes to ThreadDumpUtils, so the
            // caller's map is not the one handed on.
            threadStacks = ThreadDumpUtils.collectThreadStacks(
              exc = t,
              useExceptionStack = true,
              currentThread = currentThread,
              stackTraces = allThreadStack.toMutableMap()
            )
          } else {
            // fallback to capture all threads
            if (isSetAllThreadsStack) {
              threadStacks = ThreadDumpUtils.collectAllThreadStacks(
                exc = t,
                useExceptionStack = true,
                thread = currentThread
              )
            }
          }
        }

        // Install session info
        sessionInfo = getSessionInfo()

        commonInfo = createCommonInfo()

        // Install event type name
        eventTypeName = eventType.eventTypeName

        // When the common info carries no eventUUID, a fresh MD5-based id is generated.
        eventUuid = commonInfo?.eventUUID ?: generateEventUuid()
        extra = PortalExtra()
        labels?.run {
          if (isNotEmpty()) {
            extra?.extra = this
          }
        }

        customTag?.run {
          if (isNotEmpty()) {
            // this@apply names the PortalEntry, because inside run the receiver is the customTag
            // string itself.
            this@apply.customTag = this
          }
        }
      }

      // The report always carries exactly one entry.
      entries = mutableListOf<PortalEntry>()
      entries?.add(entry)
    }
  }

  /**
   * Each throwable in the cause chain becomes one PortalStack, outermost first. Stack frames are
   * attached only when isSetStack is true.
   */
  fun buildExceptionChain(exc: Throwable, isSetStack: Boolean): ArrayList<PortalStack> {
      // Use LinkedHashSet to catch artificial cause-cycles (e.g. A.cause = B, B.cause = A)
      val visited = mutableSetOf<Throwable>()
      var current: Throwable? = exc
      // visited.add returns false for a throwable already seen, which ends the walk. Throwable
      // equality is by reference unless a subclass overrides equals.
      while (current != null && visited.add(current)) {
          current = current.cause
      }
      val ordered = visited.toList()
      val stacks = arrayListOf<PortalStack>()
      ordered.forEach { t ->
          stacks.add(
              PortalStack().apply {
                  errClass = t::class.java.name
                  errMsg = t.localizedMessage
                  platform = "android"
                  if (isSetStack) {
                    val elements = t.stackTrace ?: emptyArray()
                    stackTrace = ThreadDumpUtils.toStacktraceElements(elements)
                  }
              }
          )
      }
      return stacks
  }

  /**
   * Builds a one-element list for an error given as parts rather than a Throwable. Frame source:
   * the given stackTrace if non-empty; otherwise nothing when stackDone; otherwise the main
   * thread's live stack, sampled by the rate set for the current SDK level, which defaults to 100.
   * With rate 30, Random.nextInt(100) must fall in 0..29, so about 30% of calls take the stack.
   */
  fun buildExceptionList(
    nativeBacktrace: List<PortalInfo.StacktraceElement>?,
    errClass: String,
    message: String?,
    stackTrace: Array<StackTraceElement>?,
    stackDone: Boolean,
    versionSampleList: Map<Int, Int>,
    isSetStack: Boolean
  ): ArrayList<PortalStack> {
    val exceptions = arrayListOf<PortalStack>()
    exceptions.add(
      PortalStack().apply {
        this.errClass = errClass
        // With the useSystemMessage switch on, the caller's message is replaced by whatever
        // SystemMessageInspector finds.
        errMsg = if (LaunchHelper.useSystemMessage) {
          SystemMessageInspector.findSystemMessage()
        } else {
          message
        }
        platform = "android"
        if (isSetStack) {
          val elements: Array<StackTraceElement> = if (stackTrace.isNullOrEmpty()) {
            if (stackDone) {
              emptyArray()
            } else {
              val currentVersion = Build.VERSION.SDK_INT
              val rate = versionSampleList[currentVersion] ?: 100
              // Master switch: rate>=100 → full (no roll), rate<=0 → off
              val shouldSample = rate >= 100 || (rate > 0 && Random.nextInt(100) < rate)
              if (shouldSample) {
                android.os.Looper.getMainLooper().thread.stackTrace
              } else {
                emptyArray()
              }
            }
          } else {
            stackTrace
          }

          // Prepend the native backtrace when the top frame is native
          val hasNativeFrames = elements.isNotEmpty() && elements[0].isNativeMethod

          val symbolicated = ThreadDumpUtils.toStacktraceElements(elements)
          // Native frames go in at index 0, ahead of the Java frames. This happens only when the
          // top Java frame is native and a native backtrace was supplied.
          if (hasNativeFrames && nativeBacktrace != null) {
            symbolicated.addAll(0, nativeBacktrace)
          }
          this.stackTrace = symbolicated
        }
      }
    )
    return exceptions
  }

  /**
   * The list is copied under the Breadcrumbs lock, and missing times are filled in outside it. A
   * crumb with no time but an uptime offset is mapped to wall time as now minus the uptime elapsed
   * since it. With uptime 50000, offset 20000 and wall 1000000, the time is 1000000 - 30000 =
   * 970000. The ArrayList copy shares the crumb objects, so the times are written into the stored
   * crumbs too.
   */
  fun getBreadcrumbs(): ArrayList<Breadcrumb> {
    val snapshot: ArrayList<Breadcrumb>
    synchronized(Breadcrumbs) {
      snapshot = ArrayList(Breadcrumbs.breadcrumbs)
    }

    if (Breadcrumbs.isEnabled()) {
      runCatching {
        val needFormat = snapshot.any { it.time == null }
        if (needFormat) {
          val nowUptime = SystemClock.uptimeMillis()
          val nowWall = System.currentTimeMillis()
          snapshot.forEach { crumb ->
            if (crumb.time == null) {
              crumb.timeOffset?.let { offset ->
                val wallMillis = nowWall - (nowUptime - offset.toLong())
                val formatter = Breadcrumbs.dateFormatter.value
                crumb.time = formatter.format(Date(wallMillis))
              }
            }
          }
        }
      }
    }

    return snapshot
  }

  /**
   * Both page values are tagged with the same wall time, as "<id>::<millis>"; a null pageInfo
   * stores the text "null" as the id. apply writes in the background.
   */
  fun savePageState(pageInfo: PageJumpInfo?) {
    runCatching {
      val sp = AppContext.context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
      val time = System.currentTimeMillis()
      sp?.edit()?.putString("sp_key_current_page_id", "${pageInfo?.pageId}::$time")?.putString("sp_key_from_page_id", "${pageInfo?.fromPage}::$time")?.putString("sp_key_device_id", AppUtils2.getDeviceId3())?.apply()
    }
  }

  /**
   * All fields are set inside one runCatching, so an exception stops filling at that point and
   * leaves the later fields at their defaults.
   */
  fun getAppInfo(): AppInfo {
    return AppInfo().apply {
      runCatching {
        // A missing region falls back to "ID". A present one is upper-cased with the root locale,
        // so the result does not depend on the device language.
        region = AppUtils2.getRegion()?.uppercase(Locale.ROOT) ?: "ID"
        deviceId = DeviceInfoUtils.getDeviceIdentifier() ?: ""
        userId = AppUtils2.getPackageName() ?: ""
        buildUuid = AppUtils2.getBuildUuid()
        // buildType is "development" only when the FLAG_DEBUGGABLE bit is set. It is "production"
        // otherwise, including when the application info is unavailable.
        if (AppUtils2.getApplicationInfo() != null) {
          val isDebuggable =
            (AppUtils2.getApplicationInfo()!!.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

          buildType = if (isDebuggable) {
            "development"
          } else {
            "production"
          }
        } else {
          buildType = "production"
        }

        fillBundleVersion()
        versionName = AppUtils2.getPackageInfo()?.versionName ?: ""
        versionCode = AppUtils2.getPackageInfo()?.versionCode ?: -1
        val currentTime = SystemClock.uptimeMillis()
        // Uptime millis since launch, measured from the launch uptime that LaunchTimeProvider
        // holds.
        launchUptime = currentTime - LaunchTimeProvider.LAUNCH_UPTIME_MILLS
        // The wall time since lastForegroundTime. It is 0 in the background, when the importance
        // check returns null, or when no foreground time has been recorded.
        foregroundDuration = AppForegroundMgr.isAppForeground()?.run {
          if (this && AppForegroundMgr.lastForegroundTime != 0L) {
            System.currentTimeMillis() - AppForegroundMgr.lastForegroundTime
          } else {
            0L
          }
        } ?: 0L
        this.foreground = isForeground()
        this.launching = LaunchTimeProvider.IS_LAUNCHING
      }
    }
  }

  /**
   * Fields are filled in order inside one runCatching, so a failure leaves every later field at
   * its default.
   */
  fun getDeviceInfo(): DeviceInfo {
    return DeviceInfo().apply {
      runCatching {
        this.abis.addAll(android.os.Build.SUPPORTED_ABIS)
        rooted = DeviceInfoUtils.rooted.value

        deviceUuid = AppUtils2.getDeviceId3()
        locale = DeviceInfoUtils.defaultLocale.toString()
        manufacturer = android.os.Build.MANUFACTURER
        model = android.os.Build.MODEL
        fillBrandFlags()

        osVersion = android.os.Build.VERSION.RELEASE
        os.sdkInt = android.os.Build.VERSION.SDK_INT
        os.apply {
          buildDisplay = android.os.Build.DISPLAY
        }

        // In KB, as the hardware info's used memory.
        totalRam = DeviceInfoUtils.getTotalMemoryMb() * 1024
        // Storage is also scaled from MB to KB; availableStorage is passed through in whatever
        // unit DeviceInfoUtils returns.
        totalStorage = DeviceInfoUtils.getTotalStorageMb() * 1024
        availableStorage = DeviceInfoUtils.getAvailableStorage()
        val currentOrientation = AppContext.context?.resources?.configuration?.orientation

        // Any other orientation value, or a missing context, gives an empty string.
        orientation = when (currentOrientation) {
          Configuration.ORIENTATION_LANDSCAPE -> {
            "landscape"
          }
          Configuration.ORIENTATION_PORTRAIT -> {
            "portrait"
          }
          else -> {
            ""
          }
        }

        currentTime = DateUtils.formatDate(Date())
        // Integer division truncates, so 12999 ms gives 12 seconds.
        timestampSeconds = System.currentTimeMillis() / 1000
      }
    }
  }

  /**
   * The message goes on the tag's detail only when it is non-empty, so null and "" both leave the
   * detail message at its default.
   */
  fun buildEventTag(type: String, message: String? = null): EventTag {
    return EventTag().apply {
      runCatching {
        this.type = type
        markTag()
        if (!message.isNullOrEmpty()) {
          this.detail.message = message
        }
      }
    }
  }

  fun getSessionInfo(): SessionInfo? {
    // Sets status 1 and mode 0 on the detail of c.f_3 and returns that same object, or null when
    // it is null.
    c.f_3?.detail?.status = 1
    c.f_3?.detail?.mode = 0
    return c.f_3
  }

  fun getAppPackages(): ArrayList<String> {
    val packages = arrayListOf<String>()

    runCatching {
      packages.add("com.dalveren")
    }

    return packages
  }

  fun getProcessInfo(): ProcessInfo {
    return ProcessInfo().apply {
      runCatching {
        this.processName = AppUtils2.getProcessNameOrNull()
        markRunning()
        markNative()
      }
    }
  }

  /**
   * Reads the head of the main looper's queue by reflection and skips messages whose when is 0. It
   * then reports whether the first remaining message is overdue by more than the threshold:
   * delayCheckTime in the foreground, delayCheckTimeBg in the background. Example: threshold 2000,
   * a message due at uptime 10000, checked at 13000, gives -3000 < -2000, so true. It returns null
   * for an empty queue or on any reflection error.
   */
  fun checkPendingMessageDelay(delayCheckTime: Long, delayCheckTimeBg: Long): Boolean? {
    try {
      val looper = Looper.getMainLooper()
      val messageQueue: MessageQueue

      // Above API 23 the public queue getter is used; on older levels the mQueue field is read by
      // reflection.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        messageQueue = looper.queue
      } else {
        messageQueue = ReflectUtils.getFieldValue(Looper::class.java, looper, "mQueue") as MessageQueue
      }

      var message = ReflectUtils.getFieldValue(MessageQueue::class.java, messageQueue, "mMessages") as Message?

      while (message != null && message.`when` == 0L) {
        if (LLog.enabled) {
          LLog.verbose(TAG, "skip message: $message when: ${message.`when`}")
        }
        // The queue is a singly linked list, so the walk follows each message's next field.
        message = ReflectUtils.getFieldValue(Message::class.java, message, "next") as Message?
      }

      message?.run {
        if (LLog.enabled) {
          LLog.verbose(TAG, "message: $this")
        }
        return if (`when` == 0L) {
          false
        } else {
          // Compare message delay and current timestamp by uptimeMillis
          `when` - SystemClock.uptimeMillis() < if (AppForegroundMgr.isForeground) -delayCheckTime else -delayCheckTimeBg
        }
      }

      if (LLog.enabled) {
        LLog.verbose(TAG, "mMessage is null")
      }

      return null
    } catch (e: Throwable) {
      return null
    }
  }

  /**
   * memory and systemState each sit in their own runCatching, so a failure in one leaves the other
   * filled. usedMemory is total minus available memory, scaled from MB to KB: 4096 and 1024 MB
   * give 3145728.
   */
  fun getHardwareInfo(): HardwareInfo {
    return HardwareInfo().apply {
      val memInfo = MemInfo()
      runCatching {
        memInfo.apply {
          this.usedMemory = (DeviceInfoUtils.getTotalMemoryMb() * 1024) - (DeviceInfoUtils.getAvailableMemoryMb() * 1024)
          pageId = getCurrentPageId()

          this.appName = AppUtils2.getPackageManager()?.run {
            if (AppUtils2.getApplicationInfo() == null) {
              return@run null
            } else {
              getApplicationLabel(AppUtils2.getApplicationInfo()!!)?.toString()
            }
          }
          val cachedInfo = ActivityManager.MemoryInfo()
          // The ActivityManager is taken from the AppUtils2 cache, or fetched and stored there on
          // first success. If none is found, lowMemory keeps MemoryInfo's default.
          val am = AppUtils2.cachedActivityManager ?: runCatching {
            AppContext.context?.getActivityManager()
          }.onSuccess {
            AppUtils2.cachedActivityManager = it
          }.getOrNull()
          am?.getMemoryInfo(cachedInfo)
          lowMemory = cachedInfo.lowMemory
          foreground = AppForegroundMgr.isForeground
        }
      }
      this.memory = memInfo

      systemState = SystemStateInfo().apply {
        runCatching {
          locationStatus = if (DeviceInfoUtils.location.value == null) {
            "disallowed"
          } else {
            "allowed"
          }

          permission = DeviceInfoUtils.locationPermission.value
          networkType = NetworkUtils2.getNetworkStatusName()

          // Registering a null receiver for the sticky battery broadcast only returns the last
          // battery intent; no receiver stays registered.
          val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
          val batteryStatus: Intent? = DeviceInfoUtils.context.registerReceiverCompat(
            null,
            ifilter
          )

          val status = batteryStatus?.getIntExtra(
            BatteryManager.EXTRA_STATUS,
            -1
          )

          // A full battery counts as charging. A missing intent gives a null status, and so false.
          charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
            status == BatteryManager.BATTERY_STATUS_FULL

          batteryLevel = DeviceInfoUtils.getBatteryLevel()
          storageStatus = DeviceInfoUtils.getStorageStatus()
          density = DeviceInfoUtils.density
          resolution = "${DeviceInfoUtils.screenWidth.value}x${DeviceInfoUtils.screenHeight.value}"
          brand = Build.BRAND
        }
      }
    }
  }

  /**
   * Captures every thread's stack with the calling thread as the current thread, returned as a
   * mutable list.
   */
  fun getCurrentThreadStack(throwable: Throwable?, isSetAllThreadsStack: Boolean): MutableList<Any>? {
    val currentThread = Thread.currentThread()

    return ThreadDumpUtils.collectAllThreadStacks(throwable, true, currentThread).toMutableList<Any>()
  }

  fun generateEventUuid(): String {
    // If formatting the time throws, "unknown" is used as the prefix. The random UUID still keeps
    // ids distinct.
    val currentTime = runCatching { FileCacheExtensionHolder.dateFormat.formatNow() }.getOrElse {
      "unknown"
    }

    return generateMd5Uuid(currentTime)
  }

  /**
   * The caller's frames are stored as given, with platform "c". Unlike the other builders, this
   * one converts nothing and does not consult the system-message switch.
   */
  fun buildCustomError(frames: MutableList<Any>?, isSetStack: Boolean, errClass: String, customMessage: String?): ArrayList<PortalStack> {
    val exceptions = arrayListOf<PortalStack>()
    exceptions.add(
      PortalStack().apply {
        this.errClass = errClass
        errMsg = customMessage
        this.platform = "c"

        if (isSetStack) {
          stackTrace = frames
        }
      }
    )
    return exceptions
  }

  /**
   * Returns a status paired with one PortalStack. The status is FILE_PATH_ERROR for a null or
   * empty path, FILE_NOT_EXIST for a missing file, and PARSE_FAILED when parsing throws; otherwise
   * it is whatever the chosen parser returns. isNeedMapFile selects the HOOK parser over NORMAL.
   * Frames are attached only when isSetStack is true, and they are null after any failure.
   */
  fun parseStackTraceFile(errClass: String, customMessage: String?, filePath: String?, isNeedMapFile: Boolean, isSetStack: Boolean): Pair<ParseStatus, MutableList<PortalStack>> {
    val result: MutableList<PortalStack> = mutableListOf()
    val exceptions = mutableListOf<PortalStack>()

    exceptions.add(
      PortalStack().apply {
        this.errClass = errClass
        errMsg = if (LaunchHelper.useSystemMessage) {
          SystemMessageInspector.findSystemMessage()
        } else {
          customMessage
        }
        this.platform = "android"
      }
    )

    val mode = if (isNeedMapFile) {
      TraceMode.HOOK
    } else {
      TraceMode.NORMAL
    }

    // The cast lets the parser results and the failure pairs share one destructured form, with the
    // frame list as MutableList<Any>?.
    val (parseStatus, symbolMapList) = when {
      filePath.isNullOrEmpty() -> Pair(ParseStatus.FILE_PATH_ERROR, null)
      else -> {
        val traceFile = File(filePath)
        when {
          !traceFile.exists() -> Pair(ParseStatus.FILE_NOT_EXIST, null)
          else -> runCatching {
            when (mode) {
              TraceMode.NORMAL -> TraceParseUtils.parseNormalTraceFile(traceFile)
              TraceMode.HOOK -> TraceParseUtils.parseHookTraceFile(traceFile)
            }
          }.getOrElse { error ->
            val status = ParseStatus.PARSE_FAILED
            // PARSE_FAILED is a shared enum constant, so this msg is what every later reader of
            // that constant sees.
            status.msg = "$parseFailedBaseMsg: ${error.message}"
            Pair(status, null)
          }
        }
      }
    } as Pair<ParseStatus, MutableList<Any>?>

    if (isSetStack) {
      exceptions.forEach {
        it.stackTrace = symbolMapList
      }
    }

    result.addAll(exceptions)
    return Pair(parseStatus, result)
  }

  /** The runtime a report is taken in: the ABIs, the SDK level and whether the process is 64-bit. */
  val envInfo: Map<String, String>
    get() = mapOf(
      "abis" to Build.SUPPORTED_ABIS.joinToString(","),
      "sdkInt" to Build.VERSION.SDK_INT.toString(),
      "is64Bit" to android.os.Process.is64Bit().toString(),
    )

  fun getCurrentPageId(): String {
    return PageTrackerRegistry.getActiveTracker().getPageId()
  }

  /**
   * Always builds a PageJumpInfo with 0; it does not consult the page tracker.
   */
  fun createPageInfo(): PageJumpInfo {
    return PageJumpInfo(0)
  }

  /** The collector, under the name the ANR stub writer's callers pass it by. */
  val instance: PortalDataCollector
    get() = this

  /** The current page's jump info, in the form the ANR stub writer calls it (on [collector]). */
  fun getPageInfo(collector: PortalDataCollector): PageJumpInfo = collector.createPageInfo()

  /**
   * The body is empty, so the call in buildPortalInfo has no effect.
   */
  fun ensureAppInitialized() {
  }

  fun createCommonInfo(): CommonInfo {
    return CommonInfo()
  }

  fun getAppId(): String {
    return AppUtils2.getApiKey()
  }

  /**
   * The id is the MD5 of "<time>_<random UUID>"; the random part keeps ids distinct even when two
   * calls share the same time text.
   */
  fun generateMd5Uuid(currentTime: String): String {
    return Md5Utils.md5String("${currentTime}_${UUID.randomUUID()}")
  }

  /**
   * Deserialises a report JSON and returns the first entry's customTag. Malformed JSON, a null
   * result, a missing or empty entries list, or any exception all give null.
   */
  fun parseJsonField(portalInfo: String): String? {
    return runCatching {
      Gson()
        .fromJson(portalInfo, PortalInfo::class.java)
        .entries
        ?.get(0)
        ?.customTag
    }.getOrNull()
  }
}
