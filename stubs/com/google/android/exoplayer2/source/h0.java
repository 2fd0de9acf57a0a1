// Stand-in for ExoPlayer's SampleQueue under its shrunk name (com.google.android.exoplayer2.source.h0):
// the served class keeps its shared sample metadata private; b_2 is that metadata, b the DRM session
// reference it holds, released when its span is removed.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.drm.DrmSessionManager;

public class h0 {
    public static final class b_2 {
        public final DrmSessionManager.DrmSessionReference b;

        public b_2(DrmSessionManager.DrmSessionReference drmSessionReference) {
            this.b = drmSessionReference;
        }
    }
}
