package text;

/**
 * A timed task: the target it acts on, how long it lasts in milliseconds, and the callback told of
 * it. Payload is one.
 */
public abstract class AnrProtectTask {

    public abstract TaskTarget getTarget();

    public abstract long getDurationMs();

    public abstract TaskCallbacks.Callback getCallback();
}
