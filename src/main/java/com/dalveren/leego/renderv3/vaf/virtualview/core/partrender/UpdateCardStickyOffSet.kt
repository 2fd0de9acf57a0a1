/*
 * Sets a sticky card's offset. "remove" resets it to 0; otherwise the new value is read as dp and
 * converted to pixels. The result is written to the card's style and to its existing sticky layout
 * helper, and non-sticky cards are left unchanged.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core.partrender

import com.dalveren.leego.dre.vlayout.layout.StickyLayoutHelper
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.renderv3.TangramEngine
import com.dalveren.leego.renderv3.dataparser.concrete.Card
import com.dalveren.leego.renderv3.structure.card.StickyCard

class UpdateCardStickyOffSet : ICardPartRenderUpdater {
    override fun updateStyle(action: String, newValue: Any?, card: Card, engine: TangramEngine) {
        val style = card.style
        if (style is StickyCard.StickyStyle) {
            val offset = if (action == "remove") {
                0
            } else if (newValue == null) {
                return
            } else {
                // A non-numeric value throws here, and updateStyle in TangramPartRender catches
                // and reports it.
                DPUtil.dp2px(engine.context, newValue.toString().toFloat())
            }
            (card.style as? StickyCard.StickyStyle)?.offset = offset
            (card.getExistLayoutHelper() as? StickyLayoutHelper)?.setOffset(offset)
        }

    }
}
