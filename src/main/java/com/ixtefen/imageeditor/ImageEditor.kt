package com.ixtefen.imageeditor

import android.graphics.Bitmap
import com.dalveren.core.context.BaseContext
import com.ixtefen.imageeditor.filter.EditorFilter
import com.ixtefen.imageeditor.filter.FilterType
import com.ixtefen.imageeditor.filter.main.PresetFilter
import com.ixtefen.imageeditor.undo.UndoManager
import java.util.EnumMap

/**
 * The image editor: one filter a FilterType (made on first use), the undo history, the loaded
 * picture (source) and the view that shows it. render draws every filter's setting on a picture,
 * in FilterType's order. The host context is set by the app at start-up (null until then).
 */
class ImageEditor {
    @JvmField
    val undoManager = UndoManager()

    @JvmField
    @Volatile
    var source: Bitmap? = null

    @JvmField
    var view: ImageEditView? = null

    @JvmField
    @Volatile
    var invalid = false

    private val filters = EnumMap<FilterType, EditorFilter>(FilterType::class.java)

    @Synchronized
    fun getFilter(type: FilterType): EditorFilter =
        filters.getOrPut(type) { if (type == FilterType.PRESET) PresetFilter(this) else EditorFilter(this, type) }

    /** Marks the shown picture as out of date. */
    fun invalidate() {
        invalid = true
    }

    fun render(src: Bitmap): Bitmap {
        var bitmap = src
        for (type in FilterType.values()) {
            val filter = synchronized(this) { filters[type] } ?: continue
            bitmap = filter.apply(bitmap, filter.effectiveParams())
        }
        return bitmap
    }

    /** Draws the loaded picture again with the filters' settings and shows it. */
    fun refresh() {
        val bitmap = source ?: return
        show(render(bitmap))
    }

    fun show(bitmap: Bitmap) {
        invalid = false
        view?.showBitmap(bitmap)
    }

    companion object {
        @JvmStatic
        @Volatile
        var coreContext: BaseContext? = null
    }
}
