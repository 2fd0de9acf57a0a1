// Stand-in for react-native-svg's Constants (the fork build's copy): the switch the host sets to have the library report its drawing errors.
package com.horcrux.svg.v2;

public final class Constants {
    public static boolean enableReportError = false;

    private Constants() {
    }
}
