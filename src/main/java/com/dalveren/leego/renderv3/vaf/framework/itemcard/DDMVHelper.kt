package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.view.View
import com.dalveren.leego.renderv3.R

/**
 * The DD host's item data bound to an item card's root view, kept on the view as a tag (as the
 * host keeps the card's location on its item container). The event path reads it back to hand
 * the card's events their origin data ("originDDData").
 */
object DDMVHelper {

    /** Binds the host's item data to the card's root view; null unbinds it. */
    fun setBindData(view: View?, data: Any?) {
        view?.setTag(R.id.ITEM_CARD_DD_BIND_DATA_TAG, data)
    }

    /** The item data bound to the card's root view, or null. */
    fun getBindData(view: View?): Any? {
        return view?.getTag(R.id.ITEM_CARD_DD_BIND_DATA_TAG)
    }
}
