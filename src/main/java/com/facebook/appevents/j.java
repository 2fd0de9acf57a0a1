package com.facebook.appevents;

import android.view.View;

import com.dalveren.luban.module.fps.business.monitors.FpsCollectorRegistry;
import com.dalveren.luban.module.fps.business.monitors.SceneStopTask;

import java.util.ArrayList;

/**
 * The app's shared task class that the shrinker placed in this package: the second argument picks
 * the task, the first is what it works on.
 * 4: a promotion banner whose response has no content hides (its view).
 * 10: FpsCollectorRegistry.flush on the FPS thread: every scene collector stops, reported with the
 * page it ends on (the page name), and leaves the registry.
 */
public final class j implements Runnable {
    private final Object target;
    private final int id;

    public j(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 4:
                ((View) target).setVisibility(View.GONE);
                return;
            case 10:
                for (String scenario : new ArrayList<>(FpsCollectorRegistry.collectors.keySet())) {
                    new SceneStopTask(scenario, (String) target).run();
                }
                return;
            default:
                throw new IllegalArgumentException("unknown task " + id);
        }
    }
}
