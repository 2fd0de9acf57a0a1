// Stand-in for Firebase Messaging's proxy-notification set-up task (the shrunk
// com.google.firebase.messaging.v, the job ProxyNotificationInitializer runs on Android Q and up).
// FCM would hand the app's notifications to Play services as delegate; there are no Play services
// here, so no delegate is set: the task records that the set-up ran and completes its task.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class v implements Runnable {
    private final Context context;
    /** Whether the app's metadata asks for delegation (kept; nothing can take the delegation). */
    private final boolean delegationEnabled;
    private final TaskCompletionSource<Void> completionSource;

    public v(Context context, boolean delegationEnabled, TaskCompletionSource<Void> completionSource) {
        this.context = context;
        this.delegationEnabled = delegationEnabled;
        this.completionSource = completionSource;
    }

    @Override
    public void run() {
        try {
            // The flag the caller checks first, so the set-up runs once.
            context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("proxy_notification_initialized", true)
                    .apply();
        } finally {
            completionSource.trySetResult(null);
        }
    }
}
