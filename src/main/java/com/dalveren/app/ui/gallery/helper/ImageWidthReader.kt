/*
 * Reads the image width as an Int from the given column index.
 */
package com.dalveren.app.ui.gallery.helper

import android.database.Cursor

object ImageWidthReader : (Cursor, Int) -> Any? {
    override fun invoke(cursor: Cursor, columnIndex: Int): Any? {
        return cursor.getInt(columnIndex)
    }
}
