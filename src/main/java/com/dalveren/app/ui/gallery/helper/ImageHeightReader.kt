/*
 * Reads the image height as an Int from the given column index.
 */
package com.dalveren.app.ui.gallery.helper

import android.database.Cursor

object ImageHeightReader : (Cursor, Int) -> Any? {
    override fun invoke(cursor: Cursor, columnIndex: Int): Any? {
        return cursor.getInt(columnIndex)
    }
}
