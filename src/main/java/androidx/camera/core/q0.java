package androidx.camera.core;

import android.util.Log;

import com.dalveren.app.ui.home.native_home.page.NativeHomeView;
import com.dalveren.sz.endpoint.endpointservice.EndPointServiceManager;
import com.dalveren.sz.endpoint.endpointservice.manager.EndpointConfigManager;

/**
 * One Runnable shared by several posters (the app's, under a shrunk library name): b selects the
 * work, a is its target, cast to the type that kind expects.
 */
public final class q0 implements Runnable {
    public final Object a;
    public final int b;

    public q0(Object target, int kind) {
        this.a = target;
        this.b = kind;
    }

    @Override
    public void run() {
        switch (b) {
            // ViewUpdateAction, once the main thread is idle: the home page shows its list again.
            case 6:
                ((NativeHomeView) a).refreshList(false, false);
                return;
            // EndpointInitializer's start thread (a is the context): the endpoint service and its
            // config store are made off the main thread.
            case 16:
                EndPointServiceManager.getInstance();
                EndpointConfigManager.getInstance();
                return;
            default:
                // No poster of another kind is in this tree.
                Log.w("q0", "no work for kind " + b);
        }
    }
}
