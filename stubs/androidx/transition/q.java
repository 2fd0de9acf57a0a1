// Stand-in for the short-named base class `androidx.transition.q` that the app's copy of GaiaX's
// expression analyser uses as the base of its values (DreStringValue, DreLongValue ...); it is
// not part of the served androidx.transition AAR. Other uses of the same short name add their
// members here.
package androidx.transition;

public abstract class q {

    /** The Java value that this analyser value holds; null for the null value. */
    public Object c() {
        return null;
    }

    /** Upload progress (sz ussupload callbacks): bytes uploaded of total. */
    public void e(long uploaded, long total) {
    }

    /** Upload failed with this response (sz ussupload callbacks). */
    public void f(com.dalveren.sz.common.ussupload.parser.UploadResponse response) {
    }

    /** Upload succeeded with this response (sz ussupload callbacks). */
    public void h(com.dalveren.sz.common.ussupload.parser.UploadResponse response) {
    }

    /** Sliced upload succeeded with the server's JSON answer (WCS upload callbacks). */
    public void i(org.json.JSONObject response) {
    }

    /** Sliced upload failed with these messages (WCS upload callbacks). */
    public void g(java.util.HashSet<String> errors) {
    }
}
