/*
 * A FirebaseAction that, when run, calls setPerformanceCollectionEnabled on FirebasePerformance.
 */
package com.dalveren.app.util.firebase;

import com.google.firebase.perf.FirebasePerformance;

public final class SetPerformanceEnabledAction implements FirebaseAction {
    /**
     * Fixed at true, since no constructor sets another value.
     */
    public final boolean enabled = true;

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(this.enabled);
    }
}
