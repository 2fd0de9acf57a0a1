package app.common.text;

/**
 * Small string helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** text with suffix at its end: text itself when it already ends with it. */
    public static String ensureSuffix(String text, char suffix) {
        if (text == null) {
            return String.valueOf(suffix);
        }
        return text.length() > 0 && text.charAt(text.length() - 1) == suffix ? text : text + suffix;
    }
}
