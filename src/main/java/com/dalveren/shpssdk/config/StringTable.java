/*
 * Holds thirty-two string constants, each computed by StringDecoder.decode from a label and a
 * nine-letter key made of the letters u, v and w. All of them are evaluated in declaration order
 * when StringTable is first initialized. If one decode call throws, that first access fails with
 * ExceptionInInitializerError and every later access raises NoClassDefFoundError, so none of the
 * constants can be read. The field names repeat the labels, which makes them easy to misread as
 * the decoded text, but the code never reads a field's value from its name.
 */
package com.dalveren.shpssdk.config;

import com.dalveren.shpssdk.strings.StringDecoder;

public final class StringTable {
    /**
     * Only this pair and the next use four-character labels; every other field in this class uses
     * six.
     */
    public static final String value2646 = StringDecoder.decode("2646", "uuwvvvvvw");
    public static final String value264F = StringDecoder.decode("264F", "uvwwvuuuv");
    public static final String value254747 = StringDecoder.decode("254747", "vvwuuwuvu");
    public static final String value254744 = StringDecoder.decode("254744", "vvuwwwuww");
    public static final String value244444 = StringDecoder.decode("244444", "wuvuvvwvw");
    public static final String value254741 = StringDecoder.decode("254741", "vvvvvvuwv");
    public static final String value26474E = StringDecoder.decode("26474E", "uvvwuuvvv");
    public static final String value24464F = StringDecoder.decode("24464F", "wwvvvuvvu");
    public static final String value244545 = StringDecoder.decode("244545", "wwuwuuuvu");
    public static final String value254547 = StringDecoder.decode("254547", "vwvwvvvwu");
    public static final String value244741 = StringDecoder.decode("244741", "wuwwwuvvu");
    public static final String value24474F = StringDecoder.decode("24474F", "wuwvwvvww");
    public static final String value26474C = StringDecoder.decode("26474C", "uuuvwwvuw");
    /**
     * Uses the same label as value244444 but a different key, so the two fields are decoded
     * separately and need not be equal; the suffix only keeps the names distinct.
     */
    public static final String value244444Second = StringDecoder.decode("244444", "wwvuuwuvv");
    public static final String value244345 = StringDecoder.decode("244345", "wwuvvwvvw");
    public static final String value264343 = StringDecoder.decode("264343", "uwwvwwvuw");
    public static final String value264243 = StringDecoder.decode("264243", "uvvuwvuww");
    public static final String value244340 = StringDecoder.decode("244340", "wwvuuwvuw");
    public static final String value244342 = StringDecoder.decode("244342", "wwuvvwvwu");
    public static final String value26424D = StringDecoder.decode("26424D", "uvuwuvvwu");
    public static final String value24414C = StringDecoder.decode("24414C", "wuuuvvuwv");
    public static final String value254045 = StringDecoder.decode("254045", "vuuvuuuuv");
    public static final String value264346 = StringDecoder.decode("264346", "uvwuvwuvu");
    public static final String value244245 = StringDecoder.decode("244245", "wwwvvvvuw");
    public static final String value244244 = StringDecoder.decode("244244", "wwwwuuwuv");
    public static final String value25424F = StringDecoder.decode("25424F", "vwwvuvwvv");
    public static final String value26424E = StringDecoder.decode("26424E", "uwwuwvvwu");
    public static final String value244146 = StringDecoder.decode("244146", "wwvuuuwww");
    public static final String value244144 = StringDecoder.decode("244144", "wwuvwvvuu");
    public static final String value244145 = StringDecoder.decode("244145", "wwwwvvvwu");
    public static final String value254F4C = StringDecoder.decode("254F4C", "vwuwwwvwv");
    public static final String value244C46 = StringDecoder.decode("244C46", "wuvwvvwvv");
}
