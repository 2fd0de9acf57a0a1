package guard.core;

/**
 * The periodic check that CheckScheduler runs: it asks the native library to check again, as an
 * activity resume and a content change do.
 */
public class ScheduledCheck implements Runnable {
    @Override
    public void run() {
        NativeBridge.juqbyu();
    }
}
