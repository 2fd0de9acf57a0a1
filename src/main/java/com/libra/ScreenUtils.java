package com.libra;

/**
 * The renderer's screen helpers (shrunk names): {@code a} the screen density, {@code b} the width
 * (px) of the screen's shorter side, {@code a(dp)} dp in px (rounded), {@code b(expression)}
 * whether an expression is a conditional one ("cond ? a : b").
 */
public final class ScreenUtils {

    public static float a = 1f;
    public static int b;

    private ScreenUtils() {
    }

    public static int a(double dp) {
        return (int) (dp * a + 0.5);
    }

    public static boolean b(String expression) {
        if (expression == null) {
            return false;
        }
        int question = expression.indexOf('?');
        return question > 0 && expression.indexOf(':', question) > question;
    }
}
