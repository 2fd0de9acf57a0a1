// Huawei HMS tasks (com.huawei.hmf.tasks.OnSuccessListener), completing the app's copy of the library.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
