/*
 * Provides the SDK's logging entry points, a tracker flush counter, an automatic page-view event
 * builder, and small helpers for null checks, strings, JSON and view lookup, all on the companion.
 * Every log call first checks that DalneZo's instance has its context set, and drops the message
 * if not. When the context is set, the call prefixes the tag with "SPPKIT-" and hands it to the
 * LogDelegate that logger() returns. Many public names only forward to one of the core log
 * methods, so changing a core method changes all its aliases. The companion's mutable fields are
 * shared across the process, and the instance methods act as a Dagger provider, a Gson object
 * constructor and empty callbacks.
 */
package text

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.text.MessageFormatter
import com.beeasy.toppay.R
import com.google.android.play.core.assetpacks.u2
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy
import com.dalveren.autotracker.model.PageInfo
import com.dalveren.httpdns.dns.DnsLogListener
import com.dalveren.luban.trackerinternal.base.eventHandler.EventDispatcher
import com.dalveren.luban.trackerinternal.base.eventHandler.SendTask
import com.dalveren.luban.trackerinternal.base.interfaces.TaskRunnable
import com.dalveren.luban.trackerinternal.base.manager.ExecutorServices
import com.dalveren.luban.trackerinternal.base.strategy.EventStrategy
import com.dalveren.luban.trackerinternal.base.strategy.StrategyManager
import com.dalveren.sdk.modules.chat.ChatCallback
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.ubt.model.TrackEvent
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.module.LogDelegate
import java.util.Date
import java.util.LinkedHashMap
import java.util.TreeSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

class LogHelper : dagger.b_2, com.bumptech.glide.manager.h, com.google.android.play.core.assetpacks.internal.m,
    com.google.gson.internal.ObjectConstructor<Any>, ChatCallback {

    companion object {
        /**
         * Off unless set: while on, Launch2Module.reportNow leaves the launch report to the task's
         * own timeout and background reports.
         */
        @JvmField
        var enabled: Boolean = false
        @JvmField
        var dnsInitialized: Boolean = false
        /**
         * Both DNS sync calls go through this listener. While it is null, they do nothing.
         */
        @JvmField
        var dnsManager: DnsLogListener? = null
        @JvmField
        val storeNames: Array<String> = arrayOf(
            "provider_config",
            "FirebasePerfSharedPrefs",
            "com.google.android.gms.appid",
            "com.google.firebase.crashlytics",
            "apm_sg",
            "loginStore",
            "serverConfig",
            "com.facebook.react.modules.i18nmanager.I18nUtil",
            "com.facebook.internal.FEATURE_MANAGER",
            "dex2oat"
        )

        @JvmField
        val aivAttributes: IntArray = intArrayOf(
            R.attr.aiv_aspectRatio,
            R.attr.aiv_aspectRatioEnabled,
            R.attr.aiv_dominantMeasurement
        )

        @JvmField
        val pinCodeAttributes: IntArray = intArrayOf(R.attr.isPinCodeStyle)

        @JvmStatic
        fun appendPlaceholders(i: Int, builder: StringBuilder) {
            for (i1 in 0 until i) {
                builder.append("?")
                if (i1 < i - 1) {
                    builder.append(",")
                }
            }
        }

        // Copies every entry of q1 whose key q2 does not have yet
        @JvmStatic
        fun copyMapEntries(q1: com.google.gson.JsonObject, q2: com.google.gson.JsonObject) {
            // Keys already in q2 keep their values, so q2 wins on a conflict. For example, q1
            // {a:1, b:2} merged into q2 {b:5} leaves q2 as {b:5, a:1}. The added elements are the
            // same JsonElement objects that q1 holds.
            val j1 = q1.entrySet()
            val iterator = j1.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val str = entry.key as String
                if(!q2.has(str)) q2.add(str, q1.get(str))
            }
        }

        @JvmStatic
        fun logDebug(s: String?, s1: String?) {
            // The context check runs before logger() is called, so nothing reaches the delegate
            // until the SDK's context is set. The same guard opens each core log method below.
            if (!DalneZo.instance.isContextSet()) {
                return
            }
            // A null s still produces a tag, "SPPKIT-null", because string templates print null as
            // text.
            logger().d("SPPKIT-$s", s1)
        }

        @JvmStatic
        fun startDnsSync(s: String?, s1: String?) {
            dnsManager?.onSyncStart()
        }

        // Sends pending events once both the count threshold and the interval are reached
        @JvmStatic
        fun flushTrackerEvents() {
            // Only the strategy under key 1 is counted here. If no such strategy is registered,
            // the call does nothing.
            val strategy: EventStrategy? = StrategyManager.strategies.get(1)
            strategy?.let { strategy ->
                strategy.count = strategy.count + 1
                if (strategy.count >= strategy.threshold) {
                    val currentTime = Date().time
                    // For example, take a threshold of 5 and an interval of 10 seconds. The fifth
                    // call sends if at least 10000 ms have passed since lastSendTime. If only 8000
                    // ms have passed, count stays at 5, and the sixth call checks the time again.
                    if (currentTime - strategy.lastSendTime >= strategy.intervalSeconds * 1000) {
                        // Both values are reset before the task is queued, so the next send needs
                        // threshold calls and a full interval all over again.
                        strategy.lastSendTime = currentTime
                        strategy.count = 0
                        val senders = EventDispatcher.senders
                        val service: ScheduledExecutorService = ExecutorServices.networkService
                        val task = SendTask(1)
                        // SendTask(1) runs on the network executor, not on the thread that called
                        // this method.
                        ThreadPoolProxy.execute(TaskRunnable(task), service)
                    }
                }
            }
        }

        @JvmStatic
        fun logError(s: String?, s1: String?) {
            if (!DalneZo.instance.isContextSet()) {
                return
            }
            logger().e("SPPKIT-$s", s1)
        }

        @JvmStatic
        fun logErrorWithCause(s: String?, s1: String?, e1: Throwable?) {
            if (!DalneZo.instance.isContextSet()) {
                return
            }
            // An empty or null message is logged as an empty string. The tag is built by
            // MessageFormatter.concat, and the throwable goes to the delegate alongside the
            // message.
            logger().e(MessageFormatter.concat("SPPKIT-", s), if (TextUtils.isEmpty(s1)) "" else s1, e1)
        }

        /** The log helpers above under the short names other callers use. */
        @JvmStatic
        fun logD(s: String?, s1: String?) = logDebug(s, s1)

        @JvmStatic
        fun d(s: String?, s1: String?) = logDebug(s, s1)

        @JvmStatic
        fun logI(s: String?, s1: String?) = logInfo(s, s1)

        @JvmStatic
        fun log(s: String?, s1: String?) = logInfo(s, s1)

        @JvmStatic
        fun e(s: String?, s1: String?) = logError(s, s1)

        @JvmStatic
        fun e(s: String?, s1: String?, e1: Throwable?) = logErrorWithCause(s, s1, e1)

        @JvmStatic
        fun errorWithThrowable(s: String?, s1: String?, e1: Throwable?) = logErrorWithCause(s, s1, e1)

        @JvmStatic
        fun stopDnsSync(s: String?, s1: String?) {
            dnsManager?.onSyncStop()
        }

        @JvmStatic
        fun findViewInGroup(i: Int, view: View?): View? {
            // A null view, or any view that is not a ViewGroup, gives null. The root itself is
            // never matched, only its descendants.
            if (view !is ViewGroup) {
                return null
            }
            val childCount = view.childCount
            for (i1 in 0 until childCount) {
                // Calling findViewById on each direct child checks that child and its subtree, so
                // the first match in child order wins. If child A's subtree lacks the id and child
                // B's grandchild has it, the grandchild is returned.
                view.getChildAt(i1).findViewById<View?>(i)?.let {
                    return it
                }
            }
            return null
        }

        /** The view-binding lookup in the (id, root) order its Java callers use: ViewBindings'. */
        @JvmStatic
        fun findChildViewById(id: Int, rootView: View): View? =
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, id)

        @JvmStatic
        fun logger(): LogDelegate = DalneZo.logDelegate

        @JvmStatic
        fun logInfo(s: String?, s1: String?) {
            if (!DalneZo.instance.isContextSet()) {
                return
            }
            logger().i("SPPKIT-$s", s1)
        }

        @JvmStatic
        fun requireNonNull(o: Any?, s: String?) {
            // Throws a NullPointerException whose message MessageFormatter.concat builds from s
            // and " cannot be null". A non-null o returns without effect.
            o?:kotlin.run {
                throw NullPointerException(MessageFormatter.concat(s, " cannot be null"))
            }
        }

        @JvmStatic
        fun trackAutoEvent(info: PageInfo, pageReferrer: String?) {
            val logger: EventLogger = EventLogger
            // No event is built unless the logger accepts strategy 6.
            if (!logger.validateStrategy(6)) {
                return
            }
            // LinkedHashMap keeps insertion order, so the keys reach the event data in the order
            // they are put here.
            val map1: MutableMap<String, Any?> =
                LinkedHashMap<String, Any?>()
            val e1: String? = info.paramString
            // A null param string or mapped page type is sent as an empty string. start_time is
            // left out unless it is positive, and auto_url is left out unless it is non-empty.
            // With a start time of 0 and an empty url, the map holds only param_string,
            // auto_mapped_view, auto_refer and stay_time.
            map1["param_string"] = if (e1 == null) "" else e1
            val f1: String? = info.mappedPageType
            map1["auto_mapped_view"] = if (f1 == null) "" else f1
            val g2: Long = info.startTime
            if (g2 > 0) {
                map1["start_time"] = g2
            }
            map1["auto_refer"] = info.lastPageType
            map1["stay_time"] = info.stayTime
            val j1: String? = info.url
            if (!(j1 == null || j1.length == 0)) {
                map1["auto_url"] = j1
            }
            val map2: MutableMap<String, Any> =
                LinkedHashMap<String, Any>()
            // toMap below copies only this outer map. The nested map1 is shared with the event,
            // not copied.
            map2["auto_pv_common"] = map1
            val event: TrackEvent =
                TrackEvent().apply {
                    operation = "auto_view"
                    data = map2.toMap()
                    referrer = pageReferrer
                    channel = info.eventId
                    sequence = 0
                    scene = info.lastEventId
                    sourcePage = info.pageType
                }
            logger.syncLogUserBehaviorBuilder(event)
        }

        @JvmStatic
        fun logVerbose(s: String?, s1: String?) {
            if (!DalneZo.instance.isContextSet()) {
                return
            }
            logger().v("SPPKIT-$s", s1)
        }

        @JvmStatic
        fun logInfoTagged(s: String?, s1: String?) {
            if (!DalneZo.instance.isContextSet()) {
                return
            }
            logger().i("SPPKIT-$s", s1)
        }

        @JvmStatic
        fun info(s: String?, s1: String?) {
            logInfo(s, s1)
        }

        @JvmStatic
        fun warn(s: String?, s1: String?) {
            if (!DalneZo.instance.isContextSet()) {
                return
            }
            logger().w("SPPKIT-$s", s1)
        }

        @JvmStatic
        fun w(s: String?, s1: String?) = warn(s, s1)

        @JvmStatic
        fun i(s: String?, s1: String?) = logInfo(s, s1)

        @JvmStatic
        fun logWarn(s: String?, s1: String?) {
            warn(s, s1)
        }

        @JvmStatic
        fun error(s: String?, s1: String?) {
            logError(s, s1)
        }

        @JvmStatic
        fun error(s: String?, s1: String?, e1: Throwable?) {
            logErrorWithCause(s, s1, e1)
        }

        @JvmStatic
        fun requireNonNullReturn(provideDagger: Any?) {
            // Throws Dagger's null-provision message when the value is null, and returns nothing
            // otherwise.
            if (provideDagger != null) {
                return
            }
            throw java.lang.NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }

        @JvmStatic
        fun isNullOrEmpty(s: CharSequence?): Boolean =
            s == null || s.isEmpty()

        /** isNullOrEmpty, under the name MultipartProcessor calls. */
        @JvmStatic
        fun isEmpty(s: String?): Boolean = isNullOrEmpty(s)

        /** copyMapEntries, under the name NavigatorImpl merges route parameters into the data by. */
        @JvmStatic
        fun putAll(q1: com.google.gson.JsonObject, q2: com.google.gson.JsonObject) = copyMapEntries(q1, q2)
    }

    override fun a(): Any {
        // Every call creates a new single-thread executor from a fresh u2(), and the caller owns
        // that executor.
        val service: ExecutorService = Executors.newSingleThreadExecutor(u2())
        requireNonNullReturn(service)
        return service
    }

    override fun c() {}
    override fun construct(): Any {
        // Returns a new empty set on every call, ordered by natural ordering. Elements added to it
        // must therefore be mutually Comparable, or the add throws a ClassCastException.
        return TreeSet<Any>()
    }
}
