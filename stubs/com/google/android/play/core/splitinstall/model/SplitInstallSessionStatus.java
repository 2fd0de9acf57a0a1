// Stand-in for Play Core's SplitInstallSessionStatus (com.google.android.play.core.splitinstall.model):
// the status code of a split-install session, with the value Play Core gives it.
package com.google.android.play.core.splitinstall.model;

public final class SplitInstallSessionStatus {
    public static final int REQUIRES_USER_CONFIRMATION = 8;

    private SplitInstallSessionStatus() {
    }
}
