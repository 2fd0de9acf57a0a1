// Stands in for the report hook of the app's patched Glide (com.bumptech.glide.report), which the
// served Glide 4.12 does not have: the app installs its reporter here; the served Glide itself has
// no reports to hand it.
package com.bumptech.glide.report;

public final class GlideReportManager {

    /** The app's reporter of Glide's load reports; null until the image loader installs one. */
    public static volatile Reporter reporter;

    private GlideReportManager() {
    }

    /** Takes one of Glide's load reports, as text. */
    public interface Reporter {
        void report(String report);
    }
}
