/*
 * Reads the image bucket display name as a String from the given column.
 */
package com.dalveren.app.ui.gallery.helper

import android.database.Cursor

object ImageBucketNameReader : (Cursor, Int) -> Any? {
    override fun invoke(cursor: Cursor, columnIndex: Int): Any? {
        return cursor.getString(columnIndex)
    }
}
