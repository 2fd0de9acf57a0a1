/*
 * Decides whether the app may draw overlay windows. Below Android M, several vendor ROMs are
 * detected by a system property, an SdkHelper check or Build.MANUFACTURER, and each of these is
 * answered by checkOverlayAppOp. One ROM family, detected through SdkHelper, uses
 * checkOverlayAppOp on every OS level. All other devices use Settings.canDrawOverlays from M
 * upward and assume the permission is granted below M.
 */
package com.dalveren.livechat.chatcore.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.dalveren.react.sdkv2.SdkHelper;

import java.lang.reflect.Method;

/**
 * 浮层权限检查
 */
public final class OverlayPermissionChecker {

  /**
   * 检查是否有浮层权限
   */
  public static boolean hasOverlayPermission(Context context) {
    // A null context is reported as not permitted rather than throwing.
    if (context == null) {
      return false;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      //下面判断的是小米手机
      if (!TextUtils.isEmpty(SdkHelper.getSystemProperty("ro.miui.ui.version.name"))) {
        return checkOverlayAppOp(context);
      }
      //判断的是魅族
      else if (SdkHelper.isFlymeOs()) {
        return checkOverlayAppOp(context);
      }
      //判断的是华为手机
      else if (Build.MANUFACTURER.contains("HUAWEI")) {
        return checkOverlayAppOp(context);
      }
      //判断的是奇酷手机
      else if (Build.MANUFACTURER.contains("QiKU")
          || Build.MANUFACTURER.contains("360")) {
        return checkOverlayAppOp(context);
      }
      //判断的是OPPO手机
      else if (Build.MANUFACTURER.contains("OPPO")
          || Build.MANUFACTURER.contains("oppo")) {
        return checkOverlayAppOp(context);
      }
    }
    // Reached on any OS level when no vendor branch above has returned, so on this ROM the app-op
    // check replaces Settings.canDrawOverlays even on M and later.
    if (SdkHelper.isFlymeOs()) {
      return checkOverlayAppOp(context);
    }

    // Below M with no matching vendor, the permission is assumed granted, because
    // Settings.canDrawOverlays only exists from M.
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? Settings.canDrawOverlays(context) : true;
  }

  /**
   * 检查 op_system_alert_window 权限
   */
  public static boolean checkOverlayAppOp(Context context) {
    AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    boolean result = false;
    try {
      Class mAppOpsManager = AppOpsManager.class;
      // 24 即 OP_SYSTEM_ALERT_WINDOW
      int OP_SYSTEM_ALERT_WINDOW = 24;
      // Any lookup or invoke failure is caught below and leaves result false, including a null
      // manager, which makes invoke throw.
      Method method = mAppOpsManager.getDeclaredMethod("checkOp", new Class[]{int.class, int.class, String.class});
      int invoke = (int) method.invoke(manager, new Object[]{
          OP_SYSTEM_ALERT_WINDOW,
          Binder.getCallingUid(),
          context.getPackageName()
      });
      // Only MODE_ALLOWED counts as granted; every other mode returned by checkOp gives false.
      result = AppOpsManager.MODE_ALLOWED == invoke;
    } catch (Exception e) {
      Log.w("OverlayPermissionChecker", Log.getStackTraceString(e));
    }

    return result;
  }
}
