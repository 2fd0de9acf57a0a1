// The app's own class that its shrinker placed in Play Core's split-install testing package (it is
// no part of Play Core): a log upload request, carrying the code of the log source that asks for
// the upload (an AptLogSource code).
package com.google.android.play.core.splitinstall.testing;

public final class LogUploadRequest {
    /** The code of the log source asking for the upload. */
    public final int a;

    public LogUploadRequest(int a) {
        this.a = a;
    }
}
