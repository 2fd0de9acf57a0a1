/*
 * Sends a StorageInfo through PbReporter, with its item list turned into JSON text split across
 * pieces of at most 500 items. Each piece is its own copy of the info, carrying the piece index,
 * the total piece count and a flag for whether pieces were dropped.
 */
package com.dalveren.luban.module.storage.business

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.storage.data.StorageInfo
import com.dalveren.luban.module.storage.data.StoragePbInfo
import com.dalveren.luban.report.reporter_pb.PbReporter
import kotlinx.coroutines.delay
import kotlin.math.min

class Reporter {
    companion object {
        private const val TAG = "STORAGE_Reporter"
        private const val PIECE_SIZE = 500

        /**
         * Passed unchanged to every PbReporter.report call made here.
         */
        var reportEnabled = false

        /**
         * Stops after reportPieceMaxCount pieces, so a max count of zero or less sends nothing
         * when items exist.
         */
        suspend fun reportSafely(info: StorageInfo, reportPieceMaxCount: Int) {
            //如果没有详细信息，直接上报
            if (info.itemList.isEmpty()) {
                LLog.info(TAG, "reportSafely: not payload")
                // With no items, exactly one report goes out, with an empty payload and zero piece
                // fields.
                val _info = info.copy(
                    payloadList = "",
                    isMaxCount = false,
                    pieceIndex = 0,
                    pieceCount = 0,
                    itemList = emptyList()
                )
                PbReporter.report(
                    StoragePbInfo(_info),
                    reportEnabled,
                )
            } else {
                val payload = info.itemList
                // Ceiling division: 1201 items give 2 + 1 = 3 pieces, the last holding items 1000
                // to 1200.
                val pieceCount =
                    payload.size / PIECE_SIZE + if (payload.size % PIECE_SIZE != 0) 1 else 0
                // With 3 pieces and a max of 2, this is true and only items 0 to 999 are sent.
                val isMaxCount = pieceCount > reportPieceMaxCount
                //不超过最大上报piece数量
                for (i in 0 until min(pieceCount, reportPieceMaxCount)) {

                    //上报一片中的items
                    val start = i * PIECE_SIZE
                    val end = min(payload.size, (i + 1) * PIECE_SIZE)
                    val subList = payload.subList(start, end)
                    // Each item becomes a six-value positional array, so the field order here is
                    // the payload format.
                    val subPayloadList = subList.map {
                        listOf(
                            it.isFolder,
                            it.fileSize,
                            it.diskSize,
                            it.lastModifyInternal,
                            it.path,
                            it.pageId
                        )
                    }
                    // A serialization failure or null result yields an empty payload, but the
                    // piece is still reported.
                    val subPayloadStr = try {
                        SafeGson.gsonWithoutNulls.toJsonSafely(subPayloadList)
                    } catch (e: Throwable) {
                        ""
                    } ?: ""
                    LLog.info(TAG, "piece Payload length = ${subPayloadStr.length}")
                    LLog.logJson(TAG, subPayloadStr, "Report Storage Piece:")
                    // The list is cleared in the copy, so the items travel only as the payload
                    // string.
                    val _info = info.copy(
                        payloadList = subPayloadStr,
                        isMaxCount = isMaxCount,
                        pieceIndex = i,
                        pieceCount = pieceCount,
                        itemList = emptyList()
                    )
                    // Waits 100 ms before each piece, and cancellation can stop the loop here.
                    delay(100)
                    PbReporter.report(StoragePbInfo(_info), reportEnabled,)
                }
            }
        }
    }
}
