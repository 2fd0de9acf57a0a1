// Stand-in for React Native's CallerMappingPublisher (com.facebook.react.util): publishes the
// mapping of native callers for the JS side. No JS engine runs here, so the step `b` (the shrunk
// publish the app posts) only keeps the last mapping published.
package com.facebook.react.util;

public final class CallerMappingPublisher {
    private static volatile String lastMapping;

    private CallerMappingPublisher() {
    }

    public static void b(String mapping) {
        lastMapping = mapping;
    }

    public static String getLastMapping() {
        return lastMapping;
    }
}
