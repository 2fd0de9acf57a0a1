/*
 * Once SoftCallbackRegistry reports a result, this callback stores the new URL under the task
 * key's "transport" entry through PrefetchSceneHelper, then unregisters the original URL from the
 * registry.
 */
package com.dalveren.sz.mmsplayer.strategy.strategy;

import com.dalveren.sz.mmsplayer.network.SoftCallbackRegistry;
import com.dalveren.sz.mmsplayer.strategy.util.PrefetchSceneHelper;

public final class PrefetchTransportCallback implements SoftCallbackRegistry.ResultCallback {

    private final String taskKey;
    private final String url;

    public PrefetchTransportCallback(String key, String taskUrl) {
        this.taskKey = key;
        this.url = taskUrl;
    }

    @Override
    public final void onResult(String path, String newUrl) {
        PrefetchSceneHelper.putCachedValue(taskKey, "transport", newUrl);

        // Unregistering is keyed by the URL given at construction, not by newUrl.
        SoftCallbackRegistry.unregister(url, true);
    }
}
