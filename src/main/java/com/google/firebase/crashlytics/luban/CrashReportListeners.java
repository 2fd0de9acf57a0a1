package com.google.firebase.crashlytics.luban;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's crash-report hook that its shrinker put beside Crashlytics (it is no part of
 * Crashlytics): the listeners told of each stage of a Java crash report, kept in the one shared
 * instance {@link b_2#a}. Callers add and look up listeners while holding the instance's lock.
 */
public final class CrashReportListeners {

    /** The listeners, in the order they were added. */
    public final List<a_3> a = new ArrayList<>();

    /** Holds the shared instance. */
    public static final class b_2 {
        public static final CrashReportListeners a = new CrashReportListeners();

        private b_2() {
        }
    }

    /** Told of each stage of a Java crash report, by the crash id. */
    public interface a_3 {
        /** The report's upload is about to start. */
        void a(String id);

        /** The crash was caught. */
        void b(String id);

        /** The crash info was saved (to the given path), or saving failed. */
        void c(String id, String info, boolean success);

        /** The report's upload finished, with the given result. */
        void d(String id, String info, boolean success);

        /** The crash info was generated, or generating it failed. */
        void e(String id, String info, boolean success);
    }
}
