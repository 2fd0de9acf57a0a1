// Stand-in for Huawei HMS location (com.huawei.hms.location.SettingsClient), kept beside the app's own copy
// of the HMS tasks classes that it answers with (and left out with them): HMS Core is not on this device, so
// every settings check fails with SERVICE_MISSING, a failure no HMS screen can resolve.
package com.huawei.hms.location;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        source.setException(new ApiException(HuaweiApiAvailability.SERVICE_MISSING, "HMS Core is not available"));
        return source.task;
    }
}
