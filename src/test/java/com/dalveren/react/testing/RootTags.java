package com.dalveren.react.testing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The React tag of the root view on the screen that a start step's output shows last (its view id is its tag). */
public final class RootTags {
    private static final Pattern ROOT_TAG = Pattern.compile("ReactRootView #(\\d+)");

    private RootTags() {
    }

    public static int of(String output) {
        Matcher matcher = ROOT_TAG.matcher(output);
        String tag = null;
        while (matcher.find()) {
            tag = matcher.group(1);
        }
        if (tag == null) {
            throw new AssertionError("no React root on the screen: " + output);
        }
        return Integer.parseInt(tag);
    }
}
