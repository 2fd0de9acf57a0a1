/*
 * Holds the YogaHostLayout that CellTemplateAdapter creates and renders each row into.
 */
package com.ixbevo.dynamic.render.view.celltemplate

import androidx.recyclerview.widget.RecyclerView
import com.ixbevo.dynamic.render.view.YogaHostLayout

class CellViewHolder(val rootView: YogaHostLayout) : RecyclerView.ViewHolder(rootView) {

}
