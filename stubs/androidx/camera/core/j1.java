// Stand-in for CameraX core's shrunk ImageSaver (core.j1; CameraX is served by no registry here): saves a
// captured image to its file; d is where it goes (the output file options, d.a the file), e_3 the
// executor the app's callback is told on, f the callback told of the outcome (an x0$d for a capture to
// a file); b(error, message, cause) tells that callback on e_3 that saving failed.
package androidx.camera.core;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class j1 {
    public final x0.o d;
    public final Executor e_3;
    public final Object f;

    /** Why saving failed. */
    public enum c {
        FILE_IO_FAILED,
        ENCODE_FAILED,
        CROP_FAILED,
        UNKNOWN
    }

    public j1(Object callback) {
        this(null, null, callback);
    }

    public j1(x0.o options, Executor executor, Object callback) {
        this.d = options;
        this.e_3 = executor;
        this.f = callback;
    }

    /** Tells the callback on e_3 that saving failed (file I/O failures as code 1, others 0); a rejecting executor is only logged. */
    public void b(c error, String message, Throwable cause) {
        try {
            e_3.execute(() -> {
                int code = error == c.FILE_IO_FAILED ? 1 : 0;
                ((x0$d) f).val$a.onError(new a1(code, message, cause));
            });
        } catch (RejectedExecutionException e) {
            m1.b("ImageSaver");
        }
    }
}
