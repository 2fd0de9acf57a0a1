package com.dalveren.app.react.modules.ui.video;

import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.CompatReactBaseModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

/**
 * The video player module that both React packages register on the compat context. Its per-page
 * state is the page's VideoHelper (navigator and setting store), made once per host, which must
 * be a ReactPageHost to fill it.
 */
@ReactModule(name = VideoPlayerModule.NAME)
public class VideoPlayerModule extends CompatReactBaseModule<VideoHelper> {

    public static final String NAME = "GAVideoPlayer";

    public VideoPlayerModule(ReactApplicationCompatContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** Null when the host is no ReactPageHost: such a host has no component to fill the helper. */
    @Override
    public VideoHelper initHelper(ReactHostActivity activity) {
        if (activity instanceof ReactPageHost) {
            return new VideoHelper((ReactPageHost) activity);
        }
        return null;
    }
}
