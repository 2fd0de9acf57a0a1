package common.text.builder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ends a built name with a running number: the counter's value is appended and then moved on, so
 * each call gives the next name ("FB-AsyncTask #1", "#2", ...).
 */
public final class StringBuilderAppender {
    private StringBuilderAppender() {
    }

    public static String appendAndBuild(AtomicInteger counter, StringBuilder builder) {
        return builder.append(counter.getAndIncrement()).toString();
    }
}
