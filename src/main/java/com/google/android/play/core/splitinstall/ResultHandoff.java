package com.google.android.play.core.splitinstall;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Hands one result from a callback thread to a thread that waits for it: the callback offers
 * the result to {@link #a}, the waiting thread polls it.
 */
public final class ResultHandoff {

    public final BlockingQueue<Object> a = new ArrayBlockingQueue<>(1);
}
