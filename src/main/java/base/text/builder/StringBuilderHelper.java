package base.text.builder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * String building steps shared by thread factories.
 */
public final class StringBuilderHelper {

    /** Appends the counter's next value (1 for the first thread) and returns the whole text. */
    public static String appendCounter(AtomicInteger counter, StringBuilder builder) {
        return builder.append(counter.incrementAndGet()).toString();
    }
}
