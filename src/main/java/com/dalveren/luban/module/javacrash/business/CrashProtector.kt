/*
 * Decides whether an uncaught Java exception can be absorbed instead of going to the handler that
 * was the default before this one. Each remote CrashInfo rule is checked against the throwable,
 * its cause chain and its suppressed exceptions, using a regex on toString, an MD5 of the top
 * stack frames and the process name. A matching crash is then checked against the rule's
 * app-version range and its crash-frequency limit, and the result is one of three: the top
 * activity is finished, a restart is attempted, or the app simply keeps running. Crashes that
 * match no rule go to fallback cases for child threads, OOM and the background. An absorbed crash
 * on a Looper thread survives because Looper.loop is re-entered inside the handler. install must
 * run first, because it records the previous handler and registers ActivityStack.
 */
package com.dalveren.luban.module.javacrash.business

import android.app.Application
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Looper
import android.os.Process
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.api
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import com.dalveren.luban.module.custom.business.CustomModule
import java.util.PriorityQueue
import java.util.Queue
import java.util.concurrent.TimeoutException

/**
 * Each instance keeps the handler it replaced in defaultHandler, so protectors installed one after
 * another form a chain.
 */
class CrashProtector : Thread.UncaughtExceptionHandler{

    companion object {

        // Replaces the active protector with a new one and installs it
        @Synchronized
        fun install() {
            val instance = CrashProtector()
            // The old protector stays in the chain as the new one's defaultHandler, so it is
            // disabled rather than removed: its handleCrash returns false and it only forwards.
            this.instance?.enabled = false
            instance.install()
        }

        /**
         * Set only by a successful install, meaning the toggle was on.
         */
        var instance: CrashProtector? = null

        /**
         * Covers only the top-level throwable and its own frames; causes and suppressed exceptions
         * are not included.
         */
        fun throwableToString(throwable: Throwable): String {
            val sb = StringBuilder("").apply {
                append(throwable.toString())
                append("\n")
            }
            throwable.stackTrace.forEach {
                sb.append(it.toString()).append("\n")
            }
            return sb.toString()
        }

        /**
         * A null or empty list matches every process. Otherwise each ';'-separated entry is a
         * regex searched in the current process name, so ":push" matches any name containing
         * ":push", and an empty entry from a trailing ';' matches everything.
         */
        fun isProcessMatch(processNames: String?): Boolean {
            if (processNames.isNullOrEmpty()) {
                return true
            }
            val names = processNames.split(";")
            var processName = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName()
            } else {
                // Before API 28 the name comes from the running-process entry with this pid; if
                // there is no such entry, the name stays empty.
                val pid = Process.myPid()
                val mActivityManager = AppContext.context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                mActivityManager.runningAppProcesses?.forEach {
                    if (it.pid == pid) {
                        processName = it.processName
                    }
                }
            }
            names.forEach {
                if (matchMessage(processName, it)) {
                    return true
                }
            }
            return false
        }

        /**
         * Applies all three rule checks to one throwable; used for causes and suppressed
         * exceptions, whose own stack traces are passed in.
         */
        fun matchCrashInfo(throwable: Throwable, elements: Array<StackTraceElement>, info: CcmsApmConfig.CrashProtectConfig.CrashInfo): Boolean{
            return matchMessage(throwable.toString(), info.message)
                    && matchStackTrace(elements, info)
                    && isProcessMatch(info.processNames)
        }

        /**
         * Hashes the first topNLineToMatch frames, each followed by ';'. With matchLineNum the
         * full frame text is used, including file and line, otherwise only class.method. For
         * example, frames a.B.c and a.B.d give "a.B.c;a.B.d;". A trace shorter than N never
         * matches.
         */
        fun matchStackTrace(elements: Array<StackTraceElement>, info: CcmsApmConfig.CrashProtectConfig.CrashInfo): Boolean {
            if (info.stackInfoMD5.isNullOrEmpty()) {
                return true
            } else {
                if (elements.size < info.topNLineToMatch) {
                    return false
                }
                val stringBuilder = StringBuilder()
                for (i in 0 until info.topNLineToMatch) {
                    if (info.matchLineNum) {
                        stringBuilder.append(elements[i].toString())
                    } else {
                        stringBuilder.append(elements[i].className).append(".").append(elements[i].methodName)
                    }
                    stringBuilder.append(";")
                }
                val md5 = Md5Utils.md5String(stringBuilder.toString())
                if (md5 == info.stackInfoMD5) {
                    log("match stack success")
                    return true
                }
                log("match stack failed")
                return false
            }
        }

        /**
         * A null or empty pattern matches anything. The pattern is compiled on every call and
         * searched as a substring match, not a whole-string match. An invalid regex throws, which
         * uncaughtException catches before passing the crash on.
         */
        fun matchMessage(message: String, configMessage: String?): Boolean {
            if (configMessage.isNullOrEmpty()) {
                return true
            } else {
                val regex = configMessage.toRegex()
                if (regex.containsMatchIn(message)) {
                    log("string match success:$message")
                    return true
                }
                log("match String failed:$message")
                return false
            }

        }

        fun log(message: String, forceLog: Boolean = false){
            AppUtils2.hostBridge?.aptLog(forceLog, "CrashProtector $message")
        }

        /**
         * Recent crash times for each rule id, held in memory only, so counts start over in each
         * process; rules with a null id share one queue. Because it is a PriorityQueue, peek
         * returns the oldest time.
         */
        val crashTimestamps = HashMap<String?, Queue<Long>>()

        /**
         * Emits custom event 9037 with rule id, exception class, pattern and MD5, reports the
         * exception as protected, and forces the log line when uploadLog is set.
         */
        fun reportCrash(info: CcmsApmConfig.CrashProtectConfig.CrashInfo, throwable: Throwable) {
            CustomModule().newEvent(9037)
                .recordText(info.id ?: "")
                .recordText(throwable.javaClass.name)
                .recordText(info.message ?: "")
                .recordText(info.stackInfoMD5 ?: "")
                .start()
            JavaCrashModuleApi::class.api()?.reportProtectedException(throwable)
            log("protect crash id=${info.id} throwable=${throwableToString(throwable)} message=${info.message}  md5=${info.stackInfoMD5}", LaunchHelper.uploadLog)
        }


    }

    fun install(){
        log("install, uploadlog=${LaunchHelper.uploadLog}")
        // With the toggle off, neither instance nor the default handler is changed.
        if (!LaunchHelper.toggle) {
            log("toggle is disable")
            return
        }
        instance = this
        var app: Application? = null
        // Looks for the Application in three places: the stored context, then the hacker
        // application, then the stored context's applicationContext.
        var cxt = AppContext.context
        if (cxt is Application) {
            app = cxt as Application
        } else {
            cxt = AppContext.getHackerApplication()
            if (cxt != null) {
                app = cxt
            } else {
                cxt = AppContext.context
                if (cxt?.applicationContext is Application) {
                    cxt = AppContext.context
                    app = cxt?.applicationContext as Application
                }
            }
        }

        // Without an Application, ActivityStack is not registered, so protectType 1 and the OOM
        // path have no activities to finish.
        app?.let { ActivityStack.register(it) }
        // Captured at install time, replacing the value taken when the object was constructed.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }


    var defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    /**
     * Set by restartApp, which already reports the crash, so handleCrash skips a second report.
     */
    var restarting = false

    var enabled = true

    /**
     * A true result from handleCrash absorbs the crash. An exception inside the protection logic
     * is reported as non-fatal, and the original crash then goes to the previous handler.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            if (handleCrash(thread, throwable)) return
        } catch (e: Throwable) {
            log("throwable occurs on protect=${throwableToString(e)}")
            NonFatalModuleApi::class.api()?.report(e)
        }
        log("not protect crash")
        defaultHandler?.uncaughtException(thread, throwable)
    }

    fun handleCrash(t: Thread, e: Throwable): Boolean {
        if (!enabled) {
            return false
        }
        // A finalizer-watchdog timeout is always absorbed while enabled, and it needs no config.
        if (t.name == "FinalizerWatchdogDaemon" && e is TimeoutException) {
            JavaCrashModuleApi::class.api()?.reportProtectedException(e)
            return handleLooperCrash(t)
        }
        var targetCrashInfo: CcmsApmConfig.CrashProtectConfig.CrashInfo? = null
        // Without config there is no protection at all, not even the fallback cases.
        val crashProtectConfig = CcmsApmConfig.crashProtectorConfig ?: return false
        log("config:$crashProtectConfig")
        val throwableStackTrace = e.stackTrace
        var crashInfo: CcmsApmConfig.CrashProtectConfig.CrashInfo
        loop@ for (tempCrashInfo in crashProtectConfig.crashInfos) {
            // A rule with neither pattern nor MD5 would match every crash, so it is ignored.
            if (tempCrashInfo.message == null && tempCrashInfo.stackInfoMD5 == null) {
                continue
            }
            var isCrashMatch = matchMessage(e.toString(), tempCrashInfo.message) && matchStackTrace(throwableStackTrace, tempCrashInfo) && isProcessMatch(tempCrashInfo.processNames)
            // Causes and suppressed exceptions are searched only for rules with recursivelySearch.
            if (!isCrashMatch && !tempCrashInfo.recursivelySearch) {
                continue
            }
            var cause = e.cause
            var nextCause: Throwable?
            while (!isCrashMatch && cause != null) {
                nextCause = cause.cause
                if (nextCause == cause) {
                    break
                }
                val stackTrace = cause.stackTrace
                isCrashMatch = matchCrashInfo(cause, stackTrace, tempCrashInfo)
                cause = nextCause
            }
            // Only the top-level exception's suppressed list is checked; return@forEach skips the
            // rest once a match is found.
            e.suppressed.forEach {
                if (isCrashMatch) {
                    return@forEach
                }
                val suppressedStackTrace = it.stackTrace
                isCrashMatch = matchCrashInfo(it, suppressedStackTrace, tempCrashInfo)
            }
            if (isCrashMatch) {
                crashInfo = tempCrashInfo
                log("crash match success")
                targetCrashInfo = crashInfo
                break@loop
            }
        }
        if (targetCrashInfo == null) {
            log("crash not match")
            return protectCrash(crashProtectConfig, e, t)
        }
        crashInfo = targetCrashInfo
        // Takes the version name before any '@', pads every segment after the first to two digits
        // and joins them: "8.12.3" becomes 8, 12, 03, giving 81203. A name that is not numeric
        // throws, which passes the crash on.
        var parse = AppUtils2.getPackageInfo()?.versionName?.split("@") ?: listOf("").toList()
        var completeVersion = parse[0]

        val completeVersionArray: Array<String> = completeVersion.split(".").toTypedArray()
        val stringBuilder = StringBuilder()
        for ((index,value) in completeVersionArray.withIndex()){
            if (value.length < 2 && index > 0 ) {
                completeVersionArray[index] = "0$value"
            }
            stringBuilder.append(completeVersionArray[index])
        }
        val currentAppVersion = stringBuilder.toString().toLong()
        // minVersion and maxVersion are inclusive and use the same encoding.
        if (currentAppVersion > crashInfo.maxVersion || currentAppVersion < crashInfo.minVersion) {
            log("app version not match, currentAppVersion=$currentAppVersion")
            return false
        }
        restarting = false
        val restartTimeInterval = crashProtectConfig.restartTimeInterval
        val shouldReportCrash: Boolean = when {
            // A threshold of -1 sends every matched crash straight to restartApp.
            crashInfo.crashCountThreshold == -1 -> {
                restartApp(restartTimeInterval, crashInfo, e)
            }
            else -> {
                val crashCountThreshold = crashInfo.crashCountThreshold
                val timeStamp: Queue<Long>? = crashTimestamps[crashInfo.id]
                        ?: PriorityQueue<Long>(crashCountThreshold).also {
                            crashTimestamps[crashInfo.id] = it
                        }
                // 0 when there is no earlier crash.
                val lastCrashTimestamp = timeStamp?.peek() ?: 0L
                val currentCrashTimestamp = System.currentTimeMillis()
                // Once threshold times are stored, the oldest is dropped. If it falls within
                // crashTimeInterval of now, more than threshold crashes happened in that window,
                // so a restart is attempted and the current time is not added. Example: threshold
                // 3, interval 60000, stored 0, 10000, 20000, now 30000: 30000 minus 0 is less than
                // 60000, so a restart follows.
                if (timeStamp!!.size >= crashCountThreshold) {
                    timeStamp.poll()
                    if (currentCrashTimestamp - lastCrashTimestamp < crashInfo.crashTimeInterval) {
                        restartApp(restartTimeInterval, crashInfo, e)
                    } else {
                        timeStamp.add(currentCrashTimestamp)
                        // protectType 1 finishes the most recently registered activity; if its
                        // reference is already cleared, a restart is attempted instead. Other
                        // types just keep the app running.
                        if (crashInfo.protectType == 1) {
                            if (ActivityStack.activities.last().get() == null) {
                                restartApp(restartTimeInterval, crashInfo, e)
                            } else {
                                log("finish top activity=${ActivityStack.activities.last().get()}")
                                ActivityStack.activities.last().get()?.finish()
                                true
                            }
                        } else {
                            true
                        }
                    }
                } else {
                    timeStamp.add(currentCrashTimestamp)
                    if (crashInfo.protectType == 1) {
                        if (ActivityStack.activities.last().get() == null) {
                            restartApp(restartTimeInterval, crashInfo, e)
                        } else {
                            log("finish top activity=${ActivityStack.activities.last().get()}")
                            ActivityStack.activities.last().get()?.finish()
                            true
                        }
                    } else {
                        true
                    }
                }
            }
        }
        // False, for example when restartApp declined, passes the crash to the previous handler.
        if (!shouldReportCrash) {
            return false
        }
        if (!restarting) {
            reportCrash(crashInfo, e)
        }
        // Resumes the crashed thread's message loop, if it has one.
        return handleLooperCrash(t)

    }

    // Fallback protection for crashes that match no configured rule
    fun protectCrash(crashProtectConfig: CcmsApmConfig.CrashProtectConfig, e: Throwable, inThread: Thread): Boolean{
        // Compares the thread running this handler, which is the crashing thread, with the main
        // thread. A child thread without a Looper returns true and simply ends.
        if (crashProtectConfig.protectChildThreadCrash && Thread.currentThread() != Looper.getMainLooper().thread) {
            JavaCrashModuleApi::class.api()?.reportProtectedException(e)
            return handleLooperCrash(inThread)
        }
        // Frees memory by finishing all activities and running finalization and GC, then keeps the
        // main loop going.
        if (LaunchHelper.oomFinishActivityOn && e is OutOfMemoryError) {
            ActivityStack.finishAll()
            Runtime.getRuntime().runFinalization()
            Runtime.getRuntime().gc()
            log("protect OOM crash!")
        } else if (crashProtectConfig.protectBgCrash && AppForegroundMgr.isAppForeground() == false) {
            log("protect background crash!")
            System.exit(0)
            Process.killProcess(Process.myPid())
        } else {
            return false
        }
        JavaCrashModuleApi::class.api()?.reportProtectedException(e)
        return handleLooperCrash(inThread)
    }

    /**
     * Re-enters the message loop when the current thread has a Looper, so the crashing thread
     * keeps serving messages and this call does not return while looping. An Exception escaping
     * the loop goes back through uncaughtException, which nests another loop or passes it on.
     * Returns true when there is no Looper or an escaped Exception was dealt with that way;
     * after the loop ends normally it returns false, and the crash goes on to the previous handler.
     */
    fun handleLooperCrash(inThread: Thread): Boolean {
        if (Looper.myLooper() != null){
            log("${inThread.toString()}.toString() recuse loop")
            try {
                Looper.loop()
            } catch (e: Exception) {
                uncaughtException(Thread.currentThread(), e)
                return true
            }
        } else {
            log("${inThread.toString()}.toString() no looper, ignore")
            return true
        }
        return false
    }

    /**
     * An interval of -1 turns restarts off, so the crash is passed on.
     */
    fun restartApp(restartTimeInterval: Int, crashInfo: CcmsApmConfig.CrashProtectConfig.CrashInfo, e: Throwable): Boolean {
        if(restartTimeInterval == -1){
            return false
        }
        val currentCrashTimestamp = System.currentTimeMillis()
        var spLastCrashTimeStamp: Long = 0
        val context = AppContext.context
        if (context == null) {
            log("restartApp abort, context=null")
            return false
        }
        // The time of the last restart is stored in preferences and written only when a restart
        // goes ahead, so the minimum interval holds across processes. For example, with an
        // interval of 300000, a restart two minutes earlier makes this call abort and return
        // false.
        val sp = context.getSharedPreferences("crashProtectorConfig", Context.MODE_PRIVATE)
        if (sp != null) {
            spLastCrashTimeStamp = sp.getLong("lastCrashTimeStamp", 0)
        }
        if (currentCrashTimestamp - spLastCrashTimeStamp < restartTimeInterval) {
            log("restartApp abort, The time interval is too short")
            return false
        }
        log("crash not protect,  restartApp!")
        restarting = true
        reportCrash(crashInfo, e)
        sp?.edit()?.putLong("lastCrashTimeStamp", currentCrashTimestamp)?.apply()
        // Returns true after onInit, so handleCrash continues to handleLooperCrash without a
        // second report.
        AppUtils2.hostBridge?.onInit()
        return true
    }

}
