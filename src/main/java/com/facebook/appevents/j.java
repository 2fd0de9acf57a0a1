package com.facebook.appevents;

import android.content.Context;
import android.view.View;

import com.dalveren.iv.model.ModelLoader;
import com.dalveren.iv.model.ModelUtils;
import com.dalveren.luban.module.fps.business.monitors.FpsCollectorRegistry;
import com.dalveren.luban.module.fps.business.monitors.SceneStopTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * The app's shared task class that the shrinker placed in this package: the second argument picks
 * the task, the first is what it works on.
 * 4: a promotion banner whose response has no content hides (its view).
 * 9: ModelDownloadProvider's model download (the context): each IV SDK that is in the app asks for
 * its config file's matched algorithms.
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
            case 9:
                // guess: an SDK is in the app when its BuildConfig gives a version; its config file
                // name is what it asks for (ModelLoader's three arrays, index by index).
                for (int i = 0; i < ModelLoader.INSTANCE.getBUILD_CONFIG_CLASSES().length; i++) {
                    String sdkVersion = ModelUtils.readStaticString(ModelLoader.INSTANCE.getBUILD_CONFIG_CLASSES()[i],
                            ModelLoader.INSTANCE.getSDK_VERSION_FIELDS()[i]);
                    if (!sdkVersion.isEmpty()) {
                        Set<String> names = Collections.singleton(ModelLoader.INSTANCE.getCONFIG_VERSION_FILES()[i]);
                        ModelLoader.INSTANCE.fetchConfig((Context) target,
                                ModelLoader.INSTANCE.buildAlgorithmRequest(sdkVersion, names), false, sdkVersion, names);
                    }
                }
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
