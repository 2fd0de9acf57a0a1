/*
 * Handles a JavaScript crash on a page by showing a dialog that neither back nor a button tap
 * closes on its own. Each button acts and then sends custom event 9055 with the page id, the page
 * name, "JS Crash", an empty value and a button code. The positive button runs reportError.
 * reportError gathers user, device, session, memory and page details into an ErrorReport and opens
 * IssueReportActivity with it as the "errorInfo" extra. The neutral button restarts the app to its
 * splash screen. retryOnPage and goBackToPage just drop the page's entry from the shared
 * ErrorHandlerRegistry, creating that registry lazily first.
 */
package com.dalveren.app.errorhandler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.beeasy.toppay.R;
import com.dalveren.addon.commonerrorhandler.impl.ServerErrorHandler;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.custom.CustomApiProvider;
import com.dalveren.app.apm.page.PageInfoProvider;
import com.dalveren.app.apm.session.ApmSession;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.app.util.DeviceInfo;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.luban.common.utils.context.AppContext;
import com.dalveren.luban.module.custom.data.CustomDataBuffer;
import com.dalveren.materialdialogs.MaterialDialog;

import java.util.HashMap;

import kotlin.Result;
import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;

public final class JsCrashErrorHandler extends ServerErrorHandler {

    @Override
    final public void retryOnPage(String pageId) {
        try {
            // Double-checked locking. The outer check skips the lock once the registry exists, and
            // the inner check under the class lock stops two threads from each creating one.
            if (ErrorHandlerRegistry.instance == null) {
                synchronized (ErrorHandlerRegistry.class) {
                    if (ErrorHandlerRegistry.instance == null) {
                        ErrorHandlerRegistry.instance = new ErrorHandlerRegistry();
                    }
                }
            }
            HashMap<String, ErrorHandlerEntry> handlers = ErrorHandlerRegistry.instance.handlers;
            ErrorHandlerEntry entry = handlers.get(pageId);
            // Removing an absent pageId leaves the map unchanged. Any Exception here is swallowed,
            // so it does not reach the caller.
            handlers.remove(pageId);
        } catch (Exception e) {
        }
    }

    @Override
    final public void goBackToPage(String pageId) {
        try {
            if (ErrorHandlerRegistry.instance == null) {
                synchronized (ErrorHandlerRegistry.class) {
                    if (ErrorHandlerRegistry.instance == null) {
                        ErrorHandlerRegistry.instance = new ErrorHandlerRegistry();
                    }
                }
            }
            HashMap<String, ErrorHandlerEntry> handlers = ErrorHandlerRegistry.instance.handlers;
            ErrorHandlerEntry entry = handlers.get(pageId);
            // Same lookup-and-remove as retryOnPage, so going back also forgets the page's
            // handler.
            handlers.remove(pageId);
        } catch (Exception e) {
        }
    }

    @Override
    final public void showJsCrashError(@NotNull Activity activity) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(activity.getResources().getString(R.string.label_loading_issue));
        builder.content(activity.getResources().getString(R.string.label_something_went_wrong));
        builder.positiveText(activity.getResources().getString(R.string.bt_reload_shopee));
        // With cancelable false and autoDismiss false, the dialog stays up after back presses and
        // after a button tap.
        builder.cancelable(false);
        builder.autoDismiss(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public final void onPositive(@NotNull MaterialDialog dialog) {
                // Opens the issue report screen with error case "js_crash" while the dialog stays
                // on screen underneath.
                JsCrashErrorHandler.this.reportError("js_crash");
                LuBanMgr.getCustomTracker().getClass();
                CustomMetricRecorder recorder = CustomApiProvider.getApi().newEvent(9055);
                // newEvent or recordText may return null, and then no event is sent. When both
                // succeed, the fields go out in order: page id, page name, label, an empty value
                // and "0" for the positive button.
                if (recorder != null) {
                    LuBanMgr.getPageTracker().getClass();
                    CustomDataBuffer buffer = recorder.recordText(PageInfoProvider.getPageInfo().getPageId());
                    if (buffer != null) {
                        LuBanMgr.getPageTracker().getClass();
                        buffer.append(PageInfoProvider.getPageInfo().getPageName());
                        buffer.append("JS Crash");
                        buffer.append("");
                        buffer.append("0");
                        buffer.report();
                    }
                }
            }

            @Override
            public final void onNeutral(@NotNull MaterialDialog dialog) {
                ShopeeApplication.restartToSplash(false, null, null);
                LuBanMgr.getCustomTracker().getClass();
                CustomMetricRecorder recorder = CustomApiProvider.getApi().newEvent(9055);
                if (recorder != null) {
                    LuBanMgr.getPageTracker().getClass();
                    CustomDataBuffer buffer = recorder.recordText(PageInfoProvider.getPageInfo().getPageId());
                    if (buffer != null) {
                        LuBanMgr.getPageTracker().getClass();
                        buffer.append(PageInfoProvider.getPageInfo().getPageName());
                        buffer.append("JS Crash");
                        buffer.append("");
                        // Code "2" marks the neutral button in event 9055, against "0" for the
                        // positive one.
                        buffer.append("2");
                        buffer.report();
                    }
                }
            }
        });
        // If the dialog is ever cancelled, this listener dismisses it.
        builder.cancelListener(DialogInterface::dismiss);
        new MaterialDialog(builder).show();
    }

    public final void reportError(@NotNull String errorCase) {
        // A resumed activity is required, because the Intent is built from it and startActivity is
        // called on it.
        Activity currentActivity = ShopeeApplication.getInstance().userComponent.activityTracker().resumedActivity;
        ErrorReport.ErrorReportBuilder errorReportBuilder = new ErrorReport.ErrorReportBuilder();
        kotlin.Lazy<SppAuthManager2> spp = SppAuthManager2.instanceLazy;
        SppAuthManager2.ForceLogoutDialogHolder.getInstance().getClass();
        errorReportBuilder.userId = SppAuthManager2.getUserId();
        errorReportBuilder.deviceId = AppManagerHelper.getDeviceId2();
        LuBanMgr.sessionTracker.getValue().getClass();
        Context context = AppContext.context;
        String sessionId = null;
        final SharedPreferences sharedPreferences;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        } else {
            sharedPreferences = null;
        }
        // A missing context, missing preferences or missing "main_process_session_id" key all end
        // in an empty session id, never null.
        if (sharedPreferences != null) {
            sessionId = sharedPreferences.getString("main_process_session_id", "");
        }
        errorReportBuilder.sessionId = sessionId == null ? "" : sessionId;
        errorReportBuilder.appVersion = AppManagerHelper.getAppVersion();
        // region and subCategory are always sent as empty strings.
        errorReportBuilder.region = "";
        DeviceInfo.getInstance().getClass();
        errorReportBuilder.deviceType = DeviceInfo.getBrandModelInfo();
        // The total memory value goes into availableMemory, and the report then copies it again
        // into memoryTotal.
        errorReportBuilder.availableMemory = AppManagerHelper.getTotalMemory();
        Object is32BitResult;
        try {
            // A success stores the Boolean, and a throw stores a Kotlin Result.Failure that the
            // next step checks for.
            is32BitResult = !DeviceInfo.is64Bit();
        } catch (Throwable e) {
            is32BitResult = ResultKt.createFailure(e);
        }
        // A failed check counts as a 32-bit device
        errorReportBuilder.is32Bit = (Boolean) (is32BitResult instanceof Result.Failure ? Boolean.TRUE : is32BitResult);
        errorReportBuilder.osType = 1;
        errorReportBuilder.currentTime = System.currentTimeMillis();
        errorReportBuilder.errorCase = errorCase;
        errorReportBuilder.subCategory = "";
        LuBanMgr.getPageTracker().getClass();
        // The page id also becomes the report's page field through the builder constructor.
        errorReportBuilder.brokenPageId = PageInfoProvider.getPageInfo().getPageId();
        ErrorReport errorInfo = new ErrorReport(errorReportBuilder);
        Intent intent = new Intent(currentActivity, IssueReportActivity.class);
        // ErrorReport is Serializable, which is what lets it be put into the Intent as an extra.
        intent.putExtra("errorInfo", errorInfo);
        currentActivity.startActivity(intent);
    }
}
