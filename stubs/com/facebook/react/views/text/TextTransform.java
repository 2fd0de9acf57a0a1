// Stand-in for React Native's com.facebook.react.views.text.TextTransform: the CSS text-transform
// values and their application to a string.
package com.facebook.react.views.text;

import java.text.BreakIterator;

public enum TextTransform {
    NONE,
    UPPERCASE,
    LOWERCASE,
    CAPITALIZE,
    UNSET;

    public static String apply(String text, TextTransform textTransform) {
        if (text == null) {
            return null;
        }
        switch (textTransform) {
            case UPPERCASE:
                return text.toUpperCase();
            case LOWERCASE:
                return text.toLowerCase();
            case CAPITALIZE:
                return capitalize(text);
            default:
                return text;
        }
    }

    private static String capitalize(String text) {
        BreakIterator wordIterator = BreakIterator.getWordInstance();
        wordIterator.setText(text);
        StringBuilder res = new StringBuilder(text.length());
        int start = wordIterator.first();
        for (int end = wordIterator.next(); end != BreakIterator.DONE; end = wordIterator.next()) {
            String word = text.substring(start, end);
            if (Character.isLetterOrDigit(word.charAt(0))) {
                res.append(Character.toUpperCase(word.charAt(0)));
                res.append(word.substring(1).toLowerCase());
            } else {
                res.append(word);
            }
            start = end;
        }
        return res.toString();
    }
}
