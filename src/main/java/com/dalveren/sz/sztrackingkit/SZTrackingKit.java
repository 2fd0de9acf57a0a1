package com.dalveren.sz.sztrackingkit;

/**
 * The SZ tracking kit's upload callback: SZTrackingHttpUploader tells the reporter that sent a
 * batch when the upload failed, and on success posts the delete message to that reporter's looper.
 */
public final class SZTrackingKit {
    private SZTrackingKit() {
    }

    public abstract static class ReportCallback {
        public final TrackingReporter tracker;

        public ReportCallback(TrackingReporter tracker) {
            this.tracker = tracker;
        }

        public abstract void onFailure();
    }
}
