/*
 * Exposes a preload method to JavaScript that warms the image loader for a list of sources.
 * preload needs a current activity, and behind a performance A/B flag it runs the work on a CPU
 * pool instead of the calling thread. preloadInternal turns each source map into a FastImageSource
 * and picks what to load: the source itself for data URIs, the URI for resources, and otherwise a
 * GlideUrl with headers. It then builds a request for that value with the source's own options.
 */
package com.dalveren.sz.bizcommon.rn.fastimage;

import android.app.Activity;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.dalveren.core.imageloader.ImageLoaderManager;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.sz.bizcommon.concurrent.ThreadHelper;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.utils.ABTestUtil;
import com.dalveren.sz.bizcommon.utils.BaseContextFactory;

public class FastImageViewModule extends ReactContextBaseJavaModule {

    /**
     * Name under which JavaScript reaches this module.
     */
    private static final String REACT_CLASS = "FastImageView";

    public FastImageViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    private void preloadInternal(final ReadableArray sources, final Activity activity) {
        // The try wraps the whole loop, so an exception from one source stops all remaining
        // sources and logs the full list.
        try {
            for (int i = 0; i < sources.size(); i++) {
                ReadableMap source = sources.getMap(i);
                FastImageSource imageSource = FastImageSourceFactory.createSource(activity, source);
                Object loadWith = null;
                Uri uri = imageSource.uri;
                if (uri != null && "data".equals(uri.getScheme())) {
                    //uri为base64类型
                    loadWith = imageSource.getSource();
                } else if (imageSource.isResource()) {
                    loadWith = imageSource.uri;
                } else {
                    loadWith = new com.bumptech.glide.load.model.GlideUrl(imageSource.uri.toString(), imageSource.headers);
                }
                if (loadWith != null) {
                    ImageRequestBuilder r2Builder = ImageLoaderManager.getLoader(BaseContextFactory.INSTANCE.getFastImageContext()).with(activity.getApplicationContext()).load(loadWith);
                    r2Builder.applyOptions(FastImageSourceFactory.createRequestOptions(imageSource, source));
                    r2Builder.getEngine().buildTarget(r2Builder.buildRequest());
                }
            }
        } catch (Throwable ex) {
            BizLogger.logException(ex, "preload#run, sources: " + sources.toString());
        }
    }

    @ReactMethod
    public void preload(final ReadableArray sources) {
        final Activity activity = getCurrentActivity();

        // Without an activity the call returns silently and nothing is preloaded.
        if (activity == null) {
            return;
        }
        if (ABTestUtil.isPerformanceOptimization()) {
            // The activity was captured on the calling thread and is handed into the pooled task.
            ThreadHelper.runOnCpuPool(() -> {
                preloadInternal(sources, activity);
                return null;
            });
        } else {
            preloadInternal(sources, activity);
        }
    }
}
