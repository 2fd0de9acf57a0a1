/*
 * Implements the AbtInfo contract by reading device, account and app facts from Android system
 * services, the application singleton and the nullable context, user and store passed in. Each
 * getter computes its value on every call. Most fall back to an empty string or zero instead of
 * throwing, so callers get defaults when a source is missing.
 */
package com.dalveren.app.abt

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Base64
import app.text.SpanTextFormatter
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.abt.base.AbtInfo
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.common.CommonConstants
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.AbiBitness
import com.dalveren.plugins.accountfacade.data.model.UserInfo

class AbtDeviceInfo(
    private val context: Context?,
    private val userInfo: UserInfo?,
    private val userStore: DeviceStore?
) : AbtInfo {


    fun getLocaleLanguage(): String {
        return ShopeeApplication.getInstance().userComponent.localeStore().locale.language
    }

    override fun clearCache() {

    }

    override fun sync() {

    }

    override fun refresh() {

    }

    /**
     * Returns the device's total RAM in bytes from ActivityManager.MemoryInfo; any exception is
     * logged and yields 0.
     */
    override fun getExpireTime(): Long {
        return try {
            val am =
                ShopeeApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mi = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mi)
            mi.totalMem
        } catch (e: Exception) {
            AppLogger.d(e)
            0
        }
    }

    /**
     * Entries keep insertion order, abi then process; if reading the ABI throws, process is never
     * added and the map may come back empty.
     */
    override fun getExtras(): LinkedHashMap<String, String> {
        val extras = LinkedHashMap<String, String>()
        try {
            extras["abi"] = Build.SUPPORTED_ABIS[0]
            extras["process"] = AbiBitness.getBitness()
        } catch (e: Exception) {
            LuBanMgr.getNonFatalTracker().report(e)
        }

        return extras
    }

    /**
     * Total data partition size in bytes, e.g. 4096-byte blocks times 1,000,000 blocks gives
     * 4,096,000,000; a StatFs failure is not caught here.
     */
    override fun getTimestamp(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.blockSizeLong * stat.blockCountLong
    }

    override fun getUserIdLong(): Long? {
        // Yields shopId, or 0 when userInfo or shopId is null, so null is never returned.
        return userInfo?.shopId ?: 0
    }

    override fun userId(): Long? {
        return SppAuthManager2.userId
    }

    /**
     * Base64 of appName's bytes with NO_WRAP so no trailing newline, e.g. "ab" gives "YWI="; empty
     * when store or name is missing or encoding fails.
     */
    override fun getLanguage2(): String {
        return try {
            val appName = userStore?.appName ?: ""
            if (appName.isNotEmpty()) {
                Base64.encodeToString(appName.toByteArray(), Base64.NO_WRAP)
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun getAppType(): Int {
        return CommonConstants.appType.value
    }

    override fun getDeviceId(): String {
        return userStore?.uuid ?: ""
    }

    override fun getSessionId(): String {
        return AppManagerHelper.getDeviceId2() ?: ""
    }

    fun getDeviceName(): String {
        return Build.MANUFACTURER + " " + Build.MODEL
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE ?: ""
    }

    override fun getAppVersion(): String {
        return AppManagerHelper.getAppVersion() ?: ""
    }

    /**
     * 3 when SppAuthManager2 reports authentication, otherwise 1.
     */
    override fun getStatus(): Int {
        return if (SppAuthManager2.instance.isSppAuthenticated) {
            3
        } else {
            1
        }
    }

    /**
     * Returns the application's package name, or empty when no context was given.
     */
    override fun getRegion(): String {
        return context?.applicationInfo?.packageName ?: ""
    }
}
