/*
 * Native library loader for MMKV that hands each load to ReLinker, using the stored Context and no
 * load listener.
 */
package com.ixbevo.sdk.common.storage;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public final class LibraryLoader2 implements MMKV.LibLoader {
    public final Context context;

    public LibraryLoader2(Context context) {
        this.context = context;
    }

    @Override
    public void loadLibrary(String libName) {
        com.getkeepsafe.relinker.ReLinker.loadLibrary(context, libName, (com.getkeepsafe.relinker.ReLinker.LoadListener) null);
    }
}
