// Huawei HMS tasks (com.huawei.hmf.tasks.TaskCallback), completing the app's copy of the library: what a task calls when it
// completes.
package com.huawei.hmf.tasks;

public interface TaskCallback<TResult> {
    void onComplete(Task<TResult> task);
}
