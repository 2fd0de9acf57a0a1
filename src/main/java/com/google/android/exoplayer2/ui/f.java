// The app's own short-named class that its shrinker placed in ExoPlayer's ui package (it is no part
// of ExoPlayer): the posted task androidx.camera.core.n2 (kind 4) calls its d().
package com.google.android.exoplayer2.ui;

import android.util.Log;

public class f {
    /** guess: nothing in the tree shows what d does or who makes an f: it only logs. */
    public void d() {
        Log.i("f", "d");
    }
}
