/*
 * Reads the video file path as a String from the given column index.
 */
package com.dalveren.app.ui.gallery.helper

import android.database.Cursor

object VideoDataPathReader : (Cursor, Int) -> Any? {
    override fun invoke(cursor: Cursor, columnIndex: Int): Any? {
        return cursor.getString(columnIndex)
    }
}
