/*
 * Debug-only hooks for loading a test bundle and opening pages in it. initIfNeed registers a
 * broadcast receiver for the controller action, but skips this when DREDebugUtil.forPublic is set.
 * setBundle builds a one-asset config from a version string and URL, installs it as the debug
 * assets provider for the download call, and then puts the previous provider back. When a page was
 * requested, BundleDownloadListener calls openUrl after the download succeeds. openUrl finds a
 * bundle, gets an engine for it and asks that engine's navigator to open the module.
 */
package com.dalveren.leego.debug

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.core.content.ContextCompat

import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.js.core.instantmodule.DRENavigatorSpec
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.DREHermesAdapter
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.packagemanager.util.setUsePatchIfNeed
import com.dalveren.leego.packagemanager.util.getBundleInfo
import com.dalveren.leego.pool.DREEnginePool
import com.dalveren.leego.utils.ToastUtils
import com.tencent.mmkv.MMKV

import java.util.regex.Pattern

object DRETestController {
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun initIfNeed(context: Context) {
        if (DREDebugUtil.forPublic) {
            return
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.dalveren.dre.controller")
        val broadcastReceiver: BroadcastReceiver = ControllerBroadcastReceiver()
        // From Tiramisu on, the flags are passed straight to registerReceiver; older releases go
        // through registerReceiverCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, intentFilter, 2)
        } else {
            registerReceiverCompat(context, broadcastReceiver, intentFilter)
        }
    }

    fun openUrl(moduleName: String, args: String, md5: String?) {
        var bundleInfo: DREBundleInfo? = null
        // The asset found by md5 wins; if it is missing or yields no bundle info, the first bundle
        // the engine pool has loaded is used.
        md5?.let { md5 ->
            DREAssetManager.fetchAsset(md5)?.let { getBundleInfo(it) }?.apply { bundleInfo = this }
        }
        if (bundleInfo == null) {
            bundleInfo = DREEnginePool.getLoadedBundleInfo()?.values?.firstOrNull()
        }
        if (bundleInfo == null) {
            // With no bundle there is no engine to navigate with, so the request is dropped
            // without notice.
            return
        }
        val navigator = DREEnginePool.getOrCreateDREEngine(bundleInfo!!, false)
            .getInstantModule("DRENavigator") as? DRENavigatorSpec
        // The navigator is null when the engine has no DRENavigator module or it is not a
        // DRENavigatorSpec, and then nothing opens.
        navigator?.navigateAppRL(0.0, moduleName, args)
    }

    fun setBundle(moduleName: String, ver: String, url: String, url2: String?) {
        val debugDREAssetConfig = DREAssetsConfig(null)
        val remoteAsset = DREAsset()
        remoteAsset.moduleName = moduleName
        remoteAsset.version = ver
        // each version segment takes two decimal digits, the last segment being the lowest
        var multiplier = 1
        // Example: "1.2.3" reverses to [3,2,1] and sums to 3 + 2*100 + 1*10000 = 10203. Only the
        // two lowest segments are capped at 99, and a segment that is not a number throws from
        // toInt.
        remoteAsset.versionCode = ver.split(".")
            .reversed()
            .mapIndexed { index, s ->
                if (index < 2 && s.toInt() > 99) {
                    throw IllegalArgumentException("invalid bundle version $ver")
                }
                (s.toInt() * multiplier).also { multiplier *= 100 }
            }
            .reduce { acc, i -> acc + i }

        remoteAsset.url = url
        // 校验 url 是否合法
        val (md5, version) = Pattern.compile("^.*/(.+)/(\\w+)$").matcher(url).let {
            if (it.matches()) {
                (it.group(2) ?: "") to (it.group(1) ?: "")
            } else {
                ToastUtils.showIfNotPublic("The url maybe not valid, no md5")
                "" to ""
            }
        }
        remoteAsset.mdd5 = md5
        // The patch is only built when new Hermes is on. A version other than "90" only shows a
        // warning, and the patch is still declared as 90 with this md5 and URL.
        if (DREHermesAdapter.isEnableNewHermes) {
            if (version != "90") {
                ToastUtils.showIfNotPublic("The url is not hbc 90 url, new hermes is on")
            }
            val patch = DREAsset.Patch(
                "hbc",
                90,
                DREAsset.Patch.Content(
                    md5,
                    url
                )
            )
            remoteAsset.patch = listOf(patch)
            remoteAsset.setUsePatchIfNeed()
        }

        debugDREAssetConfig.remoteAsset = remoteAsset
        val debugAAssetsManager = DREAssetManager.debugAAssetsManager
        // The current provider is captured before the swap so it can be restored once
        // downloadDebug returns. If debugAAssetsManager is null, the swap, the download and the
        // restore all do nothing.
        val provider = debugAAssetsManager?.dreDebugAssetsProvider
        DREAssetManager.debugAAssetsManager?.dreDebugAssetsProvider = DebugAssetProvider(debugDREAssetConfig)
        DREAssetManager.debugAAssetsManager?.downloadDebug(BundleDownloadListener(url2, moduleName))
        DREAssetManager.debugAAssetsManager?.dreDebugAssetsProvider = provider
    }

    fun setEngineTypeFromFBZ(engineType: String) {
        // Any exception from MMKV is discarded, so a failed write goes unreported.
        runCatching {
            MMKV.mmkvWithID("hermes_platform").putString("fbz_js_engine_type", engineType)
        }
    }

    @JvmStatic
    fun registerReceiverCompat(
        context: Context,
        receiver: BroadcastReceiver,
        intentFilter: IntentFilter,
    ): Intent? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The filter counts as exported whenever it has at least one action, which is always
            // the case for the filter built in initIfNeed.
            context.registerReceiver(
                receiver,
                intentFilter,
                if (intentFilter.countActions() > 0) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED,
            )
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
}
