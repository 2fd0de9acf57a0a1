// Stand-in for Huawei Scan Kit's OnLightVisibleCallBack (com.huawei.hms.hmsscankit): whether the scene
// is dark enough to offer the torch.
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
