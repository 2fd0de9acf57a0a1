package com.dalveren.sz.picuploadsdk;

import android.content.Context;

/**
 * Holds the application context that the upload SDKs read for their preferences and endpoint
 * lookups. The host sets it once at start through init; until then both fields are null.
 */
public final class PicUploadSdk {

    /** Read by the video upload library. */
    public static Context appContext;

    /** The same context, read by the picture upload utilities. */
    public static Context context;

    private PicUploadSdk() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // An application context may report null for its own application context (as in some
        // tests); the given context is kept then.
        PicUploadSdk.appContext = app != null ? app : context;
        PicUploadSdk.context = PicUploadSdk.appContext;
    }
}
