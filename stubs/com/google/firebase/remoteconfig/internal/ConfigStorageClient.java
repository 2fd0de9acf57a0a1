// Stand-in for Firebase Remote Config's ConfigStorageClient (not served): the file, under the
// context's files, that one config cache is kept in; a is the context, b the file name.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;

public class ConfigStorageClient {
    public final Context a;
    public final String b;

    public ConfigStorageClient(Context context, String fileName) {
        this.a = context;
        this.b = fileName;
    }
}
