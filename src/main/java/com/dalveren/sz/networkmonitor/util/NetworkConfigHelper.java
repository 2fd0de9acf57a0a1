/*
 * Static helpers that decide whether network detection runs and turn the server config into the
 * timing model used by the monitor.
 */
package com.dalveren.sz.networkmonitor.util;

import com.dalveren.app.sdk.modules.FeatureFlagHelper;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sz.networkmonitor.NetworkMonitorLibrary;
import com.dalveren.sz.networkmonitor.data.NetworkConfigModel;
import com.dalveren.sz.networkmonitor.data.NetworkFrequecyModel;

public final class NetworkConfigHelper {

  /**
   * True when fastInit is set, or when both the SDK registry and its module are present and the
   * feature flag is on; the null checks come first, so the flag is not queried without them.
   */
  public static boolean isNetworkDetectEnabled() {
    SdkModules modules = SdkRegistry.modules;
    return (modules != null && modules.shopeeModule != null
        && FeatureFlagHelper.isFeatureEnabled("f8d2930e00a4bec58aa792aa884e7d8d34157fd4ca960a7077da9ede2bdea4ae"))
        || NetworkMonitorLibrary.fastInit;
  }

  /**
   * Returns null when there is no model or no Android section. The config intervals are in seconds
   * and are stored as milliseconds, so min_test_interval 30 becomes 30000; the 1000L multiplier
   * keeps the arithmetic in long. The MTR count is copied unchanged.
   */
  public static NetworkFrequecyModel toFrequencyModel(final NetworkConfigModel networkConfigModel) {
    if (networkConfigModel == null || networkConfigModel.getAndroid() == null) {
      return null;
    }
    NetworkFrequecyModel networkFrequecyModel = new NetworkFrequecyModel();
    NetworkConfigModel.Config config = networkConfigModel.getAndroid();
    networkFrequecyModel.setMinTimeInterval(config.getMin_test_interval() * 1000L);
    networkFrequecyModel.setTimeInterval(config.getTest_timer_interval() * 1000L);
    networkFrequecyModel.setMtrCount(config.getMtr_count());
    return networkFrequecyModel;
  }

}
