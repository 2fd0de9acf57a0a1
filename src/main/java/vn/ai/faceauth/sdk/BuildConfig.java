package vn.ai.faceauth.sdk;

import guard.core.NativeBridge;

public final class BuildConfig {
  // Values are filled in at class load time by the native bridge
  public static boolean DEBUG;
  public static String VERSION_NAME;
  public static String BUILD_TYPE;
  public static String LIBRARY_PACKAGE_NAME;
  public static int VERSION_API;

  static {
    NativeBridge.esuwu(BuildConfig.class, 518, 522);
  }
}
