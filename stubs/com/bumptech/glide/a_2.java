// Stands in for the load-trace table of the app's patched Glide (com.bumptech.glide.a_2), which the
// served Glide 4.12 does not have: traces of image loads kept by URL until the finished load takes
// its trace into its log. The served Glide records no traces, so the table stays empty.
package com.bumptech.glide;

import com.bumptech.glide.util.LruCache;

public final class a_2 {

    /** Load traces by image URL; the oldest go once 100 are kept. */
    public static final LruCache<String, a_3> a = new LruCache<>(100);

    private a_2() {
    }

    /** One load's trace: its lines as one text. */
    public static final class a_3 {
        public final String log;

        public a_3(String log) {
            this.log = log;
        }

        @Override
        public String toString() {
            return log;
        }
    }
}
