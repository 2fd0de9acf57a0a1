// Stand-in for Play Core's SplitInstallStateUpdatedListener (shrunk name com.google.android.play.core.splitinstall.e):
// hears each session state (a d) the manager reports.
package com.google.android.play.core.splitinstall;

public interface e {
    void a(Object state);
}
