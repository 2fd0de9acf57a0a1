/*
 * Reads the video bucket id as a Long from the given column index.
 */
package com.dalveren.app.ui.gallery.helper

import android.database.Cursor

object VideoBucketIdReader : (Cursor, Int) -> Any? {
    override fun invoke(cursor: Cursor, columnIndex: Int): Any? {
        return cursor.getLong(columnIndex)
    }
}
