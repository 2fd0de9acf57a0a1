/*
 * Implements the DRE version report by passing the bundle version, bundle name and engine version,
 * each with its parameter name, to AnalyticsCallbackHelper.checkAllNotNull; the int stateValue is
 * not passed.
 */
package com.dalveren.luban.api.denominatorreport;

import app.text.bundle.AnalyticsCallbackHelper;

import org.jetbrains.annotations.NotNull;

public final class DenominatorReportModuleApiImpl implements DenominatorReportModuleApi {
   @Override
   public final void reportDreVersionInfo(@NotNull String dreBundleVersion, @NotNull String dreBundleName, @NotNull String dreEngineVersion, int stateValue) {
      AnalyticsCallbackHelper.checkAllNotNull(dreBundleVersion, "dreBundleVersion", dreBundleName, "dreBundleName", dreEngineVersion, "dreEngineVersion");
   }
}
