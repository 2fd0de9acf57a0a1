/*
 * Callback contract for a scroll coordinator: one call when scrolling starts, one when the target
 * changes, carrying that target's CoordinatorConfig.
 */
package com.dalveren.react.sdkv2.view.scrollcoordinator.internal;

public interface ScrollCoordinatorCallback {
    void onScrollStarted();

    void onTargetChanged(CoordinatorConfig config);
}
