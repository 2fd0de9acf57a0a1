/*
 * Holds a duration and a callback fixed at construction and returns them through the
 * AnrProtectTask getters.
 */
package text;

public final class Payload extends AnrProtectTask {

    /**
     * Always null, so getTarget never yields a target.
     */
    public final TaskTarget target = null;
    public final TaskCallbacks.Callback callback;
    public final long durationMs;

    /**
     * The timed callback is stored under the wider Callback type.
     */
    public Payload(long durationMs, TaskCallbacks.TimedCallback callback) {
        super();
        this.durationMs = durationMs;
        this.callback = callback;
    }

    @Override
    public final TaskTarget getTarget() {
        return target;
    }

    @Override
    public final long getDurationMs() {
        return durationMs;
    }

    @Override
    public final TaskCallbacks.Callback getCallback() {
        return callback;
    }
}
