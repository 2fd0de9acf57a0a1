/*
 * Holds ten string constants whose text exists only at run time: each is computed once, when the
 * class is first initialized, by passing a short label and a nine-letter key to
 * StringDecoder.decode. If any of these calls throws, the first access to the class fails with
 * ExceptionInInitializerError.
 */
package com.dalveren.shpssdk.config;

import com.dalveren.shpssdk.strings.StringDecoder;

public final class StringConstants {
    /**
     * The label matches the field name's suffix, so renaming a field leaves its value unchanged.
     */
    public static final String value2244 = StringDecoder.decode("2244", "vwwwuuwuv");
    public static final String value2343 = StringDecoder.decode("2343", "wvvvwuuuw");
    public static final String value2342 = StringDecoder.decode("2342", "wuvwuvwwu");
    public static final String value214F = StringDecoder.decode("214F", "uwvuwuwvw");
    public static final String value224E = StringDecoder.decode("224E", "vwvuuvuwv");
    public static final String value224745 = StringDecoder.decode("224745", "vvuvvvwuu");
    public static final String value224747 = StringDecoder.decode("224747", "vvvvwwwww");
    public static final String value224445 = StringDecoder.decode("224445", "vuwvuwwuu");
    public static final String value214446 = StringDecoder.decode("214446", "uuuwvwvww");
    public static final String value234641 = StringDecoder.decode("234641", "wwuwuwwuu");
}
