/*
 * Supplies app-wide values such as ids, the API key, region, versions and package metadata, asking
 * the host's HostBridge first and falling back to the package manager reached through AppContext.
 * PackageManager, ApplicationInfo and PackageInfo are kept in public fields after a successful
 * lookup, so later calls reuse them until a field is reset. Lookup failures are caught and become
 * null or empty defaults. Install times, version name and the fresh-install flag are read through
 * synchronizedLazy wrappers around provider objects, some of which call back into getPackageInfo.
 */
package com.dalveren.luban.common.utils.app

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.facebook.react.bridge.ReactContext
import com.dalveren.luban.api.aptlog.AptLogFailureListener
import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.util.concurrent.Executor
import okhttp3.OkHttpClient

object AppUtils2 {
    /**
     * Implemented by the host; members with bodies carry defaults that an implementation may keep.
     * While hostBridge is null, each accessor here falls back to its own default.
     */
    interface HostBridge {
        fun onInit()
        fun getAbTestTrackInfo(abKey: String): String?
        fun getCcmsModuleVerison(): String?
        fun getUserId(): String
        fun getDeviceId(): String
        fun getDeSessionId(): String
        fun getDeAppId(): Int
        fun getBundleVersion(): String
        fun getRenderEngineType(): Int = 1
        fun delayApplicationInit(): Boolean = false
        fun getNativeHomepageBundleVersion(): String = ""
        fun getDreBundleVersion(activity: Activity): String = ""
        fun getBundleCount(): Int = 0
        fun getDreEngineExecutor(activity: Activity): Executor? = null
        fun getReactContext(activity: Activity): ReactContext? = null
        fun isBaseActivity(activity: Activity): Boolean = false
        fun isDreActivity(activity: Activity): Boolean = false
        fun isReactActivity(activity: Activity): Boolean = false
        fun isHomeActivity(activity: Activity): Boolean = false
        fun isFeniks(): Boolean = false
        fun isDebuggable(): Boolean
        fun isAutoEnterLiveTab(): Boolean = false
        fun aptLog(isPortal: Boolean, tag: String, vararg log: Any)
        fun uploadLog(taskInput: LogTask, callback: AptLogFailureListener?)
        fun getApiKey(): String
        fun isHotReloadEnabled(): Boolean = false
        fun getRegion(): String
        fun getSdkVersion(): String?
        fun getOkHttpClientProvider(): (() -> OkHttpClient)?
        fun forceDreHermesGC(activity: Activity)
        fun forceHermesGC(reactContext: ReactContext)
        fun getDreHermesHeapInfo(activity: Activity, isCheckpoint: Boolean): Map<String, Long>?
        fun getHermesHeapInfo(reactContext: ReactContext, isCheckpoint: Boolean): Map<String, Long>?
        fun shouldTabLcpRepeatReport(tabName: String): Boolean {
            return true
        }

        fun onNativeCrash(message: String, packageName: String, stacktrace: List<PortalInfo.StacktraceElement>?) = Unit
    }

    @JvmField
    var hostBridge: HostBridge? = null
    @JvmField
    var cachedApplicationInfo: ApplicationInfo? = null
    @JvmField
    var cachedActivityManager: ActivityManager? = null

    private fun getContext(): Context? {
        return AppContext.context
    }

    fun getUserId2(): String {
        return hostBridge?.getUserId() ?: ""
    }

    fun getDeviceId3(): String {
        return hostBridge?.getDeviceId() ?: ""
    }

    fun getDeAppId2(): Int {
        return hostBridge?.getDeAppId() ?: 0
    }

    /**
     * Null when the package info or its versionName is missing; a component made only of zeros,
     * such as "00", becomes "0" rather than empty.
     */
    fun getShortVersionName(): String? {
        // Example: "2.05.07@x" is cut at "@" to "2.05.07", then leading zeros are dropped from
        // each component, giving "2.5.7".
        return getPackageInfo()?.versionName?.split("@")?.get(0)?.split(".")
            ?.joinToString(".") { it.trimStart('0').ifEmpty { "0" } }
    }

    fun getBundleVersion2(): String {
        return (hostBridge?.getBundleVersion()) ?: ""
    }

    /**
     * Caches whatever the context yields, including null when there is no context, so a null
     * result is looked up again on the next call.
     */
    fun getPackageManager(): PackageManager? {
        return cachedPackageManager ?: try {
            getContext()?.packageManager.also { cachedPackageManager = it }
        } catch (e: Throwable) {
            null
        }
    }

    @JvmField
    var cachedPackageManager: PackageManager? = null

    /**
     * A missing package name is passed as an empty string; any throwable from the lookup gives
     * null, and only a non-null result is cached.
     */
    fun getApplicationInfo(): ApplicationInfo? {
        return cachedApplicationInfo ?: try {
            getPackageManager()?.getApplicationInfo(
                getPackageName() ?: "",
                PackageManager.GET_META_DATA
            )?.also { cachedApplicationInfo = it }
        } catch (e: Throwable) {
            null
        }
    }

    @JvmField
    var cachedString: String = ""

    /**
     * A non-empty bridge key wins, and the bridge is asked again for the value returned; otherwise
     * the API_KEY meta-data entry is used, and when that is missing or empty the placeholder
     * literal is returned.
     */
    fun getApiKey(): String {
        var apiKey = hostBridge?.getApiKey() ?: ""
         if (apiKey.isNotEmpty()){
             return hostBridge?.getApiKey() ?: ""
         }
        else {
            val value = getApplicationInfo()
            apiKey = value?.metaData?.getString("com.dalveren.luban.API_KEY")
                ?: ""
            if (apiKey.isNullOrEmpty()) apiKey = "YOUR_API_KEY"
            return apiKey
        }
    }

    /**
     * The order is a non-empty bridge region, then the REGION meta-data entry, then a segment of
     * the package name when ApiConstants.isSignatureValid accepts the app id, else "id".
     */
    fun getRegion(): String? {
        val country = hostBridge?.getRegion() ?: ""
        if(country.length > 0){
            return hostBridge?.getRegion() ?: ""
        }
        var region = getApplicationInfo()?.metaData?.getString("com.dalveren.luban.REGION")
        if (region.isNullOrEmpty()) {
            region = if (ApiConstants.isSignatureValid(getDeAppId2())) {
                // the region is a segment of the package name, one further for lite packages
                val pks = getPackageName()
                // Example: "a.b.xx" splits to [a, b, xx] and offset 2 picks "xx"; "a.b.lite.yy"
                // contains "lite", so offset 3 picks "yy"; with fewer than offset + 1 segments the
                // whole package name is returned.
                var offset = 2
                if (pks != null && pks.contains("lite")) {
                    offset++
                }
                val s = pks?.split(".")
                if ((s?.size ?: 0) < offset + 1) {
                    pks
                } else {
                    s?.get(offset)
                }
            } else {
                "id"
            }
        }
        return region
    }

    /**
     * This is a plain prefix match, so namespace "com.a" also matches "com.ab.X"; an empty list
     * gives false.
     */
    fun isProjectClass(className: String, projectPackages: List<String>): Boolean {
        for (namespace in projectPackages) {
            if (className.startsWith(namespace)) {
                return true
            }
        }
        return false
    }

    fun getPackageName(): String? {
        return getContext()?.packageName
    }

    @JvmField
    var cachedPackageInfo: PackageInfo? = null
    /**
     * Flags 0 asks for no extra package data; caching follows the same rule as getApplicationInfo.
     */
    fun getPackageInfo(): PackageInfo? {
        return cachedPackageInfo ?: try {
            getPackageManager()?.getPackageInfo(getPackageName() ?: "", 0)
                ?.also { cachedPackageInfo = it }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The providers run on first read, so values that need package info depend on the context
     * being set by then.
     */
    @JvmField
    val firstInstallTime = synchronizedLazy(FirstInstallTimeProvider)
    @JvmField
    val lastUpdateTime = synchronizedLazy(LastUpdateTimeProvider)
    @JvmField
    val versionName = synchronizedLazy(VersionNameProvider)
    @JvmField
    val freshInstall = synchronizedLazy(FreshInstallProvider)

    fun getVersionName(): String {
        return versionName.value
    }

    fun getPackageVersionName(): String {
        return getPackageInfo()?.versionName ?: ""
    }

    /**
     * The fixed message is returned when the application info or its BUILD_UUID meta-data entry is
     * missing.
     */
    fun getBuildUuid(): String {
        val value = getApplicationInfo()
        val field = value?.metaData?.getString("com.dalveren.luban.BUILD_UUID")
        return field ?: "debug env, server did not let me upload null"
    }

    /**
     * Name of the current process, looked up by pid among the running app processes; null without
     * a context or when the process is not listed.
     */
    fun getProcessNameOrNull(): String? {
        val context = getContext() ?: return null
        val pid = android.os.Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
