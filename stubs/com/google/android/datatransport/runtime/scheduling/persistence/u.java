// Stand-in for Google datatransport's SQLite event store under its shrunk name
// (com.google.android.datatransport.runtime.scheduling.persistence.u; not served): a_2 is its
// function over a database or cursor, f the name of the encoding it stores events in, q(cursor, fn)
// runs fn over the cursor and closes it.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;

public class u {
    public static final String f = "proto";

    public interface a_2<T, U> {
        U apply(T t);
    }

    public static <T> T q(Cursor cursor, a_2<Cursor, T> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
