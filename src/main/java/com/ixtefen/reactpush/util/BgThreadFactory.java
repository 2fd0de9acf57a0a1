/*
 * Creates unstarted threads named ReactPushBG at priority NORM_PRIORITY + 2, which is 7.
 */
package com.ixtefen.reactpush.util;

import java.util.concurrent.ThreadFactory;

public final class BgThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread bg = new Thread(r, "ReactPushBG");
        bg.setPriority(Thread.NORM_PRIORITY + 2);
        return bg;
    }
}
