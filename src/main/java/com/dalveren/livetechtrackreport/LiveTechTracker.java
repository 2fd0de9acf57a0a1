/*
 * Keeps a process-wide tracker that prepares shared header parameters for live tech events. The
 * first getInstance call constructs it, which initialises SSZTracker and builds a TrackDataStore
 * with a TrackHeaderBuilder over it. When the SDK user and application modules are both
 * registered, the constructor also fills numbered string and long slots with user, app, device and
 * network values. Later calls reuse the same instance but initialise SSZTracker again with
 * whatever context they pass.
 */
package com.dalveren.livetechtrackreport;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.app.sdk.modules.UserInfoProvider;
import com.dalveren.livetechtrackreport.creator.TrackHeaderBuilder;
import com.dalveren.livetechtrackreport.data.TrackDataStore;
import com.dalveren.livetechtrackreport.proto.LiveTechEventID;
import com.dalveren.livetechtrackreport.proto.LiveTechSceneID;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.application.AppInfo2;
import com.dalveren.sdk.modules.app.application.ApplicationModule2;
import com.dalveren.sdk.modules.app.userinfo.UserInfo2;
import com.dalveren.sdk.modules.app.userinfo.UserInfoModule2;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2;

public final class LiveTechTracker {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    public static volatile LiveTechTracker instance;
    public Context appContext;
    public TrackDataStore eventData;
    public TrackHeaderBuilder eventCreator = null;

    public LiveTechTracker(@NonNull Context context) {
        // Keeps the application context rather than the passed one, so the tracker is not tied to
        // a shorter-lived context. A null context leaves this null, and long slot 2 then stays 0.
        this.appContext = context != null ? context.getApplicationContext() : null;
        SSZTracker.init(context);
        this.eventData = new TrackDataStore();

        LiveTechEventID.RTCExceptionEvent.getValue();
        LiveTechSceneID sceneId = LiveTechSceneID.RtcLianMai;
        sceneId.getValue();
        LiveTechEventID.RTCFirstFrameEvent.getValue();
        sceneId.getValue();
        LiveTechEventID.RTCGeneralEvent.getValue();
        sceneId.getValue();
        LiveTechEventID.RTCSettingParamsEvent.getValue();
        sceneId.getValue();

        // Built before the module checks, so the builder exists even when the early returns below
        // skip all parameter setup.
        eventCreator = new TrackHeaderBuilder(eventData);

        final SdkModules modules = SdkRegistry.modules;
        // Either early return leaves every parameter slot unset.
        if (modules == null) {
            return;
        }
        final UserInfoModule2 smartUserInfoProvider = modules.userInfo;
        final ApplicationModule2 smartAppInfoProvider = modules.application;
        if (smartUserInfoProvider == null || smartAppInfoProvider == null) {
            return;
        }
        final UserInfo2 currentUserInfo = ((UserInfoProvider) smartUserInfoProvider).createUserInfo();
        final AppInfo2 appInfo = ((AppInfoProvider2) smartAppInfoProvider).createAppInfo();

        //设置公共参数
        eventData.longParams.put(0, currentUserInfo.userId);
        // String slots (0–8) and long slots (0–6) are numbered separately. Long slots 0, 3 and 4
        // are written straight into longParams instead of through putLong.
        eventData.putString(0, appInfo.appId);
        eventData.putString(1, Build.BRAND + Build.MODEL);
        eventData.putLong(1, 0);
        eventData.putString(2, appInfo.appVersion);
        eventData.putString(3, appInfo.packageName);
        eventData.putString(4, "");
        // This 0 is a fallback that the network type below replaces when it can be read.
        eventData.putLong(2, 0);
        eventData.putString(5, appInfo.country);
        eventData.putString(6, "");
        eventData.putString(7, "3.1.3.207");
        eventData.longParams.put(3, 0L);
        eventData.longParams.put(4, 0L);
        eventData.putLong(5, 2);
        eventData.putLong(6, 0);
        eventData.putString(8, "");

        // Any exception from getNetworkType is swallowed, which leaves long slot 2 at 0.
        try {
            if (appContext != null) {
                eventData.putLong(2, NetworkUtils2.getNetworkType(appContext));
            } else {
                eventData.putLong(2, 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Double-checked locking constructs the tracker only once. The context passed on later calls
     * never reaches the constructor.
     */
    public static LiveTechTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveTechTracker.class) {
                if (instance == null) {
                    instance = new LiveTechTracker(context);
                }
            }
        }
        // Runs on every call, including the first, where the constructor has already called it.
        SSZTracker.init(context);
        return instance;
    }
}
