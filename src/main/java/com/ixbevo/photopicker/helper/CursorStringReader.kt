package com.ixbevo.photopicker.helper

import android.database.Cursor

// Function delegates
val CursorStringReader: (Cursor, Int) -> Any? = { c, i -> c.getString(i) }
