/*
 * Handles app foreground and background transitions by notifying the React Native layer and
 * managing log uploads. Entering the foreground emits onAppInForeground and uploads log files if a
 * config toggle is on. For a logged-in user it also asks the log module for log tasks. Entering
 * the background emits onAppInBackground and flushes the SpLogger handler. dispatchLifecycleEvent
 * wraps the emit in a ReactEventTask, which calls back into dispatchReactEvent when a pool thread
 * runs it.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.gson.JsonObject;
import com.dalveren.app.apm.toggle.ApmToggleConfig;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactPageActivity;
import com.dalveren.app.react.ReactEventUtil;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.tracking.splogger.helper.LogUploadCallback;
import com.dalveren.app.tracking.splogger.helper.LogUploadHelper;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.luban.api.aptlog.AptLogModuleApi;
import com.dalveren.luban.api.aptlog.LogTask;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.utils.context.AppContext;
import com.dalveren.splogger.SpLogger;
import com.dalveren.splogger.handler.LogHandler;
import com.dalveren.threadpool.PoolType;
import com.dalveren.threadpool.TaskRequest;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;
import app.text.bundle.AnalyticsCallbackHelper;

import kotlin.jvm.functions.Function0;

public class LogUploadListener extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    public LogUploadListener() {
    }

    @Override
    public void onApplicationCreated(ShopeeApplication application, Activity activity) {
        this.dispatchLifecycleEvent(activity, "onAppInForeground");
        // The toggle defaults to false when it is absent from the config, so auto upload is
        // opt-in. The upload uses a fresh log task and no completion or error callbacks.
        if(ApmToggleConfig.isToggleEnabled(application.userComponent.ccmsConfig(), "apt_auto_upload_log_files", false)) {
            SpLoggerHelper.INSTANCE.uploadLogs(LogTask.Factory.create(), (kotlin.jvm.functions.Function0) null, (kotlin.jvm.functions.Function1) null);
        }else {
            SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "Auto upload log rejected, apt_auto_upload_log_files is OFF",
                    null, 4);
        }
        SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "In Foreground", null, 4);
        // The loggedIn value is cast to Boolean and unboxed, and the log-task fetch below happens
        // only for logged-in users.
        if (!(Boolean) LogUploadHelper.loggedIn.getValue()) {
            AppLogger.info("LogUploadHelper, user have not Login");
        } else {
            LogUploadCallback callback = new LogUploadCallback();
            AppLogger.info("LogUploadHelper, checkIfNeedUploadLog");
            Object module = null;
            // Resolution errors are swallowed, so any failure here falls through to the provider
            // path below.
            try {
                module = SpearStore.resolve(AptLogModuleApi.class);
            } catch (Throwable ignored) {
            }
            // Fall back to the registered provider; in debug builds a missing module is a hard error.
            if (module == null) {
                if (AppContext.isDebuggable) {
                    Function0<Object> provider = SpearRegistry.providers.get(AptLogModuleApi.class);
                    Object created = provider != null ? provider.invoke() : null;
                    // A provider result of the wrong type is treated as missing.
                    module = created instanceof AptLogModuleApi ? created : null;
                    if (module == null) {
                        throw new RuntimeException(AnalyticsCallbackHelper.buildMessage(AptLogModuleApi.class, new StringBuilder("get "),
                                " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
                    }
                } else {
                    // In non-debuggable builds nothing is thrown: any provider failure leaves
                    // module null, and the fetch is skipped.
                    module = null;
                    try {
                        Function0<Object> provider = SpearRegistry.providers.get(AptLogModuleApi.class);
                        Object created = provider != null ? provider.invoke() : null;
                        module = created instanceof AptLogModuleApi ? created : null;
                    } catch (Throwable ignored) {
                    }
                }
            }
            AptLogModuleApi api = (AptLogModuleApi) module;
            if (api != null) {
                // The map argument is null, and the callback created above receives the fetch
                // result.
                api.fetchLogTaskWithMap(null, callback);
            }
        }
    }

    @Override
    public void onApplicationDestroyed(ShopeeApplication application, Activity activity) {
        this.dispatchLifecycleEvent(activity, "onAppInBackground");
        // The handler is flushed only when SpLogger is both initialized and enabled, and only if a
        // handler exists.
        if (SpLogger.initialized.get() && SpLogger.enabled) {
            LogHandler handler = SpLogger.handler;
            if (handler != null) {
                handler.flush();
            }
        }
        SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "In Background", null, 4);
    }

    public void dispatchLifecycleEvent(Activity activity, String event) {
        TaskRequest request = new TaskRequest();
        request.poolType = PoolType.Cache;
        TaskRequest singleRequest = new TaskRequest();
        singleRequest.poolType = PoolType.Single;
        TaskRequest cpuRequest = new TaskRequest();
        cpuRequest.poolType = PoolType.CPU;
        TaskRequest ioRequest = new TaskRequest();
        ioRequest.poolType = PoolType.IO;
        // ioRequest.poolType was just set to IO, so the switch always takes the IO case and the
        // React event task is submitted to the IO pool.
        switch(ioRequest.poolType) {
            case CPU:
                request = cpuRequest;
                break;
            case Cache:
                break;
            case Single:
                request = singleRequest;
                break;
            case IO:
                request = ioRequest;
                break;
            default:
                break;
        }

        // The task holds this listener, the activity and the event name, and calls
        // dispatchReactEvent when the pool runs it.
        request.work = new ReactEventTask(this, activity, event);
        // A failed task only reaches this callback, which does nothing more.
        request.failCallback = exception -> { };
        request.submit();
    }

    /**
     * Package-private so ReactEventTask can call it. It sends nothing until ReactManager is
     * initialized.
     */
    void dispatchReactEvent(Activity activity, String event) {
        if(ReactManager.getInstance().initialized) {
            // When the bridge is ready, the payload goes through ReactEventUtil. Otherwise it is
            // emitted directly on the current ReactContext, if one exists.
            if(ReactManager.isBridgeReady()) {
                JsonObject data = new JsonObject();
                // The payload is a JSON string. A plain activity gives
                // {"isReactNativeActivity":false}, and a ReactPageActivity also adds rootTag and
                // moduleName.
                data.addProperty("isReactNativeActivity", activity instanceof ReactPageActivity);
                if(activity instanceof ReactPageActivity) {
                    ReactPageActivity reactNativeActivity = (ReactPageActivity)activity;
                    data.addProperty("rootTag", reactNativeActivity.getReactTag());
                    data.addProperty("moduleName", reactNativeActivity.moduleName);
                }

                ReactEventUtil.emitEvent(data.toString(), event);
            }else if(ReactManager.getInstance() != null && ReactManager.getInstance().reactComponent != null && ReactManager.getInstance().getReactInstanceManager() != null && ReactManager.getInstance().getReactInstanceManager().getCurrentReactContext() != null) {
                ReactContext reactContext = ReactManager.getInstance().getReactInstanceManager().getCurrentReactContext();
                if(reactContext != null) {
                    JsonObject data = new JsonObject();
                    data.addProperty("isReactNativeActivity", activity instanceof ReactPageActivity);
                    if(activity instanceof ReactPageActivity) {
                        ReactPageActivity reactNativeActivity = (ReactPageActivity)activity;
                        data.addProperty("rootTag", reactNativeActivity.getReactTag());
                        data.addProperty("moduleName", reactNativeActivity.moduleName);
                    }

                    // Emits through React Native's RCTDeviceEventEmitter module, so JS listeners
                    // for this event name receive the JSON string.
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data.toString());
                }
            }
        }

    }
}
