/*
 * Reads the image date-added value as a Long from the given column.
 */
package com.dalveren.app.ui.gallery.helper

import android.database.Cursor

object ImageDateAddedReader : (Cursor, Int) -> Any? {
    override fun invoke(cursor: Cursor, columnIndex: Int): Any? {
        return cursor.getLong(columnIndex)
    }
}
