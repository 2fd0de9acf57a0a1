/*
 * Assembles the measurements of one app launch into two position-indexed lists: numbers from the
 * StartupTracker fields and the "dur" entries of the timing JSON, and strings from the tracker,
 * the other and extra JSON, and several collectors. It returns them as a Pair with the strings
 * first. The monitor-config entries, the LaunchData events and sessions, and the CPU report are
 * read and then cleared, so each launch reports them once. It also writes into the shared
 * BooleanRef whether any launch events were collected. A Consumer holding the same reference reads
 * that flag.
 */
package com.dalveren.app.application.shopeetask

import android.text.TextUtils
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.launch.LaunchCpuMonitor
import com.dalveren.app.application.launch.LaunchData
import com.dalveren.app.ui.home.native_home.monitor.MonitorConfig
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.ixtefen.android.appkit.logging.AppLogger
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref.BooleanRef
import org.json.JSONObject

class LaunchTimingCallable(
    private val launchTiming: StartupTracker,
    private val timingJson: JsonObject,
    private val otherJson: JsonObject,
    private val extraJson: JsonObject,
    private val memoryState: BooleanRef,
) : Callable<Any> {
    /**
     * Each slot has a fixed meaning that readers depend on, so STAGE_ONE_CODE must exceed 18 and
     * STAGE_TWO_CODE must exceed 20, or the indexed writes throw IndexOutOfBoundsException.
     */
    override fun call(): Any {
        // Any slot that is never assigned reports 0.0.
        val customInfo1: MutableList<Any> = MutableList(StartupTracker.STAGE_ONE_CODE) { 0.0 }

        customInfo1[5] = launchTiming.firstValue
        customInfo1[6] = launchTiming.secondValue
        customInfo1[12] = launchTiming.pendingValue
        customInfo1[13] = launchTiming.pendingRatio

        // A missing key gives null. A present value that is not an object throws
        // ClassCastException.
        val localComplete = (timingJson.get("Launch_Image_Local") as JsonObject?)?.get("dur")?.asLong
        val remoteComplete = (timingJson.get("Launch_Image_Remote") as JsonObject?)?.get("dur")?.asLong
        val localBeComplete = (timingJson.get("Launch_BE_Image_Local") as JsonObject?)?.get("dur")?.asLong
        val remoteBeComplete = (timingJson.get("Launch_BE_Image_Remote") as JsonObject?)?.get("dur")?.asLong
        val localTemplate = (timingJson.get("Homepage_init_template_local") as JsonObject?)?.get("dur")?.asLong
        val remoteTemplate = (timingJson.get("Homepage_init_template_remote") as JsonObject?)?.get("dur")?.asLong
        // -1 is the "not measured" marker for every timing slot.
        val totalLaunchTime = (timingJson.get("total_launch_time") as JsonObject?)?.get("dur")?.asLong ?: -1L
        val interact = (timingJson.get("User_Interact_Duration") as JsonObject?)?.get("dur")?.asLong ?: -1L
        // otherData must be present; a missing object makes this cast throw.
        val otherDataObj = otherJson.get("otherData") as JsonObject
        val launchType = otherDataObj.get("type")?.asString ?: ""
        val manually = otherDataObj.get("manually")?.asString ?: ""

        val tempTotalImageTime = StartupTracker.maxOrDefault(localComplete, remoteComplete)
        // With ratio 2.0 the larger of the two image times wins: image 300 and BE 250 give 300.
        // Otherwise the BE time is used alone.
        val imageBeTime = if (launchTiming.ratio == 2.0) {
            val beTime =
                StartupTracker.maxOrDefault(localBeComplete, remoteBeComplete)
            if (tempTotalImageTime >= beTime) tempTotalImageTime else beTime
        } else {
            StartupTracker.maxOrDefault(localBeComplete, remoteBeComplete)
        }
        val localTemplateTemp = localTemplate ?: -1L
        // Only ratio 2.0 combines the local and remote template times. Any other ratio uses the
        // remote time, or -1 when it is absent.
        val templateTime = if (launchTiming.ratio == 2.0)
            StartupTracker.maxOrDefault(localTemplateTemp, remoteTemplate) else remoteTemplate ?: -1L

        customInfo1[0] = tempTotalImageTime.toDouble()
        customInfo1[1] = imageBeTime.toDouble()
        customInfo1[2] = localTemplateTemp.toDouble()
        customInfo1[3] = templateTime.toDouble()
        // Branches are tested in order. Both image times positive with ratio 1.0 gives 1.0, which
        // the reporter turns into isRefreshed 'y'. Otherwise a ratio other than -1 with the app in
        // the foreground gives 0.0. The background check throws if userComponent is null.
        customInfo1[4] = when {
            tempTotalImageTime > 0 && imageBeTime > 0 && launchTiming.ratio == 1.0 -> 1.0
            launchTiming.ratio != -1.0 &&
                !ShopeeApplication.getInstance().userComponent!!.lifecycleCallback().isInBackground -> 0.0
            else -> -1.0
        }
        val payload1 = otherJson.toString()
        AppLogger.log("ShopeeTaskStatusCallBack", payload1)
        customInfo1[7] = totalLaunchTime.toDouble()
        // A positive duration is scaled by 1,000,000, so 0.25 becomes 250000.0. Zero or less
        // becomes -1.
        customInfo1[8] = if (launchTiming.pageInitTracker.duration > 0) launchTiming.pageInitTracker.duration * 1_000_000.0 else -1.0
        customInfo1[9] = interact.toDouble()
        customInfo1[10] = launchTiming.thirdValue
        customInfo1[11] = 2.0
        customInfo1[12] = launchTiming.pendingValue
        customInfo1[13] = launchTiming.pendingRatio
        // The reporter adds slots 14+15 and 16+17 only when neither is -1, so these values make
        // both totals -1.
        customInfo1[14] = -1.0
        customInfo1[15] = -1.0
        customInfo1[16] = -1.0
        customInfo1[17] = -1.0
        customInfo1[18] = launchTiming.layoutTime.toDouble()

        // Slots 10 and 11 are never written and stay empty.
        val customInfo2: MutableList<String> = MutableList(StartupTracker.STAGE_TWO_CODE) { "" }
        customInfo2[0] = payload1
        customInfo2[1] = if (launchTiming.startupFlag) "y" else "n"
        customInfo2[2] = "n"
        customInfo2[3] = launchType
        customInfo2[4] = manually
        // Without a source, a negative combined image time gives "1", tested first, and a negative
        // BE time alone gives "2". With a source, either one negative returns the source itself.
        // For example, an empty source with both times at -1 gives "1".
        customInfo2[5] = when {
            TextUtils.isEmpty(launchTiming.source) && tempTotalImageTime < 0 -> "1"
            TextUtils.isEmpty(launchTiming.source) && imageBeTime < 0 -> "2"
            !TextUtils.isEmpty(launchTiming.source) && (imageBeTime < 0 || tempTotalImageTime < 0) -> launchTiming.source
            else -> ""
        }
        customInfo2[6] = launchTiming.launchId
        customInfo2[7] = launchTiming.launchType
        customInfo2[8] = launchTiming.currentPage
        customInfo2[9] = extraJson.toString()

        customInfo2[12] = launchTiming.startMode
        customInfo2[13] = launchTiming.endMode

        // Because also follows the whole try/catch, the entries are cleared whether serialising
        // succeeded or fell back to "{}".
        customInfo2[14] = try {
            JSONObject(MonitorConfig.InstanceHolder.INSTANCE.entries).toString()
        } catch (e: Exception) {
            JSONObject(mapOf<String, String>()).toString()
        }.also { MonitorConfig.InstanceHolder.INSTANCE.entries.clear() }

        customInfo2[15] = launchTiming.drawTime.toString()

        // Events are cleared only after a successful toString. If collectEvents throws,
        // memoryState keeps its previous value and the slot is empty.
        val colData = try {
            val data = LaunchData.collectEvents()
            memoryState.element = data.size() != 0
            data.toString().also { LaunchData.clearEvents() }
        } catch (e: Exception) {
            ""
        }
        customInfo2[16] = colData

        // The CPU report is built only on vendor devices with the config flag set, and the monitor
        // is cleared right after. Any exception yields "".
        customInfo2[17] = try {
            val instance = LaunchCpuMonitor.getInstance()
            val vendor = LaunchCpuMonitor.isVendorDevice()
            if (vendor && LaunchConfigStore.getInstance(ShopeeApplication.getInstance())
                    .getBoolean("android_launch_get_cpuinfo")
            )
                LaunchCpuMonitor.getInstance().buildReport().also { LaunchCpuMonitor.getInstance().clear() }
            else ""
        } catch (e: Exception) {
            ""
        }

        customInfo2[18] = if (FeatureToggle2.getToggleValue("android_record_startup_log", false)) "y" else ""

        customInfo2[19] = try {
            LaunchData.collectSessions().toString().also { LaunchData.clearSessions() }
        } catch (e: Exception) {
            ""
        }

        customInfo2[20] = launchTiming.extraJsonText

        // The order is strings first and numbers second; the reporter casts in this order.
        val tuple = Pair(customInfo2, customInfo1)
        return tuple
    }
}
