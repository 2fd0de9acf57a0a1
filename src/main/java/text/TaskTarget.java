package text;

/**
 * What a timed task (AnrProtectTask) acts on.
 */
public interface TaskTarget {
}
