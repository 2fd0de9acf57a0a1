/*
 * Supplies DRE asset configs and a digest string from one of two sources, chosen on each call by
 * DREFetchConfig.getDREUseRMS(). In RMS mode each overridden method first calls
 * DREFetchConfig.asyncInit() and then delegates to DREFetchConfig. Otherwise it reads the module's
 * key-value configs from the user component's config store. That path parses each value as JSON
 * into DREAssetsConfig, skips bad or remote-less entries, and hands the collected module names to
 * DREAssetManager. The digest concatenates every stored value and passes the string to a_2.s.
 */
package com.dalveren.app.dre.packagemanager

import android.text.TextUtils
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.DREExceptionCallback
import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.sdk.util.GsonHolder
import androidx.browser.a_2
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class DREAssetDataProvider : IDREAssetDataProvider {
    override fun fetchAssets(): CopyOnWriteArrayList<DREAssetsConfig> {
        return if (DREFetchConfig.getDREUseRMS()) {
            DREFetchConfig.asyncInit()
            DREFetchConfig.fetchAssetRMS()
        } else {
            fetchAssetsFromCCMS()
        }
    }

    /**
     * 结构化提取，出现异常，不影响其他key
     */
    fun fetchAssetsFromCCMS(): CopyOnWriteArrayList<DREAssetsConfig> {
        val configs =
            ShopeeApplication.getInstance().userComponent.configStore().getModuleConfigs(DRE_CCMS_MODULE_NAME)
        val configList = CopyOnWriteArrayList<DREAssetsConfig>()
        // An empty module still clears DREAssetManager's CCMS list by passing null.
        if (configs.isEmpty()) {
            DREAssetManager.updateCCMSAssetList(null)
            return configList
        }
        val ccmsAssetList: MutableList<String> = ArrayList()
        for (key in configs.keys) {
            try {
                // Empty values are reported and skipped instead of parsed.
                if (TextUtils.isEmpty(configs[key])) {
                    DREExceptionCallback.INSTANCE.onException(Exception("fetchAssets TextUtils.isEmpty(configs[it]) it=$key"))
                    continue
                }
                val assetConfig =
                    GsonHolder.gson.fromJson(configs[key], DREAssetsConfig::class.java)
                    if (assetConfig == null) {
                        DREExceptionCallback.INSTANCE.onException(Exception("fetchAssets assetConfig == null it=$key"))
                    } else {
                        // Configs without a remote asset are dropped with no exception report.
                        if (assetConfig.getRemoteAsset() == null) {
                            continue
                        }
                        configList.add(assetConfig)
                        // Only configs that have a module name add to ccmsAssetList, so configList
                        // can be longer than it.
                        if (assetConfig.getRemoteAsset()?.getModuleName() != null) {
                            assetConfig.getRemoteAsset()?.getModuleName()?.let {
                                ccmsAssetList.add(it)
                            }
                        }
                    }
            } catch (e: Exception) {
                DREExceptionCallback.INSTANCE.onException(e)
            }
        }
        // This replaces DREAssetManager's CCMS list on every call, including calls made only for
        // the digest pair.
        DREAssetManager.updateCCMSAssetList(ccmsAssetList)
        return configList
    }

    override fun getAssetConfigMd5(): String {
        return if (DREFetchConfig.getDREUseRMS()) {
            DREFetchConfig.asyncInit()
            DREFetchConfig.getAssetRMSConfigMd5()
        } else {
            getAssetConfigMd5FromCCMS()
        }
    }

    fun getAssetConfigMd5FromCCMS(): String {
        val configs =
            ShopeeApplication.getInstance().userComponent.configStore().getModuleConfigs(DRE_CCMS_MODULE_NAME)
        val builder = StringBuilder()
        // Values are appended in the map's iteration order with no separator, so the digest input
        // depends on that order.
        for (key in configs.keys) {
            builder.append(configs[key])
        }
        return a_2.s(builder.toString())
    }

    fun getAssetConfigMd5FromCCMSAndDREAssetsConfig(): Pair<String, CopyOnWriteArrayList<DREAssetsConfig>> {
        val configs =
            ShopeeApplication.getInstance().userComponent.configStore().getModuleConfigs(DRE_CCMS_MODULE_NAME)
        val builder = StringBuilder()
        for (key in configs.keys) {
            builder.append(configs[key])
        }
        // The digest comes from the read above, while the list comes from a second read inside
        // fetchAssetsFromCCMS.
        val dREAssetsConfig = fetchAssetsFromCCMS() ?: return Pair(
            a_2.s(
                builder.toString()
            ),
            CopyOnWriteArrayList()
        )
        return Pair(a_2.s(builder.toString()), dREAssetsConfig)
    }

    override fun getAssetRMSConfigMd5AndDREAssetsConfig(): Pair<String, CopyOnWriteArrayList<DREAssetsConfig>> {
        return if (DREFetchConfig.getDREUseRMS()) {
            DREFetchConfig.asyncInit()
            DREFetchConfig.getAssetRMSConfigMd5AndDREAssetsConfig()
        } else {
            getAssetConfigMd5FromCCMSAndDREAssetsConfig()
        }
    }

    companion object {
        const val DRE_CCMS_MODULE_NAME = "shopee_dre-android"
    }

    /**
     * Reads a flag held by DREFetchConfig in either source mode.
     */
    override fun isPFBEnv(): Boolean {
        return DREFetchConfig.isPFBEnv
    }
}
