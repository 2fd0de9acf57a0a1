/*
 * Routes a style change for one cell, addressed by a path like "[2].items[5].style", to the
 * updater registered for that style name. isStyle only tests for the pattern. updateStyle extracts
 * both indexes, finds the card and then the cell through the engine's adapter, and reports any
 * exception instead of throwing it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core.partrender

import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.TangramEngine

object TangramCellPartRender {

    /**
     * Only "height" is registered, so changes for any other name are silently skipped.
     */
    val mUpdaterMap: MutableMap<String, ICellPartRenderUpdater> = LinkedHashMap()

    init {
        mUpdaterMap["height"] = UpdateCellHeight()
    }

    fun isStyle(path: String): Boolean {
        return Regex("""\[\d+]\.items\[\d+]\.style""").containsMatchIn(path)
    }

    fun updateStyle(path: String, action: String, info: JSONObject, engine: TangramEngine?) {
        if (engine == null) {
            return
        }
        try {
            val match = Regex("""\[(\d+)]\.items\[(\d+)]\.style""").find(path, 0) ?: return
            val cardIndex = match.groupValues[1].toInt()
            val cellIndex = match.groupValues[2].toInt()
            // A missing match, card or cell ends the update without any change.
            val card = engine.groupBasicAdapter.getCardRange(cardIndex)?.second ?: return
            val cell = card.getCellByIndex(cellIndex) ?: return
            val name = info.getString("name")
            val newValue = info["newValue"]
            mUpdaterMap[name]?.updateStyle(action, newValue, cell, engine)
        } catch (ex: Exception) {
            ExceptionReporter.report(ex)
        }


    }
}
