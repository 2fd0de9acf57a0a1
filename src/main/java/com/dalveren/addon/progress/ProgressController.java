/*
 * Shows and hides a loading indicator, and a factory creates a controller for a given Context.
 */
package com.dalveren.addon.progress;

import android.content.Context;

import com.dalveren.addon.progress.proto.LoadingRequest;

public interface ProgressController {

    interface ProgressControllerFactory {
        ProgressController init(Context context);
    }

    void show(LoadingRequest request);

    void hide();
}
