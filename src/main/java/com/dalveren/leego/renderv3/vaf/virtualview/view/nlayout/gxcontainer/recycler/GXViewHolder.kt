/*
 * Recycler view holder that keeps the item's template id and an arbitrary child tag.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GXViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var templateId: String? = null

    var childTag: Any? = null

}
