/*
 * Receives a non-null message through onFailed when an AptLog operation fails.
 */
package com.dalveren.luban.api.aptlog;

import org.jetbrains.annotations.NotNull;

public interface AptLogFailureListener {
  void onFailed(@NotNull String message);
}
