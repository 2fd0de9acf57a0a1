/*
 * Snapshot of DeepLinkConfig.enableCwsOptimize taken at class initialization; later changes are
 * not seen.
 */
package com.dalveren.app.cws.ccms;

import com.dalveren.app.deeplink.DeepLinkConfig;

public final class CcmsFlags {
  public static final boolean enabled = DeepLinkConfig.enableCwsOptimize;
}
