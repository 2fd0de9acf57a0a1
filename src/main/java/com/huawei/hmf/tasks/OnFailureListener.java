// Huawei HMS tasks (com.huawei.hmf.tasks.OnFailureListener), completing the app's copy of the library.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
