/*
 * Callback that the navigation animation listeners invoke once an animation ends.
 */
package com.dalveren.app.ui.home.bottom;

public interface AnimationFinishedCallback {
    void onFinished();
}
