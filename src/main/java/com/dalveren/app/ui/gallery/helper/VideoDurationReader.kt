/*
 * Reads the video duration as a Long from the given column index.
 */
package com.dalveren.app.ui.gallery.helper

import android.database.Cursor

object VideoDurationReader : (Cursor, Int) -> Any? {
    override fun invoke(cursor: Cursor, columnIndex: Int): Any? {
        return cursor.getLong(columnIndex)
    }
}
