package text;

/**
 * The callbacks of a timed task (AnrProtectTask).
 */
public final class TaskCallbacks {

    private TaskCallbacks() {
    }

    /** Told of a task. */
    public interface Callback {
    }

    /** The callback of a task that lasts a given time (Payload's). */
    public interface TimedCallback extends Callback {
    }
}
