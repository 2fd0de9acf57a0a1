package com.dalveren.react.testing;

import com.facebook.react.bridge.Callback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Runs a module call whose callback comes on a worker thread and returns the callback's arguments. */
public final class Calls {
    private Calls() {
    }

    public static Object[] await(Consumer<Callback> call) throws InterruptedException {
        Object[][] result = new Object[1][];
        CountDownLatch done = new CountDownLatch(1);
        call.accept(args -> {
            result[0] = args;
            done.countDown();
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("no callback");
        }
        return result[0];
    }
}
