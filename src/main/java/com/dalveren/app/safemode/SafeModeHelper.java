/*
 * Routes React Native critical errors into APM reporting and the safe-mode crash flow, and decides
 * which error popup an activity gets. reportError and reportReactPushError each report to the
 * non-fatal tracker first and then to SafeModeManager. handleActivityError chooses between the new
 * JS error popup and the legacy dialog using remote boolean configs that default to false when
 * absent. showErrorDialog records a page-tagged metric and queues the dialog task.
 */
package com.dalveren.app.safemode;

import android.app.Activity;
import android.util.Log;

import com.facebook.internal.SafeModeDialogTask;
import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.ixtefen.reactpush.util.ReactPushException;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.custom.CustomApiProvider;
import com.dalveren.app.apm.nonfatal.NonFatalRecorder;
import com.dalveren.app.apm.page.PageInfoProvider;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.safemode.domain.model.CrashType;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.navigator.interfaces.JumpListener;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class SafeModeHelper {

   /**
    * The error code is chosen from crashType: react-push, framework and platform crashes each get
    * their own code, and every other type falls to the default. The error and customData go to the
    * critical tracker, then SafeModeManager receives the crash together with the caller's
    * callback.
    */
   public static final void reportError(@NotNull Throwable error, @NotNull CrashType crashType, @NotNull HashMap customData, Function1 callback) {
      NonFatalRecorder tracker = LuBanMgr.getNonFatalTracker();
      String errorCode;
      switch (crashType) {
         case RN_CRITICAL_ERROR_REACT_PUSH:
            errorCode = "00000023";
            break;
         case RN_CRITICAL_ERROR_FRAMEWORK:
            errorCode = "00000001";
            break;
         case RN_CRITICAL_ERROR_PLATFORM:
            errorCode = "00000028";
            break;
         default:
            errorCode = "00000024";
            break;
      }

      tracker.reportCritical(error, errorCode, customData);
      SafeModeManager.reportCrashWithCallback(error, crashType, callback);
   }

   /**
    * A react-push failure is reported as an ordinary exception rather than a critical one, and it
    * is passed on with no callback.
    */
   public static final void reportReactPushError(@NotNull ReactPushException exception) {
      LuBanMgr.getNonFatalTracker().reportException(exception);
      SafeModeManager.reportCrashWithCallback(exception, CrashType.RN_CRITICAL_ERROR_REACT_PUSH, null);
   }

   public static final void handleActivityError(Activity activity) {
      // A null activity gets no popup of any kind.
      if (activity == null) {
         return;
      }
      // The new popup wins whenever its flag is on, whatever the activity type. Every link in the
      // chain is null-checked, so a missing application, component or config counts as false.
      if (ShopeeApplication.getInstance() != null && ShopeeApplication.getInstance().userComponent != null
            && ShopeeApplication.getInstance().userComponent.getCcmsConfig() != null
            && ShopeeApplication.getInstance().userComponent.getCcmsConfig().getBooleanConfig(null, "enable_new_js_error_popup", false)) {
         ShopeeApplication.getInstance().userComponent.getJsErrorComponent().popupHandler.show(activity);
      } else if (activity instanceof JumpListener) {
         boolean protectInHomePage = false;
         ShopeeApplication application = ShopeeApplication.getInstance();
         AppUserComponent userComponent;
         if (application != null && (userComponent = application.userComponent) != null) {
            CcmsConfigManager ccmsConfig = userComponent.getCcmsConfig();
            if (ccmsConfig != null) {
               protectInHomePage = ccmsConfig.getBooleanConfig(null, "android_rn_crash_protect_in_home_page", false);
            }
         }

         if (protectInHomePage) {
            showErrorDialog(activity);
         }
      } else {
         // For all other activities the dialog is opt-out. It appears unless the disable flag is
         // true, so a missing config still shows it.
         boolean disableErrorDialog = false;
         ShopeeApplication application = ShopeeApplication.getInstance();
         AppUserComponent userComponent;
         if (application != null && (userComponent = application.userComponent) != null) {
            CcmsConfigManager ccmsConfig = userComponent.getCcmsConfig();
            if (ccmsConfig != null) {
               disableErrorDialog = ccmsConfig.getBooleanConfig(null, "android_rn_crash_disable_error_dialog", false);
            }
         }

         if (!disableErrorDialog) {
            showErrorDialog(activity);
         }
      }
   }

   public static void showErrorDialog(Activity activity) {
      // A null or finishing activity gets neither the metric nor the dialog.
      if (activity == null || activity.isFinishing()) {
         return;
      }

      // The new Exception captures the current call stack, which is printed to standard output to
      // show how this dialog was reached.
      String stackTrace = Log.getStackTraceString(new Exception());
      System.out.println(stackTrace);
      LuBanMgr.getCustomTracker();
      // Custom APM event tagged with the current page
      CustomMetricRecorder recorder = CustomApiProvider.getApi().newEvent(9059);
      // If newEvent returns null the metric is skipped, but the dialog is still queued.
      if (recorder != null) {
         LuBanMgr.getPageTracker();
         recorder.recordText(PageInfoProvider.getPageInfo().getPageName());
         recorder.start();
      }

      // The dialog task is queued through ThreadManager2 rather than shown inline.
      ThreadManager2.getInstance().post(new SafeModeDialogTask(activity, 4));
   }
}
