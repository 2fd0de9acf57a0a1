/*
 * Changes a cell's height style and applies it to the cell's current view. "remove" restores
 * WRAP_CONTENT; otherwise the value is read as dp and converted to pixels. The height is then
 * copied into the view's layout params, and a layout pass is requested on the UI thread.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core.partrender

import android.view.View
import android.view.ViewGroup
import com.dalveren.leego.dre.vlayout.VirtualLayoutManager
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.renderv3.TangramEngine
import com.dalveren.leego.renderv3.dataparser.concrete.PojoGroupBasicAdapter
import com.dalveren.leego.renderv3.structure.BaseCell
import com.dalveren.leego.tools.ThreadUtils

class UpdateCellHeight : ICellPartRenderUpdater {
    override fun updateStyle(action: String, newValue: Any?, cell: BaseCell<View>, engine: TangramEngine) {
        if (action == "remove") {
            cell.style?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else if (newValue == null) {
            return
        } else {
            cell.style?.height = DPUtil.dp2px(engine.context, newValue.toString().toFloat())
        }
        // A position of -1 means the adapter is not a PojoGroupBasicAdapter or does not hold the
        // cell; the style is still changed but no view is touched.
        val pos = (engine.groupBasicAdapter as? PojoGroupBasicAdapter)?.getPositionByItem(cell) ?: -1
        if (pos < 0) {
            return
        }
        val layoutManager = engine.layoutManager ?: return
        val view = layoutManager.findViewByPosition(pos) ?: return
        val height = cell.style?.height ?: return
        (view.layoutParams as? VirtualLayoutManager.LayoutParams)?.height = height
        ThreadUtils.runOnUiThread {
            // The request is skipped when a layout is already pending, because that pass will pick
            // up the new params.
            if (!view.isLayoutRequested) {
                view.requestLayout()
            }
        }
    }
}
