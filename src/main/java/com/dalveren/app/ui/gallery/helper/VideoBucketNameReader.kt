/*
 * Reads the video bucket display name as a String from the given column.
 */
package com.dalveren.app.ui.gallery.helper

import android.database.Cursor

object VideoBucketNameReader : (Cursor, Int) -> Any? {
    override fun invoke(cursor: Cursor, columnIndex: Int): Any? {
        return cursor.getString(columnIndex)
    }
}
