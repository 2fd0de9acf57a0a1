/*
 * Stand-in for the app's shrunk copy of ExoPlayer's spherical video surface view (R8 name
 * exoplayer2.video.spherical.j). The served exoplayer-ui 2.19.1 has it only as
 * SphericalGLSurfaceView with private fields, so the app's posted release task (hls.n kind 1)
 * cannot reach it under this name. Members are the ones that task uses.
 */
package com.google.android.exoplayer2.video.spherical;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

public class j {
    /** Told when the view's video surface goes away. */
    public interface a {
        void k();
    }

    /** The video surface listeners. */
    public final CopyOnWriteArrayList<a> a = new CopyOnWriteArrayList<>();
    /** The texture the video surface draws into; null once released. */
    @Nullable
    public SurfaceTexture g_3;
    /** The video surface over that texture; null once released. */
    @Nullable
    public Surface h;
}
