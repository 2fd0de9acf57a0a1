package com.dalveren.friends;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** The app registers the friends SDK's modules at its start; the SDK then sets itself up on its IO thread. */
public final class FriendsSdkReady {
    private FriendsSdkReady() {
    }

    /** Waits (up to 10 s) until FriendsModule.hasInit(). */
    public static void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!FriendsModule.hasInit() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
