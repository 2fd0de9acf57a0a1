package com.dalveren.app.ui.loading;

import android.app.Activity;

import com.dalveren.addon.progress.ProgressController;
import com.dalveren.addon.progress.proto.LoadingRequest;
import com.ixbevo.basesdk.loading.LoadingHelper;

/**
 * The app's loading indicator as the progress addons hand it to JS and web pages.
 */
public final class LoadingProgress {

    private LoadingProgress() {
    }

    /**
     * One host activity's loading view: show puts the dots loader over its content (replacing one
     * already shown), hide removes it. Both may be called from any thread.
     */
    public static final class Loader implements ProgressController {
        private final Activity activity;

        public Loader(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void show(LoadingRequest request) {
            // The dots loader has no title, so the request's title is not shown.
            LoadingHelper.showLoading(0, activity);
        }

        @Override
        public void hide() {
            LoadingHelper.removeLoading(activity);
        }
    }
}
