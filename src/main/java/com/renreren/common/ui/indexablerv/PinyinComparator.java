/*
 * Orders IndexItems by their pinyin text one character at a time, treating null as empty and
 * ignoring surrounding whitespace. getLetter returns the single character at a position, or ""
 * past the end, reading from the text after the tag when the string has the form "#TAG#text".
 */
package com.renreren.common.ui.indexablerv;

import androidx.annotation.NonNull;

import java.util.Comparator;
import java.util.regex.Pattern;

public final class PinyinComparator<T extends IndexableEntity> implements Comparator {

    @NonNull
    public static String getLetter(int index, String string) {
        String letter = "";
        if (string.length() < index + 1) {
            return letter;
        } else {
            // tagged entries look like "#TAG#text"; take letters from the text part
            boolean isTag = Pattern.matches("^#[a-zA-Z]+#.+", string);
            if (isTag) {
                // Splitting "#AB#xyz" gives ["", "AB", "xyz"], so element 2 is the text; for
                // "#AB#x#y" it is only "x", since split stops at the next '#'.
                String[] tagSplit = string.split("#");
                if (tagSplit[2].length() < index + 1) {
                    return letter;
                }
                letter = tagSplit[2].substring(index, index + 1);
            } else {
                letter = string.substring(index, index + 1);
            }

            return letter;
        }
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String source1 = ((IndexItem) o1).pinyin;
        if (source1 == null) {
            source1 = "";
        }

        source1 = source1.trim();

        String source2 = ((IndexItem) o2).pinyin;
        if (source2 == null) {
            source2 = "";
        }

        source2 = source2.trim();

        int index = 0;
        String letter1 = getLetter(index, source1);
        String letter2 = getLetter(index, source2);

        // The loop advances while both characters match and the first string has not run out. For
        // "abc" against "ab", index 2 gives "c" against "" and returns 1, so the longer string
        // sorts later, and equal strings end at "" against "" and return 0.
        while (letter1.equals(letter2) && !letter1.equals("")) {
            letter1 = getLetter(++index, source1);
            letter2 = getLetter(index, source2);
        }

        // For one-character strings compareTo is the char difference, so uppercase letters sort
        // before lowercase ones.
        return letter1.compareTo(letter2);
    }
}
