/*
 * Makes each new thread, named "hp-exec", around an a1 object built from the runnable and 18, and
 * returns it unstarted.
 */
package com.ixbevo.dynamic.utils;

import androidx.appcompat.widget.a1;

import java.util.concurrent.ThreadFactory;

public final class HpThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(new a1(runnable, 18), "hp-exec");
        return thread;
    }

}
