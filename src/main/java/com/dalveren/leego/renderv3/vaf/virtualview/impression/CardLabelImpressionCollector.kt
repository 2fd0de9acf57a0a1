/*
 * Gathers per-card label render data and hands it once to the front end through the onCardMounted
 * event. A card must first be registered with collect(uniqueId), because the three-argument
 * collect drops data for unregistered cards, while collectForItemCardVafContext registers on
 * demand. report removes the card's data, emits it and records the id in sendDataToFe. After that,
 * collect and shouldCollect ignore the id until clear removes it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.impression

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONArray
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.ICallEventEmitter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 用于收集本地视图数据返回给前端用于 card 上的曝光打点
 */
class CardLabelImpressionCollector {

    /**
     * key : unique id
     * value : labelId 到 render data 的映射
     */
    private val cardLabelImpressionData: ConcurrentHashMap<String, ConcurrentHashMap<String, JSONArray>> =
        ConcurrentHashMap()

    /**
     * Ids already emitted by report; copy-on-write, so getAllIds iterates a snapshot that
     * concurrent adds do not disturb.
     */
    private val sendDataToFe: MutableList<String> = CopyOnWriteArrayList()

    fun clear(uniqueId: String) {
        if (cardLabelImpressionData.isNotEmpty()) {
            // Removing the id from both collections lets the same card be registered, collected
            // and reported again.
            cardLabelImpressionData.remove(uniqueId)
        }

        if (sendDataToFe.isNotEmpty()) {
            sendDataToFe.remove(uniqueId)
        }
    }

    fun clearAll() {
        if (cardLabelImpressionData.isNotEmpty()) {
            cardLabelImpressionData.clear()
        }

        if (sendDataToFe.isNotEmpty()) {
            sendDataToFe.clear()
        }
    }

    fun collect(uniqueId: String) {
        if (sendDataToFe.contains(uniqueId)) {
            return
        }

        // A lock-free check comes first, then a second check under the lock, so two threads
        // registering the same card cannot replace a map one of them has already started filling.
        if (cardLabelImpressionData[uniqueId] != null) {
            return
        }
        synchronized(this) {
            if (cardLabelImpressionData[uniqueId] != null) {
                return
            }
            val labelsData = ConcurrentHashMap<String, JSONArray>()
            cardLabelImpressionData[uniqueId] = labelsData
        }
    }

    fun collect(uniqueId: String, labelId: String, renderData: JSONArray) {
        if (sendDataToFe.contains(uniqueId)) {
            return
        }
        val map: MutableMap<String, JSONArray>? = cardLabelImpressionData[uniqueId]
        map?.let {
            map[labelId] = renderData
        }
    }

    /**
     * 对于拥有独立 vafContext 的卡片需要另一个方法
     */
    fun collectForItemCardVafContext(
        uniqueId: String,
        labelId: String,
        renderData: JSONArray
    ) {
        // Unlike collect, this path does not consult sendDataToFe, so it stores data even for a
        // card already reported.
        if (cardLabelImpressionData[uniqueId] == null) {
            synchronized(this) {
                if (cardLabelImpressionData[uniqueId] == null) {
                    val labelsData = ConcurrentHashMap<String, JSONArray>()
                    cardLabelImpressionData[uniqueId] = labelsData
                }
            }
        }
        val map: MutableMap<String, JSONArray>? = cardLabelImpressionData[uniqueId]
        map?.put(labelId, renderData)
    }

    /**
     * 判断 label 是否已绑定过数据
     */
    fun shouldCollect(uniqueId: String, labelNid: String): Boolean {
        // Returns false once the card is reported or the label already has data; an unregistered
        // card returns true even though the three-argument collect would drop its data.
        if (sendDataToFe.contains(uniqueId)) {
            return false
        }

        val map = cardLabelImpressionData[uniqueId]
        map?.let {
            val data = it[labelNid]
            if (data != null) {
                return false
            }
            return true
        }
        return true
    }

    fun getCardLabelsRenderData(uniqueId: String): ConcurrentHashMap<String, JSONArray>? {
        return cardLabelImpressionData[uniqueId]
    }

    fun getAllIds(): List<String>? {
        // Returns a separate list, or null rather than an empty list when nothing has been
        // reported.
        if (sendDataToFe.isNotEmpty()) {
            val copy = mutableListOf<String>()
            sendDataToFe.forEach {
                copy.add(it)
            }
            return copy
        }
        return null
    }

    fun report(vafContext: VafContext, uniqueId: String?) {
        try {
            if (uniqueId != null && !sendDataToFe.contains(uniqueId)) {
                // The entry is removed before emitting, so a card with no labels is dropped
                // without being marked as sent. For example, labels a and b produce {uniqueId,
                // cardLabelsRenderData: {a: [...], b: [...]}}.
                val labelIdMap = cardLabelImpressionData.remove(uniqueId) ?: return
                if (labelIdMap.isEmpty()) {
                    return
                }
                val emitData = JSONObject()
                val result = JSONObject()
                emitData["uniqueId"] = uniqueId
                emitData["cardLabelsRenderData"] = result

                for (entry in labelIdMap.entries) {
                    result[entry.key] = entry.value
                }

                vafContext.getService(ICallEventEmitter::class.java)
                    ?.callEventEmitter("onCardMounted", emitData)
                // The id is marked sent even when no ICallEventEmitter service is found, but not
                // when emitting throws, since the exception skips this line and is only reported.
                sendDataToFe.add(uniqueId)
            }
        } catch (exception: Exception) {
            ExceptionReporter.report(exception)
        }
    }

    fun clear(uniqueIdList: List<String>) {
        if (uniqueIdList.isEmpty()) {
            return
        }

        for (uniqueId in uniqueIdList) {
            clear(uniqueId)
        }
    }

    companion object {
        const val DEFAULT_ITEM_CARD_KEY = "itemCardLabelRoot"
    }
}
