package com.dalveren.leego.adapter

import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.dataStore.IDataStoreProvider
import com.dalveren.leego.adapter.enginepool.IEnginePoolCallback
import com.dalveren.leego.adapter.font.IFontProvider
import com.dalveren.leego.adapter.ga.IGANotifyProvider
import com.dalveren.leego.adapter.imageloader.IImageLoaderAdapter
import com.dalveren.leego.adapter.impression.IImprReportListener
import com.dalveren.leego.adapter.packagermanager.IItemCardAssetParser
import com.dalveren.leego.adapter.toggle.IToggleValueProvider
import com.dalveren.leego.adapter.tracker.ITrackerAdapter
import com.dalveren.leego.adapter.tracker.IUserTrackActionAdapter

/**
 * The host's adapters as the engine's parts look them up: from the config registered for the
 * namespace (the default one when that namespace has none).
 */
object DREAdapter {

    @JvmStatic
    fun getFontProvider(namespace: String?): IFontProvider? =
        DREConfigManager.getHummerConfig(namespace)?.fontProvider

    @JvmStatic
    fun getImageLoaderAdapter(namespace: String?): IImageLoaderAdapter? =
        DREConfigManager.getHummerConfig(namespace)?.imageLoaderAdapter

    @JvmStatic
    fun getIToggleValueProvider(namespace: String?): IToggleValueProvider? =
        DREConfigManager.getHummerConfig(namespace)?.iToggleValueProvider

    @JvmStatic
    fun getItemCardAssetParser(namespace: String?): IItemCardAssetParser? =
        DREConfigManager.getHummerConfig(namespace)?.itemCardAssetParser

    /** The engine pool's listener, from the default namespace. */
    @JvmStatic
    val enginePoolCallback: IEnginePoolCallback?
        get() = DREConfigManager.getHummerConfig(DREConfigManager.NAMESPACE_DEFAULT)?.enginePoolCallback

    @JvmStatic
    fun getDataStoreProvider(namespace: String?): IDataStoreProvider? =
        DREConfigManager.getHummerConfig(namespace)?.dataStoreProvider

    @JvmStatic
    fun getGANotifyProvider(namespace: String?): IGANotifyProvider? =
        DREConfigManager.getHummerConfig(namespace)?.gaNotifyProvider

    @JvmStatic
    fun getImprReportListener(namespace: String?): IImprReportListener? =
        DREConfigManager.getHummerConfig(namespace)?.imprReportListener

    /** The host's tracker, from the default namespace. */
    @JvmStatic
    fun getTrackerAdapter(): ITrackerAdapter? =
        DREConfigManager.getHummerConfig(DREConfigManager.NAMESPACE_DEFAULT)?.trackerAdapter

    /** The host's tracker of user actions, from the default namespace. */
    @JvmStatic
    fun getUserTrackActionAdapter(): IUserTrackActionAdapter? =
        DREConfigManager.getHummerConfig(DREConfigManager.NAMESPACE_DEFAULT)?.userTrackActionAdapter
}
