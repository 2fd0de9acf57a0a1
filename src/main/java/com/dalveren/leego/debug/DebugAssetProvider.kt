/*
 * Serves one fixed assets config as the debug data source. Each fetchAssets call returns a new
 * list that holds only the config given at construction, while the md5 lookups return null, or an
 * empty string with an empty list.
 */
package com.dalveren.leego.debug

import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.Pair

class DebugAssetProvider(private val debugDREAssetConfig: DREAssetsConfig) : IDREAssetDataProvider {
    override fun fetchAssets(): CopyOnWriteArrayList<DREAssetsConfig> {
        val configs = CopyOnWriteArrayList<DREAssetsConfig>()
        configs.add(debugDREAssetConfig)
        return configs
    }

    override fun getAssetConfigMd5(): String? {
        return null
    }

    override fun getAssetRMSConfigMd5AndDREAssetsConfig(): Pair<String, CopyOnWriteArrayList<DREAssetsConfig>> {
        return Pair("", CopyOnWriteArrayList())
    }
}
