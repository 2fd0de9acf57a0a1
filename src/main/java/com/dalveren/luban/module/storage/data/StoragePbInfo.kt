package com.dalveren.luban.module.storage.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * The protobuf report of one storage scan (or one piece of it), tagged AndroidDisk: the sizes and
 * times in the metric's values, in StorageInfo's order, and the black list, the piece's JSON
 * payload and its place among the pieces in the dimensions.
 */
data class StoragePbInfo(val storageInfo: StorageInfo) : ReportTask {

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            val metric = DataOuterClass.Metric.newBuilder()
                .setValue0(storageInfo.totalSize.toDouble())
                .setValue1(storageInfo.appSize.toDouble())
                .setValue2(storageInfo.dataSize.toDouble())
                .setValue3(storageInfo.cacheSize.toDouble())
                .setValue4(storageInfo.installSize.toDouble())
                .setValue5(storageInfo.internalSize.toDouble())
                .setValue6(storageInfo.externalSize.toDouble())
                .setValue7(storageInfo.diskTotalSize.toDouble())
                .setValue8(storageInfo.appFirstInstallData.toDouble())
                .setValue9(storageInfo.appLastUpdateData.toDouble())
                .setValue10(storageInfo.collectCost.toDouble())
                .setValue11(storageInfo.pieceIndex.toDouble())
                .setValue12(storageInfo.pieceCount.toDouble())
                .setDimension0(storageInfo.blackConfig)
                .setDimension1(storageInfo.payloadList)
                .setDimension2(storageInfo.isMaxCount.toString())
                .build()
            val info = CommonInfo().setPointId(CommonInfo.PointId.AndroidDisk).toPBCommonInfo()
            DataOuterClass.Data.newBuilder()
                .setMetric(metric)
                .setCommon(info)
                .build()
        } catch (e: Throwable) {
            null
        }
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override fun isHTTPData(): Boolean {
        return false
    }

    override fun isPbData(): Boolean {
        return true
    }

    override fun taskName(): String {
        return "STORAGE"
    }

    override fun getData(): EventInfo? {
        return null
    }
}
