// Stand-in for Play Core's SplitInstallManager (shrunk name com.google.android.play.core.splitinstall.b_2),
// under the shrunk method names the app calls.
package com.google.android.play.core.splitinstall;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Set;

public interface b_2 {
    /** cancelInstall */
    Task<Void> a(int sessionId);

    /** deferredUninstall */
    Task<Void> b(List<String> moduleNames);

    /** getSessionState */
    Task<d> c(int sessionId);

    /** getInstalledModules */
    Set<String> d();

    /** startInstall; the task gives the session id */
    Task<Integer> e(c request);

    /** startConfirmationDialog */
    boolean f(d sessionState, Activity activity);

    /** registerListener */
    void g(e listener);
}
