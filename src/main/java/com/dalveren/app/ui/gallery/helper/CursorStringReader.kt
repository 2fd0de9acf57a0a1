/*
 * Reads a cursor's string value at a numeric column index, truncated to Int.
 */
package com.dalveren.app.ui.gallery.helper

import android.database.Cursor

internal object CursorStringReader : Function2<Cursor, Number, String> {
    override fun invoke(p1: Cursor, p2: Number): String = p1.getString(p2.toInt())
}
