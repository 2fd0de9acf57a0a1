/*
 * Listener for a content screen's page changes (a time plus an active flag), full responses and
 * data-context updates.
 */
package com.dalveren.app.cws;

import com.dalveren.app.cws.net.CwsResponse;
import com.dalveren.app.cws.net.RNDataContextData;

import org.jetbrains.annotations.NotNull;

public interface CwsContentCallback {
  void onPageChanged(long time, boolean active);

  void onResult(@NotNull CwsResponse cwsResponse);

  void onUpdate(@NotNull RNDataContextData rNDataContextData);
}
