// Stand-in for the continuation of FirebaseRemoteConfig.activate() under its shrunk name
// com.google.firebase.remoteconfig.a_2 (not served): once both the fetched and the activated
// containers are read, the fetched one (when there is one) becomes the activated one; the result
// is whether it did.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.e;

import java.util.List;

public class a_2 implements Continuation<List<Task<?>>, Task<Object>> {
    private final b_2 config;
    private final Task<e> fetchedConfigsTask;
    private final Task<e> activatedConfigsTask;

    public a_2(b_2 config, Task<e> fetchedConfigsTask, Task<e> activatedConfigsTask) {
        this.config = config;
        this.fetchedConfigsTask = fetchedConfigsTask;
        this.activatedConfigsTask = activatedConfigsTask;
    }

    @Override
    public Task<Object> then(Task<List<Task<?>>> unusedCompletedTasks) {
        if (!fetchedConfigsTask.isSuccessful() || fetchedConfigsTask.getResult() == null) {
            return Tasks.forResult(false);
        }
        return config.d.put(fetchedConfigsTask.getResult())
                .continueWith(config.b, task -> (Object) task.isSuccessful());
    }
}
