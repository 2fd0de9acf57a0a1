package com.dalveren.leego.renderv3.vaf.virtualview.core.partrender

import android.view.View
import com.dalveren.leego.renderv3.TangramEngine
import com.dalveren.leego.renderv3.structure.BaseCell

/**
 * Applies one style property of a cell ("height", ...) that a part update changes: action is the
 * update's action ("remove", ...) and newValue its new value, null when it has none.
 */
interface ICellPartRenderUpdater {
    fun updateStyle(action: String, newValue: Any?, cell: BaseCell<View>, engine: TangramEngine)
}
