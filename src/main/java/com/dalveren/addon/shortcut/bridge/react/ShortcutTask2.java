/*
 * Wraps one call in a Runnable chosen by a caller-supplied tag: tag 0 adds a pinned shortcut via
 * RNAppShortcutV2 and a Promise, and any other tag calls onError on a GatewayCallback.
 */
package com.dalveren.addon.shortcut.bridge.react;

import com.facebook.react.bridge.Promise;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ShortcutTask2 implements Runnable {
    // Selects which action run() performs
    public final int taskType;
    public final Object target;
    public final int value;
    public final String name;
    public final Object promise;

    public ShortcutTask2(Object target, int id, String data, Object callback, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.value = id;
        this.name = data;
        this.promise = callback;
    }

    @Override
    public void run() {
        // The switch has no default, so any tag other than 0 falls out of it to the error call.
        switch (this.taskType) {
            case 0: {
                RNAppShortcutV2.runAddPinnedShortcut((RNAppShortcutV2)this.target, this.value, this.name, (Promise)this.promise);
                return;
            }
        }
        ((GatewayCallback)this.target).onError(this.value, this.name, (String)this.promise);
    }
}
