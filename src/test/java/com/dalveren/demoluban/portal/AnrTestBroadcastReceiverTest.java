package com.dalveren.demoluban.portal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.luban.common.utils.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnrTestBroadcastReceiverTest {

    @Test
    public void anrBroadcastBlocksTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install(); // the library loader reads the app's feature toggles
        boolean debuggable = AppContext.isDebuggable;
        AppContext.context = app;
        AppContext.isDebuggable = true;
        new TestModule().init();
        AppContext.isDebuggable = debuggable;

        // The receiver sleeps 15 s on the main thread; the test wakes it after half a second.
        Thread main = Thread.currentThread();
        Thread waker = new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            main.interrupt();
        });
        long start = System.currentTimeMillis();
        waker.start();
        Throwable thrown = null;
        try {
            app.sendBroadcast(new Intent("test.Anr.broadcast.receiver"));
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable t) {
            thrown = t;
        }
        waker.join();
        Thread.interrupted();
        while (thrown != null && !(thrown instanceof InterruptedException)) {
            thrown = thrown.getCause();
        }
        assertTrue("the receiver did not block", thrown instanceof InterruptedException);
        assertTrue(System.currentTimeMillis() - start >= 500);
    }
}
