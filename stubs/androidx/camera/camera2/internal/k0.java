// Stand-in for CameraX camera2's camera implementation, under the short name the app's runnables use
// (CameraX is served by no registry here): its state, use-case attach state, debug log and close steps.
// No camera device opens here: an open request stays pending, and a close ends at once.
package androidx.camera.camera2.internal;

import android.util.Log;

import androidx.camera.core.impl.a2;
import androidx.camera.core.impl.s1;

import java.util.ArrayList;
import java.util.Collection;

public class k0 {

    /** The camera's states. */
    public enum e {
        INITIALIZED, PENDING_OPEN, OPENING, OPENED, CLOSING, REOPENING, RELEASING, RELEASED
    }

    private final String cameraId;
    /** The use cases by id. */
    public final a2 a_5 = new a2();
    public volatile e e_3 = e.INITIALIZED;
    /** The camera's control. */
    public final Control h = new Control();
    /** The pending reopen. */
    public final Reopen i = new Reopen();
    /** The open camera device: none opens here. */
    public Object k;
    /** The capture session. */
    public Session m = new Session(new ArrayList<>());

    public k0(String cameraId) {
        this.cameraId = cameraId;
    }

    /** Debug log. */
    public void p(String message) {
        Log.d("Camera2CameraImpl", "{Camera@" + cameraId + "} " + message);
    }

    /** Moves to a state. */
    public void A(e state) {
        p("Transitioning camera internal state: " + e_3 + " --> " + state);
        e_3 = state;
    }

    /** Tries to open the camera; none opens here, so the camera stays pending. */
    public void F(boolean fromScheduledReopen) {
        p("Opening camera: no camera device is available");
        A(e.PENDING_OPEN);
    }

    /** Rebuilds the session config from the attached use cases. */
    public void G() {
        m.configs = new ArrayList<>(a_5.b());
    }

    /** Clears the repeating request when no attached use case is left. */
    public void m() {
        if (a_5.b().isEmpty()) {
            m.configs = new ArrayList<>();
        }
    }

    /** Refreshes the capture session with the current configs. */
    public void z() {
        G();
    }

    /** Opens the capture session on the open device; none is open here. */
    public void w() {
        p("Open capture session: no camera device");
    }

    /** Closes the camera device; with none open, the close ends at once. */
    public void n() {
        if (t()) {
            q();
        }
    }

    /** Whether no camera device is open. */
    public boolean t() {
        return k == null;
    }

    /** Ends a close: the camera is back to its initial state. */
    public void q() {
        k = null;
        A(e.INITIALIZED);
    }

    /** A new, empty capture session. */
    public Session u() {
        return new Session(new ArrayList<>());
    }

    /** A capture session with its configs. */
    public static final class Session {
        public Collection<s1> configs;

        Session(Collection<s1> configs) {
            this.configs = configs;
        }
    }

    /** The camera's control: active while the camera is in use. */
    public static final class Control {
        public boolean active;
        public int pendingRequests;

        /** Drops the pending control requests. */
        public void g() {
            pendingRequests = 0;
        }

        public void p(boolean isActive) {
            active = isActive;
        }
    }

    /** The scheduled reopen of the camera. */
    public static final class Reopen {
        public boolean scheduled;

        /** Cancels a scheduled reopen; true when one was scheduled. */
        public boolean a() {
            boolean was = scheduled;
            scheduled = false;
            return was;
        }
    }

    /** The camera device's state callback. */
    public static class c {
        public final k0 this$0;

        public c(k0 camera) {
            this.this$0 = camera;
        }
    }

    /** A use case as the camera is handed it, by id. */
    public static class g {
        private final String id;

        public g(String id) {
            this.id = id;
        }

        public String c() {
            return id;
        }
    }
}
