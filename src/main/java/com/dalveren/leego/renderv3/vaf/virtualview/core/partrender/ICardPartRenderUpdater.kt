package com.dalveren.leego.renderv3.vaf.virtualview.core.partrender

import com.dalveren.leego.renderv3.TangramEngine
import com.dalveren.leego.renderv3.dataparser.concrete.Card

/**
 * Applies one style property of a card ("offset", ...) that a part update changes: action is the
 * update's action ("remove", ...) and newValue its new value, null when it has none.
 */
interface ICardPartRenderUpdater {
    fun updateStyle(action: String, newValue: Any?, card: Card, engine: TangramEngine)
}
