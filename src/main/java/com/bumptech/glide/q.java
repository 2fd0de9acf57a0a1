package com.bumptech.glide;

import com.dalveren.glide.service.GlideMonitorCallback;

/**
 * Holds the image monitor hooks that image loads report to: {@link #a} receives the load
 * callbacks and {@link #b} records the page each image was shown on. Both stay null until the
 * app sets them at start-up; callers skip a null hook. The one shared instance is
 * {@code q.a_2.a}.
 */
public final class q {

    public volatile GlideMonitorCallback a;

    public volatile k b;

    public static final class a_2 {

        public static final q a = new q();

        private a_2() {
        }
    }
}
