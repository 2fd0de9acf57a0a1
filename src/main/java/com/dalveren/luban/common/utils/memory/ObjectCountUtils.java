/*
 * Reads process-wide object counts by reflecting on Android platform classes and formats them as a
 * text report. Each count method finds static methods by name and invokes them with a null
 * receiver. On any failure it logs and returns an array of -1 values of the same length, so
 * callers can always index fixed positions. dumpMemoryStatus calls all four methods, copies three
 * counts into a PortalExtra memory record and writes ten name/value rows.
 */
package com.dalveren.luban.common.utils.memory;

import android.app.Activity;
import android.webkit.WebView;

import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.base.reflect.ReflectUtils;
import com.dalveren.luban.common.model.portal.PortalInfo;

import java.lang.reflect.Method;

public final class ObjectCountUtils {

  /**
   * Returns [global asset count, global asset manager count]. A missing method or a return type
   * that does not unbox to int is caught, and the result is then {-1, -1}.
   */
  public static int[] countAssetManagers() {
    try {
      Class<?> assetManagerClazz = Class.forName("android.content.res.AssetManager");
      Method getGlobalAssetCountMethod = ReflectUtils.findMethod(
          assetManagerClazz, "getGlobalAssetCount");
      Method getGlobalAssetManagerCountMethod = ReflectUtils.findMethod(
          assetManagerClazz, "getGlobalAssetManagerCount");

      // The receiver is null because these are static methods.
      int globalAssetCount = (int) getGlobalAssetCountMethod.invoke(null);
      int globalAssetManagerCount = (int) getGlobalAssetManagerCountMethod.invoke(null);

      return new int[]{globalAssetCount, globalAssetManagerCount};
    } catch (Throwable t) {
      LLog.print("ObjectCountUtils", "fromAssetManager, err: " + t.getMessage());
    }
    return new int[]{-1, -1};
  }

  /**
   * Returns [global alloc size, global alloc count] from Parcel, or {-1, -1} on any failure.
   */
  public static long[] countParcels() {
    try {
      Class<?> parcelClazz = Class.forName("android.os.Parcel");
      Method getGlobalAllocSizeMethod = ReflectUtils.findMethod(parcelClazz,
          "getGlobalAllocSize");
      Method getGlobalAllocCountMethod = ReflectUtils.findMethod(parcelClazz,
          "getGlobalAllocCount");

      long globalAllocSize = (long) getGlobalAllocSizeMethod.invoke(null);
      long globalAllocCount = (long) getGlobalAllocCountMethod.invoke(null);

      return new long[]{globalAllocSize, globalAllocCount};
    } catch (Throwable t) {
      LLog.print("ObjectCountUtils", "fromParcel, err: " + t.getMessage());
    }
    return new long[]{-1, -1};
  }

  /**
   * Returns [view instance count, ViewRootImpl count] from ViewDebug, or {-1, -1} on any failure.
   */
  public static long[] countViews() {
    try {
      Class<?> viewDebugClazz = Class.forName("android.view.ViewDebug");
      Method getViewInstanceCountMethod = ReflectUtils.findMethod(viewDebugClazz,
          "getViewInstanceCount");
      Method getViewRootImplCountMethod = ReflectUtils.findMethod(viewDebugClazz,
          "getViewRootImplCount");

      long viewInstanceCount = (long) getViewInstanceCountMethod.invoke(null);
      long viewRootImplCount = (long) getViewRootImplCountMethod.invoke(null);

      return new long[]{viewInstanceCount, viewRootImplCount};
    } catch (Throwable t) {
      LLog.print("ObjectCountUtils", "fromViewDebug, err: " + t.getMessage());
    }
    return new long[]{-1, -1};
  }

  /**
   * @return An array containing the following objects:
   * <pre>
   * [0] -> instances of android.app.ContextImpl
   * [1] -> instances of android.app.Activity
   * [2] -> instances of android.webkit.WebView
   * [3] -> instances of com.android.org.conscrypt.OpenSSLSocketImpl
   * </pre>
   */
  public static long[] countVmInstances() {
    // The classes are loaded by name, so any one that is absent makes all four results -1.
    try {
      final Class<?> vmDebugClazz = Class.forName("dalvik.system.VMDebug");
      final Class<?> contextImplClazz = Class.forName("android.app.ContextImpl");
      final Class<?> opensslSocketImplClazz = Class.forName(
          "com.android.org.conscrypt.OpenSSLSocketImpl");

      // The lookup needs the exact parameter types, a Class array and a primitive boolean.
      Method countInstancesOfClassesMethod = ReflectUtils.findMethod(vmDebugClazz,
          "countInstancesOfClasses", Class[].class, boolean.class);

      // The order of the classes in the array sets the order of the returned counts, as documented
      // above.
      return (long[])countInstancesOfClassesMethod.invoke(
        null,
        new Class[]{contextImplClazz, Activity.class, WebView.class, opensslSocketImplClazz},
        true);
    } catch (Throwable t) {
      LLog.print("ObjectCountUtils", "fromVmDebug, err: " + t.getMessage());
    }
    return new long[]{-1, -1, -1, -1};
  }

  /**
   * The object counts as report lines; also sets the activity, view root and web view counts of
   * portalExtra's memory info when it is given.
   */
  public static String dumpMemoryStatus(PortalInfo.PortalExtra portalExtra) {
    int[] assets = countAssetManagers();
    long[] parcels = countParcels();
    long[] views = countViews();
    long[] instances = countVmInstances();
    // When a count failed, -1 is written into the memory record.
    if (portalExtra != null) {
      portalExtra.getMem().setActivities((int) instances[1]);
      portalExtra.getMem().setViewRoots((int) views[1]);
      portalExtra.getMem().setWebViews((int) instances[2]);
    }
    StringBuilder sb = new StringBuilder("Objects:\n");
    // names and values are parallel arrays of ten entries; index i of one pairs with index i of
    // the other.
    String[] names = {"Views:", "ViewRootImpl:", "AppContexts:", "Activities:", "WebViews:",
        "OpenSSLSockets:", "Assets:", "AssetManagers:", "Parcel memory:", "Parcel count:"};
    long[] values = {views[0], views[1], instances[0], instances[1], instances[2], instances[3],
        assets[0], assets[1], parcels[0], parcels[1]};
    for (int i = 0; i < names.length; i++) {
      // Right-aligns each name in 21 columns and each value in 8. Locale.US keeps the output the
      // same whatever the device locale.
      sb.append(String.format(java.util.Locale.US, "%21s %8s\n", names[i], values[i]));
    }
    return sb.toString();
  }
}
