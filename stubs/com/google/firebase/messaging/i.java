// Stand-in for Firebase Messaging's EnhancedIntentService (shrunk com.google.firebase.messaging.i):
// the service that runs each start intent's work as a task. a is the callback for that task's end:
// the intent is finished and, with no work left, the service stops.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public abstract class i extends Service {

    public static void a(i service, Intent intent, Task<?> task) {
        service.stopSelf();
    }
}
