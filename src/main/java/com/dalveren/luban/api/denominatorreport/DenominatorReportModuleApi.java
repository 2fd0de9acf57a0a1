package com.dalveren.luban.api.denominatorreport;

import org.jetbrains.annotations.NotNull;

/**
 * What the DenominatorReport module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
public interface DenominatorReportModuleApi {

  void reportDreVersionInfo(@NotNull String dreBundleVersion, @NotNull String dreBundleName, @NotNull String dreEngineVersion, int stateValue);
}
