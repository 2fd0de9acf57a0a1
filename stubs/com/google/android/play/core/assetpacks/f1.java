// Stand-in for Play Core's internal com.google.android.play.core.assetpacks.f1 (not served): one
// download session of the asset pack service; c holds its pack's state, whose d is the status.
package com.google.android.play.core.assetpacks;

public class f1 {
    /** The state of the session's pack. */
    public final PackState c = new PackState();

    public static class PackState {
        /** The pack's download status (6: canceled, among the others the service reports). */
        public int d;
    }
}
