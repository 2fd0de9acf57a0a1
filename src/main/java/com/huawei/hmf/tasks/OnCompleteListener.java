// Huawei HMS tasks (com.huawei.hmf.tasks.OnCompleteListener), completing the app's copy of the library.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
