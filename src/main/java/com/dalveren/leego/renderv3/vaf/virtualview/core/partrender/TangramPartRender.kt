/*
 * Handles partial updates addressed to a card by path. "[n].style" changes go to updaters keyed by
 * style name, and "[n].items" changes replace one cell's extras data. Both methods do nothing
 * without an engine, resolve the card from the bracketed index through the adapter, and report
 * exceptions rather than throwing them. For item data, the cell index comes from pathInfo's
 * dataLocate, not from the path.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core.partrender

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.TangramEngine
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.PathInfo
import com.dalveren.leego.tools.ThreadUtils

object TangramPartRender {

    val mUpdaterMap: MutableMap<String, ICardPartRenderUpdater> = LinkedHashMap()

    init {
        mUpdaterMap["offset"] = UpdateCardStickyOffSet()
    }

    fun isStyle(path: String): Boolean {
        return Regex("""\[\d+]\.style""").containsMatchIn(path)
    }

    fun isUpdateCardData(path: String): Boolean {
        return Regex("""\[\d+]\.items""").containsMatchIn(path)
    }

    fun updateData(path: String, action: String, info: JSONObject, engine: TangramEngine?, vafContext: VafContext, pathInfo: PathInfo?) {
        if (engine == null) {
            return
        }
        try {
            val cardIndex = Regex("""\[(\d+)]\.items""").find(path, 0)?.groups?.get(1)?.value?.toInt() ?: return
            val card = engine.groupBasicAdapter.getCardRange(cardIndex)?.second ?: return
            var cellIndex = -1
            // The second dataLocate entry becomes the cell index only when it is an Int; otherwise
            // cellIndex stays -1.
            pathInfo?.dataLocate?.let {
                if (it.size > 1 && it[1] is Int) {
                    cellIndex = it[1] as Int
                }
            }
            var newValue = info["newValue"]
            // A non-empty array is reduced to its first element, so [{...}] is treated the same as
            // {...}.
            if (newValue is JSONArray && newValue.isNotEmpty()) {
                newValue = newValue[0]
            }
            // Only the "update" action with an object value is handled; any other action or value
            // type does nothing.
            if (action == "update" && newValue is JSONObject) {
                val cell = card.getCellByIndex(cellIndex)
                // The task manager receives both the old extras and the new object before the
                // cell's extras are replaced.
                vafContext.taskManager.updatePreCalculatedView(cell.extras, newValue)
                cell.extras = newValue
                ThreadUtils.runOnUiThread {
                    engine.update(cell)
                }
            }

        } catch (ex: Exception) {
            ExceptionReporter.report(ex)
        }
    }

    fun updateStyle(path: String, action: String, info: JSONObject, engine: TangramEngine?) {
        if (engine == null) {
            return
        }
        try {
            val cardIndex = Regex("""\[(\d+)]\.style""").find(path, 0)?.groups?.get(1)?.value?.toInt() ?: return
            val card = engine.groupBasicAdapter.getCardRange(cardIndex)?.second ?: return
            val name = info.getString("name")
            val newValue = info["newValue"]
            mUpdaterMap[name]?.updateStyle(action, newValue, card, engine)
        } catch (ex: Exception) {
            ExceptionReporter.report(ex)
        }
    }
}
