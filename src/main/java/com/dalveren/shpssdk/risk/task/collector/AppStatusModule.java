package com.dalveren.shpssdk.risk.task.collector;

import android.content.Context;

import com.dalveren.shpssdk.model.StringMap;
import com.dalveren.shpssdk.risk.DeviceInfo;
import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.risk.RiskTokenManager2;
import com.dalveren.shpssdk.risk.task.ReportManager;
import com.dalveren.shpssdk.risk.task.SdkModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The risk token request's app module: gathers the app's own state that the Java side can read
 * (process name, main process or not, isolated process, first install time, signature hash) and
 * sends it with the collectors' own report id.
 */
public class AppStatusModule implements SdkModule {
    public static final String TAG = "app";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void configure(HashMap params) {
    }

    @Override
    public Object execute() {
        StringMap values = new StringMap(0);
        try {
            Context context = RiskTokenManager2.getInstance().getAppContext();
            values.putNonEmpty("isolated", String.valueOf(DeviceInfo.isIsolatedProcess()));
            if (context != null) {
                values.putNonEmpty("process", DeviceInfo.getProcessName(context));
                values.putNonEmpty("main", String.valueOf(DeviceInfo.isMainProcess(context)));
                values.putNonEmpty("install", DeviceInfo.getFirstInstallTime(context));
                values.putNonEmpty("sign", DeviceInfo.getAppSignatureHash(context));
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
