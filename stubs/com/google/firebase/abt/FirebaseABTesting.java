// Stand-in for Firebase A/B Testing's com.google.firebase.abt.FirebaseABTesting (not served): the
// experiments running in the app, as remote config hands them over on activation (b, the shrunk
// replaceAllExperiments). No analytics here, so they are only kept.
package com.google.firebase.abt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseABTesting {
    private final List<Map<String, String>> experiments = new ArrayList<>();

    /** Replaces the running experiments with these (one map of fields per experiment). */
    public void b(List<Map<String, String>> replacementExperiments) throws a_2 {
        if (replacementExperiments == null) {
            throw new a_2("The replacementExperiments list is null.");
        }
        synchronized (experiments) {
            experiments.clear();
            experiments.addAll(replacementExperiments);
        }
    }
}
