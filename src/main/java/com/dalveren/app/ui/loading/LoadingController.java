package com.dalveren.app.ui.loading;

import com.dalveren.addon.progress.ProgressAddon;

/**
 * The user component's progress addon: its factory gives each host activity a
 * LoadingProgress.Loader.
 */
public final class LoadingController extends ProgressAddon {

    public LoadingController() {
        super(new com.google.firebase.crashlytics.internal.model.serialization.a_2());
    }
}
