// Stand-in for CameraX core's shrunk ProcessingImageReader (core.u1; CameraX is served by no registry
// here), as far as its listeners go: its image-available forwarder (u1.b, whose this$0 is the reader)
// and the handler of a processing step's result (u1.e).
package androidx.camera.core;

public class u1 {

    public static class b {
        public final u1 this$0;

        public b(u1 reader) {
            this.this$0 = reader;
        }
    }

    /** Marks what a processing step's result is handed to; no caller shows a member. */
    public interface e {
    }
}
