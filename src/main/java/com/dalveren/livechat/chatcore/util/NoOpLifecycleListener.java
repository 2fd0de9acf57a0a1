/*
 * Listener whose resume and pause methods do nothing; LifecycleMonitor uses it whenever no
 * listener is set.
 */
package com.dalveren.livechat.chatcore.util;

import android.app.Activity;

import androidx.annotation.NonNull;

public final class NoOpLifecycleListener implements LifecycleMonitor.LifecycleListener {
    @Override
    public void onResumed(@NonNull Activity activity) {

    }

    @Override
    public void onPaused(@NonNull Activity activity) {

    }
}
