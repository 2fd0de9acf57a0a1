// Stand-in for Huawei Scan Kit's OnErrorCallback (com.huawei.hms.hmsscankit): a camera or decoder error.
package com.huawei.hms.hmsscankit;

public interface OnErrorCallback {
    void onError(int errorCode);
}
