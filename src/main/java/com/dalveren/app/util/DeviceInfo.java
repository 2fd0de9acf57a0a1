/*
 * Collects device facts from android.os.Build and from system properties into display and
 * reporting strings. is64Bit uses Process.is64Bit on API 23 and later; on older devices it asks
 * the application class loader, through reflection, where the "art" native library lives.
 * getSystemProperty reads the hidden SystemProperties class by reflection and yields an empty
 * string on any failure, and isChinaROM builds on it for the IsChinaROM flag of getDeviceDetails.
 * The static methods share no state, and none of them read the lazily created instance field.
 */
package com.dalveren.app.util;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public final class DeviceInfo {

  /**
   * Created on the first getInstance call and reused after that; no method in this class reads it.
   */
  public static DeviceInfo instance;

  public static DeviceInfo getInstance() {
    if (instance == null) {
      instance = new DeviceInfo();
    }
    return instance;
  }

  public static boolean is64Bit() {
    // Process.is64Bit exists from API 23 (M), so older devices fall through to the class-loader
    // probe below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return android.os.Process.is64Bit();
    }
    try {
      ClassLoader cl = ShopeeApplication.instance.getClassLoader();
      // findLibrary is protected on ClassLoader, so it is looked up there and made accessible
      // before it is invoked on the application's loader.
      Method findLibrary = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
      findLibrary.setAccessible(true);

      Object art = findLibrary.invoke(cl, "art");
      // A path containing lib64 counts as 64-bit; a null path or any reflection failure reports
      // false.
      return art != null && ((String) art).contains("lib64");
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Unlike the other formats, these values are kept exactly as reported, with no lowercasing and
   * no underscore replacement.
   */
  public static String getDeviceSummary() {
    StringBuilder info =
        new StringBuilder(1024)
            .append("Device: ")
            .append(Build.DEVICE)
            .append(", Model: ")
            .append(Build.MODEL)
            .append(", Brand: ")
            .append(Build.BRAND);
    return info.toString();
  }

  /**
   * Spaces in brand and model are replaced with underscores.
   *
   * @return Brand/param_1 Model/param_2 OSVer/param_3 Manufacturer/param_4
   */
  public static String getBrandModelInfo() {
    // Brand and model are also lowercased, OSVer is the numeric API level, and the manufacturer is
    // left as is; for example, brand "Google" and model "Pixel 7" give "Brand/google
    // Model/pixel_7".
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder
        .append("Brand/")
        .append(Build.BRAND.replaceAll(" ", "_").toLowerCase())
        .append(" Model/")
        .append(Build.MODEL.replaceAll(" ", "_").toLowerCase())
        .append(" OSVer/")
        .append(Build.VERSION.SDK_INT)
        .append(" Manufacturer/")
        .append(Build.MANUFACTURER);
    return stringBuilder.toString();
  }

  public static String getSystemProperty(String property) {
    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method get = c.getDeclaredMethod("get", String.class, String.class);
      // The empty default is returned for unset properties, so callers cannot tell an unset
      // property from a failed read.
      return (String) get.invoke(c, property, "");
    } catch (Exception e) {
      AppLogger.log("An exception occurred while reading: getSystemProperties: " + property);
      return "";
    }
  }

  private static boolean isChinaROM() {
    String regionRegExp = getSystemProperty("ro.product.locale.region");
    // A non-empty region decides on its own, by an exact case-insensitive match with "cn".
    if (!TextUtils.isEmpty(regionRegExp)) {
      return "cn".equalsIgnoreCase(regionRegExp);
    }
    // Fall back to ro.product.locale, then to the default locale's country
    regionRegExp = getSystemProperty("ro.product.locale");
    // Here a substring test is used, so a locale value such as "zh-CN" counts as a match.
    if (!TextUtils.isEmpty(regionRegExp)) return regionRegExp.toLowerCase(Locale.US).contains("cn");
    // The last resort is the current default locale's country, which reflects the user's settings
    // rather than the ROM.
    regionRegExp = Locale.getDefault().getCountry();
    return !TextUtils.isEmpty(regionRegExp) && "cn".equalsIgnoreCase(regionRegExp);
  }

  /**
   * Spaces in brand and model are replaced with underscores.
   *
   * @return Brand=param_1; Model=param_2; OSVer=param_3; Manufacturer=param_4; IsChinaROM=param_5
   */
  public static String getDeviceDetails() {
    // IsChinaROM is appended as true or false, and computing it may take up to two reflective
    // property reads.
    StringBuilder deviceDetails = new StringBuilder(1024);
    deviceDetails
        .append("Brand=")
        .append(Build.BRAND.replaceAll(" ", "_").toLowerCase())
        .append("; Model=")
        .append(Build.MODEL.replaceAll(" ", "_").toLowerCase())
        .append("; OSVer=")
        .append(Build.VERSION.SDK_INT)
        .append("; Manufacturer=")
        .append(Build.MANUFACTURER)
        .append("; IsChinaROM=")
        .append(isChinaROM());
    return deviceDetails.toString();
  }
}
