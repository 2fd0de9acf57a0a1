/*
 * Holds the settings for one coordinated view: the view, an offset range from minOffset to
 * maxOffset, three flags and a listener. Values are set on the mutable nested builder and then
 * copied into the config by its constructor. After that, edits to the builder's int and boolean
 * fields do not reach the config, but the view and listener references stay shared.
 */
package com.dalveren.react.sdkv2.view.scrollcoordinator.internal;

import android.view.View;

import com.dalveren.react.sdk.view.scrollcoordinator.ScrollCoordinatorListener;

public final class CoordinatorConfig {
    public View view;
    public int minOffset;
    public int maxOffset;
    public boolean pinned;
    public boolean enabled;
    public boolean animating;
    public ScrollCoordinatorListener callback;

    /**
     * Reads every builder field exactly once, so the builder must be non-null.
     */
    public CoordinatorConfig(CoordinatorConfigBuilder builder) {
        this.view = builder.view;
        this.minOffset = builder.minOffset;
        this.maxOffset = builder.maxOffset;
        this.pinned = builder.pinned;
        this.enabled = builder.enabled;
        this.animating = builder.animating;
        this.callback = builder.callback;
    }

    public static final class CoordinatorConfigBuilder {
        public View view;
        public int minOffset;
        public int maxOffset;
        public boolean pinned;
        public boolean enabled;
        public boolean animating;
        public ScrollCoordinatorListener callback;
    }
}
