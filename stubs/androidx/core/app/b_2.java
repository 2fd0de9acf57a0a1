// Stand-in for androidx.core's activity recreator step under its shrunk name (androidx.core.app.b_2):
// tells the relaunch's lifecycle callbacks which activity token is being relaunched.
package androidx.core.app;

public final class b_2 implements Runnable {
    private final e.a callbacks;
    private final Object token;

    public b_2(e.a callbacks, Object token) {
        this.callbacks = callbacks;
        this.token = token;
    }

    @Override
    public void run() {
        callbacks.a = token;
    }
}
