package com.dalveren.shpssdk.risk.task.collector;

import com.dalveren.shpssdk.model.StringMap;
import com.dalveren.shpssdk.risk.DeviceInfo;
import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.risk.RiskTokenManager2;
import com.dalveren.shpssdk.risk.task.ReportManager;
import com.dalveren.shpssdk.risk.task.SdkModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The risk token request's device module: gathers the device values the Java side can read itself
 * (brand, model, SDK level, ABIs, serial, input methods) and sends them with the collectors' own
 * report id. The values the native security core adds are not gathered here.
 */
public class DeviceInfoModule implements SdkModule {
    public static final String TAG = "device";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void configure(HashMap params) {
    }

    @Override
    public Object execute() {
        StringMap values = new StringMap(1);
        try {
            values.putNonEmpty("brand", DeviceInfo.getBrand());
            values.putNonEmpty("model", DeviceInfo.getModel());
            values.putNonEmpty("sdk", String.valueOf(DeviceInfo.getSdkVersion()));
            values.putNonEmpty("abis", Arrays.toString(DeviceInfo.getSupportedAbis()));
            android.content.Context context = RiskTokenManager2.getInstance().getAppContext();
            if (context != null) {
                values.putNonEmpty("serial", DeviceInfo.getDeviceSerial(context));
                values.putNonEmpty("ime", String.valueOf(DeviceInfo.getInputMethodPackages(context, false).first != null));
            }
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        if (!values.getEntries().isEmpty()) {
            List<StringMap> payloads = new ArrayList<>();
            payloads.add(values);
            ReportManager.getInstance().reportValue(4152, payloads);
        }
        return null;
    }

    @Override
    public void start() {
    }
}
