/*
 * Holds twelve string constants, each computed by StringDecoder.decode from a label and a
 * nine-letter key when the class is first initialized. Unlike the other constant holders, this
 * class is not declared final, but its fields are static and final, so a subclass cannot change
 * them.
 */
package com.dalveren.shpssdk.config;

import com.dalveren.shpssdk.strings.StringDecoder;

public class StringValues {
    /**
     * The label repeats the field name's suffix; the first six labels here have four characters
     * and the last six have six.
     */
    public static final String value3A45 = StringDecoder.decode("3A45", "uuvvuuwuu");
    public static final String value3946 = StringDecoder.decode("3946", "vwvuwuvwu");
    public static final String value3847 = StringDecoder.decode("3847", "wuvvwwvvw");
    public static final String value3945 = StringDecoder.decode("3945", "vvuuuvwvv");
    public static final String value3841 = StringDecoder.decode("3841", "wuwvuvwvv");
    public static final String value3A42 = StringDecoder.decode("3A42", "uwwuuwwuv");
    public static final String value394441 = StringDecoder.decode("394441", "vuvvuwwuw");
    public static final String value3A474F = StringDecoder.decode("3A474F", "uvwvuwvwv");
    public static final String value384745 = StringDecoder.decode("384745", "wuvvuuvvu");
    public static final String value384741 = StringDecoder.decode("384741", "wuuwuwwvw");
    public static final String value39454E = StringDecoder.decode("39454E", "vwwvwwuuv");
    public static final String value384646 = StringDecoder.decode("384646", "wuwuwwvvv");
}
