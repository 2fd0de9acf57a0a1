/*
 * Shows a ToastMessage through ToastBuilder, picking an icon from its iconType and optionally
 * delaying it.
 */
package com.dalveren.addon.toast.impl;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.facebook.react.bridge.UiThreadUtil;
import com.dalveren.addon.toast.ToastProvider;
import com.dalveren.addon.toast.proto.ToastMessage;
import com.dalveren.design.toast.ToastBuilder;

public final class ToastDisplayImpl implements ToastProvider {
    public final void show(@NonNull ToastMessage message) {
        // Stays null for a null or unmatched iconType, since only "success" and "failure" map to
        // drawables.
        Integer icon = null;
        if (message.getIconType() != null) {
            switch (message.getIconType()) {
                case "success":
                    icon = R.drawable.ic_notice_successful;
                    break;
                case "failure":
                    icon = R.drawable.ic_notice_error;
                    break;
                default:
                    break;
            }
        }
        ToastBuilder builder = new ToastBuilder(message.getMessage(), icon);
        // Zero or negative delay shows at once on the calling thread; a positive one posts to the
        // UI thread after that many milliseconds.
        if (message.getDelay() <= 0) {
            builder.show();
        } else {
            UiThreadUtil.runOnUiThread(
                    () -> builder.show(),
                    message.getDelay()
            );
        }
    }
}
