/*
 * a forwards its three arguments to b on a new e; the nested interfaces declare no members.
 */
package com.ixtefen.videolib.data;

import android.content.Context;

public final class c {
    public static void a(Context context, String libName, String mode) {
        new e().b(context, libName, mode);
    }

    public interface c_2 {
    }

    public interface a_2 {
    }

    public interface b_2 {
    }
}
