// Stand-in for Play Core's SplitInstallSessionState (shrunk name com.google.android.play.core.splitinstall.d):
// the state of one split-install session, readable under the shrunk accessor names the app calls.
package com.google.android.play.core.splitinstall;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;

public class d {
    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;
    private final ArrayList<String> moduleNames;
    private final PendingIntent resolutionIntent;

    public d(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload,
             ArrayList<String> moduleNames, PendingIntent resolutionIntent) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.moduleNames = moduleNames == null ? new ArrayList<>() : moduleNames;
        this.resolutionIntent = resolutionIntent;
    }

    /** Rebuilds a state from the Bundle keys Play Core uses (session_id, status, ...). */
    public static d m(Bundle bundle) {
        return new d(bundle.getInt("session_id"), bundle.getInt("status"), bundle.getInt("error_code"),
                bundle.getLong("bytes_downloaded"), bundle.getLong("total_bytes_to_download"),
                bundle.getStringArrayList("module_names"),
                (PendingIntent) bundle.getParcelable("user_confirmation_intent"));
    }

    /** bytesDownloaded */
    public long a() {
        return bytesDownloaded;
    }

    /** errorCode */
    public int c() {
        return errorCode;
    }

    /** moduleNames */
    public ArrayList<String> e() {
        return moduleNames;
    }

    /** resolutionIntent */
    public PendingIntent f() {
        return resolutionIntent;
    }

    /** sessionId */
    public int g() {
        return sessionId;
    }

    /** status */
    public int h() {
        return status;
    }

    /** totalBytesToDownload */
    public long i() {
        return totalBytesToDownload;
    }
}
