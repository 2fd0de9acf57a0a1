package com.dalveren.design.statusbar;

import android.os.Build;

import java.util.Locale;

/**
 * What StatusBarUtils knows of the ROM: the boards whose status bar has the larger height
 * dimension (Meizu's MX and M boards), and the ROM's name, the build's display id in lower case
 * ("flyme" names Meizu's Flyme).
 */
public final class RomUtil {
    public static final String[] largeStatusBarBoards = {"mx2", "mx3", "m9", "m040"};

    public static final String romName = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase(Locale.ROOT);

    private RomUtil() {
    }
}
