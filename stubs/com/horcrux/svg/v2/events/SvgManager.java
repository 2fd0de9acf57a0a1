// Stand-in for react-native-svg's SvgManager (the fork build's copy): the hook the host sets to
// receive the library's drawing-error reports. No SVG is drawn in this stand-in, so the library
// side never reports; report() forwards to the hook when reporting is switched on.
package com.horcrux.svg.v2.events;

import com.horcrux.svg.v2.Constants;

public final class SvgManager {

    /** Receives a drawing error of the library. */
    public interface ReportInterface {
        void report(String message, Throwable error);
    }

    public static ReportInterface reportInterface = null;

    private SvgManager() {
    }

    /** Hands a drawing error to the host's hook, when one is set and Constants.enableReportError is on. */
    public static void report(String message, Throwable error) {
        ReportInterface hook = reportInterface;
        if (Constants.enableReportError && hook != null) {
            hook.report(message, error);
        }
    }
}
