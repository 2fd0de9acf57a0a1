package com.dalveren.app.tracking.splogger.entity

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.libdeviceinfo.DeviceInfo as DeviceInfoProvider
import com.dalveren.libdeviceinfo.app.AppStorageInfo
import com.dalveren.libdeviceinfo.app.MemoryInfo2
import com.dalveren.libdeviceinfo.common.v1.DeviceStateInfo
import com.dalveren.libdeviceinfo.common.v1.DeviceStatusSnapshot
import com.dalveren.libdeviceinfo.common.v2.NetworkStatus
import java.lang.ref.WeakReference

/**
 * CXI data
 *
 * @property info
 */
data class CXIData(val info: Any?) {
    /**
     * Disk info
     *
     * @property availableStorageSizeInMB 可用存储空间（MB）
     * @property cacheFolderSizeInKB 缓存文件的大小（KB）
     * @property userDataFolderSizeInKB user data 文件大小（KB）
     * @property totalPSSSizeInKB PSS 大小（KB）
     * @property maxDalvikHeapSizeInKB - 可分配的最大堆大小（KB）
     * @property availableDalvikHeapSizeInKB - 可用堆大小（KB）
     */
    class DiskInfo(deviceInfo: DeviceInfoProvider) {
        private val availableStorageSizeInMB: Long // available Storage size(MB)
        private val cacheFolderSizeInKB: Long // cache folder size(KB)
        private val userDataFolderSizeInKB: Long // user data folder size(KB)
        private val totalPSSSizeInKB: Int // total PSS (KB)
        private val maxDalvikHeapSizeInKB: Long // max Dalvik Heap(KB)
        private val availableDalvikHeapSizeInKB: Long // available Dalvik Heap(KB)

        /**
         * Every figure is read once here, so a DiskInfo is a fixed snapshot from its construction.
         */
        init {
            val application: ShopeeApplication = ShopeeApplication.getInstance()
            val ref = WeakReference<android.content.Context?>(application)
            val mStorage = AppStorageInfo(ref)
            val mMemoryInfo2 = MemoryInfo2()
            val deviceStorageInfo = DeviceStatusSnapshot(deviceInfo.applicationContext)
            availableStorageSizeInMB = deviceStorageInfo.availableStorageMb
            var m = 0L
            // Adds up the reported size of each cache file, so with no cache files the total is 0.
            mStorage.cacheFiles.value.forEach {
                m += it.sizeInKB
            }
            this.cacheFolderSizeInKB = m
            // The user data size is the storage helper's total size, not a sum over files.
            this.userDataFolderSizeInKB = mStorage.totalSize()

            totalPSSSizeInKB = mMemoryInfo2.pss
            maxDalvikHeapSizeInKB = mMemoryInfo2.maxMemory
            availableDalvikHeapSizeInKB = mMemoryInfo2.availableMemory

        }
    }

    /**
     * Device info
     *
     * @property manufacturer 制造商
     * @property model 型号
     * @property kernel 内核版本
     * @property product product
     * @property buildBrand brand  品牌
     * @property deviceName 设备名字
     * @property screenWidth 宽
     * @property screenHeight 高
     * @property isDeviceRoot isRoot
     */
    class DeviceInfo(deviceInfo: DeviceInfoProvider) {
        private val manufacturer: String
        private val model: String
        private val kernel: String
        private val product: String
        private val buildBrand: String
        private val deviceName: String
        private val screenWidth: Int
        private val screenHeight: Int
        private val isDeviceRoot: Boolean

        /**
         * All fields except the root flag come from a single collectInfo() result, so they
         * describe the same moment.
         */
        init {
            val deviceInfos = deviceInfo.collectInfo()
            manufacturer = deviceInfos.manufacturer
            model = deviceInfos.model
            // kernel holds the hardware value from that result.
            kernel = deviceInfos.hardware
            product = deviceInfos.product
            buildBrand = deviceInfos.brand
            deviceName = deviceInfos.displayName
            screenWidth = deviceInfos.screenWidth
            screenHeight = deviceInfos.screenHeight
            // The root flag comes from a separate DeviceStateInfo query on the application
            // context.
            isDeviceRoot = DeviceStateInfo(deviceInfo.applicationContext).jailbreak == true
        }
    }

    /**
     * Network info
     *
     * @property radioType 网络类型
     * @property carrier 运营商
     * @property networkRoaming 漫游
     */
    class NetworkInfo(deviceInfo: DeviceInfoProvider) {
        private val radioType: String
        private val carrier: String
        private val networkRoaming: Boolean

        init {
            // The carrier comes from DeviceStateInfo, while radio type and roaming come from
            // NetworkStatus. Both use the common info's application context.
            val m = DeviceStateInfo(deviceInfo.commonInfo.appContext)
            val mNetworkStatus = NetworkStatus(deviceInfo.commonInfo.appContext)
            radioType = mNetworkStatus.radioType
            carrier = m.carrier ?: ""
            networkRoaming = mNetworkStatus.networkRoaming

        }
    }

    /**
     * App info
     *
     * @property appVersion 版本
     * @property rnVersion rn 版本
     * @property language 语言
     */
    data class AppInfo(
            private val appVersion: String = AppManagerHelper.getVersionName(),
            private val rnVersion: String = ReactManager.getInstance()?.reactComponent?.reactPushStore?.manifest?.version
                    ?: "",
            private val language: String = AppManagerHelper.getRegion() // 语言
    )
}
