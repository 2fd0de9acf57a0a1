// Stand-in for an AndroidX Fragment strict-mode violation (shrunk to m) as the app's posted task
// (camera.core.g0 kind 2) names it: the served fragment 1.3.6 predates strict mode.
package androidx.fragment.app.strictmode;

public class m extends RuntimeException {
}
