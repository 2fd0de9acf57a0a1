/*
 * Keeps the last landing guide response in a static field shared across the process. It also
 * defines a callback with success, failure (code, message, key) and completion hooks.
 */
package com.ixbevo.merge_common.welcome;

import com.ixbevo.merge_common.welcome.data.LandingGuideResponse;

import org.jetbrains.annotations.NotNull;

public final class LandingGuideCache {

    public static LandingGuideResponse guideResponse;

    public interface GuideCallback {
        void onSuccess(@NotNull LandingGuideResponse response);

        void onFailure(int code, String message, String key);

        void onComplete();
    }
}
