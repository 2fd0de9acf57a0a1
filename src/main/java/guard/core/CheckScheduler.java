package guard.core;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CheckScheduler {
    public static boolean started;

    // Schedules the periodic check once; delays come from the native library.
    public static void start() {
        // The flag makes repeat calls no-ops. Nothing here keeps the executor, so the schedule
        // cannot be cancelled from this class.
        if (!started) {
            started = true;
            // The initial delay and the repeat delay are both in milliseconds.
            Executors.newSingleThreadScheduledExecutor().scheduleWithFixedDelay(new ScheduledCheck(), NativeBridge.kkhvpi(), NativeBridge.qyeoz(), TimeUnit.MILLISECONDS);
        }
    }
}
