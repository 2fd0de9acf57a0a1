/*
 * Follows a deep-link trace through the activities created after it and measures how long each
 * step takes. On each onActivityCreated it sorts the new activity into a DeepLinkOptions value. It
 * then either ends the trace with an error report, or appends a timestamp and queues cost reports.
 * traceData is changed across calls (times, lastValidPath, isTargetPage). reporter.reset() is
 * called when the trace is not reportable, when a page fails the checks, and when the target page
 * is reached. The other lifecycle hooks only emit empty Tracer spans or do nothing.
 */
package com.dalveren.app.deeplink

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.csb.AmountInputActivity
import com.dalveren.app.cws.CwsContentActivity
import com.dalveren.app.dynamic.activity.PageNameProvider
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.react.ReactActivity3
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.util.UrlHelper
import com.dalveren.app.web2.WebPageActivity
import com.dalveren.app.ui.webview.WebContainerActivity
import com.dalveren.monitor.trace.Tracer
import com.dalveren.sz.picuploadsdk.Logger2

class DeepLinkTraceCallbacks(
    private val traceData: DeepLinkTraceData,
    private val reporter: DeepLinkTracer
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Tracer.begin(
            "onActivityCreated",
            "com/dalveren/app/deeplink/DeepLinkTraceHelper\$getActivityLifecycleCallbacks\$1",
            "lifecycle"
        )
        Logger2.info("DeepLinkTraceHelper", "onActivityCreated---> activity:$activity,name=${activity.localClassName}")
        // traceActivity runs inside try, so an Exception from sorting or reporting is logged
        // instead of escaping the lifecycle dispatch, and Tracer.end is still reached.
        try {
            traceActivity(activity)
        } catch (e: Exception) {
            Logger2.error("DeepLinkTraceHelper", "onActivityCreated --->e:${e.message}")
        }
        Tracer.end(
            "onActivityCreated",
            "com/dalveren/app/deeplink/DeepLinkTraceHelper\$getActivityLifecycleCallbacks\$1",
            "lifecycle"
        )
    }

    private fun traceActivity(activity: Activity) {
        // With centralised promotion enabled nothing is traced, and the reporter is left as it is.
        if (DeepLinkConfig.enableCentralisedPromotion) return
        // A trace that is not reportable is dropped, and the reporter is reset before any page is
        // sorted.
        if (!traceData.isReportable()) {
            Logger2.error("DeepLinkTraceHelper", "traceData.isValid()")
            reporter.reset()
            return
        }

        // Each branch builds a DeepLinkOptions from what the activity was launched with. The first
        // matching is-check wins, so the order matters for an activity that fits more than one
        // type.
        val page = when (activity) {
            is ReactActivity3 -> {
                val moduleName = activity.intent?.getStringExtra("moduleName")
                val bundleName = activity.intent?.getStringExtra("bundleName")
                val pushData = activity.intent?.getStringExtra("pushData")
                Logger2.info("DeepLinkTraceHelper", "rn bundle=$bundleName,module=$moduleName,pushData=$pushData")
                // The module counts as a target when it is non-empty and some target key ends with
                // it, so a key ending in /PAY matches module PAY.
                DeepLinkOptions(
                    moduleName ?: "",
                    pushData?.contains("__from_deep_link__") == true,
                    false,
                    !moduleName.isNullOrEmpty() && traceData.targetKeys.any { it.endsWith(UrlHelper.nullSafe(moduleName)) }
                )
            }

            is WebPageActivity -> {
                val url = activity.intent?.getStringExtra("url") ?: ""
                // A URL that fails to parse, or that has no path, gives an empty path, so
                // containsPath still gets a string.
                val path = try {
                    Uri.parse(url).path
                } catch (e: Exception) {
                    Logger2.error("DeepLinkTraceHelper", "extractPath->${e.message}")
                    null
                } ?: ""
                Logger2.info("DeepLinkTraceHelper", "web2 url=$url ")
                DeepLinkOptions(
                    url,
                    UrlHelper.nullSafe(url).contains("__from_deep_link__"),
                    false,
                    DeepLinkTracer.containsPath(UrlHelper.nullSafe(path), traceData.targetKeys)
                )
            }

            is WebContainerActivity -> {
                val url = activity.intent?.getStringExtra("url") ?: ""
                val path = try {
                    Uri.parse(url).path
                } catch (e: Exception) {
                    Logger2.error("DeepLinkTraceHelper", "extractPath->${e.message}")
                    null
                } ?: ""
                Logger2.info("DeepLinkTraceHelper", "web url=$url ")
                DeepLinkOptions(
                    url,
                    UrlHelper.nullSafe(url).contains("__from_deep_link__"),
                    false,
                    DeepLinkTracer.containsPath(UrlHelper.nullSafe(path), traceData.targetKeys)
                )
            }

            is PageNameProvider -> {
                val pageName = activity.getPageName()
                val params = activity.intent?.getStringExtra("params")
                Logger2.info("DeepLinkTraceHelper", "dynamic path=$pageName,param=$params ")
                // Pages that provide a name always pass true as the last argument, whatever their
                // params contain.
                DeepLinkOptions(
                    pageName,
                    params?.contains("__from_deep_link__") == true,
                    false,
                    true
                )
            }

            is HomeActivity -> {
                DeepLinkOptions(
                    "HomeActivity",
                    true,
                    false,
                    false
                )
            }

            is CwsContentActivity -> {
                DeepLinkOptions(
                    "CwsContentActivity",
                    true,
                    true,
                    true
                )
            }

            is AmountInputActivity -> {
                DeepLinkOptions(
                    "AmountInputActivity",
                    true,
                    true,
                    true
                )
            }

            else -> {
                // Any activity not listed above gets an empty name and a false marker flag.
                DeepLinkOptions(
                    "",
                    false,
                    true,
                    false
                )
            }
        }

        // A false shouldSkipHome ends the trace. shouldRedirect selects error code 1, otherwise
        // code 2 is used, and the reporter is reset.
        if (!page.shouldSkipHome) {
            if (page.shouldRedirect) {
                Logger2.error("DeepLinkTraceHelper", "findTarget fail--> isNative")
                DeepLinkTracer.reportError(reporter, traceData, 1)
            } else {
                Logger2.error("DeepLinkTraceHelper", "findTarget fail--> miss param")
                DeepLinkTracer.reportError(reporter, traceData, 2)
            }
            reporter.reset()
            return
        }

        // HomeActivity passes the check but adds no timestamp and sends no report, so it does not
        // count as a step.
        if (activity is HomeActivity) {
            // skip home
        } else {
            // Each non-home page appends its creation time, so the size of times minus one is the
            // depth logged below.
            traceData.times.add(SystemClock.elapsedRealtime())
            traceData.lastValidPath = page.rnPath
            Logger2.info("DeepLinkTraceHelper", "incrementDepth for $traceData,page=${activity.localClassName}")
            // Reaching the target page is recorded in isTargetPage and ends tracing through reset.
            // The reports below still use the timestamps from this call.
            if (page.shouldRetry) {
                traceData.isTargetPage = true
                reporter.reset()
            }
            if (traceData.times.size >= 2) {
                // A missing entry becomes 0, which makes the product 0 and skips every report.
                val last = traceData.times.peek() ?: 0L
                val secondLast = DeepLinkTracer.peekFromEnd(traceData.times, 1) ?: 0L
                val thirdLats = DeepLinkTracer.peekFromEnd(traceData.times, 2) ?: 0L
                if (last * secondLast * thirdLats != 0L) {
                    Logger2.info(
                        "DeepLinkTraceHelper",
                        "report- deep=${traceData.times.size - 1},cost=${secondLast - thirdLats}"
                    )
                    // The type 3 cost is the gap between the entries one and two places from the
                    // end, so 1500 and 1200 give 300 ms.
                    ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE)
                        .submit(EnterPageReportTask(secondLast - thirdLats, traceData, "3"))

                    if (traceData.isTargetPage) {
                        // Type 4 is secondLast minus the value from peek(). Type 5, sent only for
                        // launchType 0, measures from E2eFlowReporter.dynamicUiStartTime.
                        ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE)
                            .submit(EnterPageReportTask(secondLast - last, traceData, "4"))
                        Logger2.info(
                            "DeepLinkTraceHelper",
                            "report- deep=${traceData.times.size - 1},all cost=${secondLast - last}"
                        )
                        if (traceData.launchType == 0) {
                            ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE)
                                .submit(
                                    EnterPageReportTask(
                                        secondLast - E2eFlowReporter.dynamicUiStartTime,
                                        traceData,
                                        "5"
                                    )
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only brackets the callback with a Tracer span; no trace data is touched.
     */
    override fun onActivityStarted(activity: Activity) {
        Tracer.begin(
            "onActivityStarted",
            "com/dalveren/app/deeplink/DeepLinkTraceHelper\$getActivityLifecycleCallbacks\$1",
            "lifecycle"
        )
        Tracer.end(
            "onActivityStarted",
            "com/dalveren/app/deeplink/DeepLinkTraceHelper\$getActivityLifecycleCallbacks\$1",
            "lifecycle"
        )
    }

    override fun onActivityResumed(activity: Activity) {
        Tracer.begin(
            "onActivityResumed",
            "com/dalveren/app/deeplink/DeepLinkTraceHelper\$getActivityLifecycleCallbacks\$1",
            "lifecycle"
        )
        Tracer.end(
            "onActivityResumed",
            "com/dalveren/app/deeplink/DeepLinkTraceHelper\$getActivityLifecycleCallbacks\$1",
            "lifecycle"
        )
    }

    /**
     * Pause, stop, save and destroy are not traced.
     */
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
