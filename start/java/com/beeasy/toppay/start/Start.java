package com.beeasy.toppay.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app as a device starts it, with Robolectric as its host (see {@link AppHost}).
 * Usage: {@code Start [steps-file]}; the screens' pictures go to the folder of the property {@code start.out}.
 */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("start.steps", args[0]);
        }
        Result result = new JUnitCore().run(Request.method(AppHost.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println("! the host stopped: " + failure.getTrace());
        }
        System.out.flush();
        // The app's own threads (executors, timers) would keep the process alive, as a device's process lives on.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
