// Stand-in for the fork com.facebook.shopee.react of React Native's
// com.facebook.react.devsupport.DevSupportManagerBase: the developer support of a debug build. No
// packager or JavaScript engine runs here, so the packager never answers and no red box is drawn:
// the last JS error is kept instead. The static one-letter members are the shrunk lambda bodies
// that the app's dispatchers call.
package com.facebook.shopee.react.devsupport;

import android.content.DialogInterface;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.shopee.react.devsupport.interfaces.DevOptionHandler;
import com.facebook.shopee.react.devsupport.interfaces.PackagerStatusCallback;

public class DevSupportManagerBase {
    private int lastErrorCookie;
    private String lastErrorMessage;
    private ReadableArray lastErrorDetails;
    private final InspectorPackagerConnection.BundleStatus bundleStatus =
            new InspectorPackagerConnection.BundleStatus();

    /** An item of the dev options dialog was picked: its handler runs. */
    public static void r(DevSupportManagerBase manager, DevOptionHandler[] optionHandlers,
                         DialogInterface dialog, int which) {
        optionHandlers[which].onOptionSelected();
    }

    /** The UI-thread step of updating a JS error: it becomes the last error kept. */
    public static void k(DevSupportManagerBase manager, int errorCookie, String message,
                         ReadableArray details) {
        manager.lastErrorCookie = errorCookie;
        manager.lastErrorMessage = message;
        manager.lastErrorDetails = details;
    }

    /** Asks whether the packager runs: no packager here, so the answer is no. */
    public static void s(DevSupportManagerBase manager, PackagerStatusCallback callback) {
        callback.onPackagerStatusFetched(false);
    }

    /** The inspector asks for the bundle status: the one this manager keeps. */
    public static InspectorPackagerConnection.BundleStatus e(DevSupportManagerBase manager) {
        return manager.bundleStatus;
    }

    /** A bundle reload from the server succeeded: the status records it, with the time. */
    public static void f(DevSupportManagerBase manager) {
        synchronized (manager) {
            manager.bundleStatus.isLastDownloadSucess = true;
            manager.bundleStatus.updateTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * The developer settings changed. Developer support is off in this build (no packager), and
     * as React Native does while it is off, the kept JS error (the red box) is dismissed.
     */
    public void reloadSettings() {
        lastErrorCookie = 0;
        lastErrorMessage = null;
        lastErrorDetails = null;
    }

    /**
     * A shake asks for the dev options dialog. React Native opens it only while developer support
     * is on, which it never is in this build, so no dialog opens.
     */
    public void showDevOptionsDialog() {
    }
}
