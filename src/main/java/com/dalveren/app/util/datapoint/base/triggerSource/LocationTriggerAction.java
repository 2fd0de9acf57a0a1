/*
 * Logs a location send, then reports a LOCATION upload result to the module's event listener,
 * using the module's task id.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.util.datapoint.base.common.DataPointType;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.datapoint.module.DeviceInfoRequest;

public final class LocationTriggerAction implements TriggerAction {
    public final DeviceInfoRequest module;

    public LocationTriggerAction(DeviceInfoRequest deviceInfoRequest) {
        this.module = deviceInfoRequest;
    }

    @Override // com.dalveren.app.util.datapoint.base.common.TriggerAction
    public final void execute(int i) {
        AppLogger.info("SyncManager Sent location info");
        DeviceInfoRequest deviceInfoRequest = this.module;
        // The listener and the task id are read from the module on each call; i is not passed on.
        deviceInfoRequest.getEventListener().onUploadResult(DataPointType.LOCATION, deviceInfoRequest.getTaskId());
    }
}
