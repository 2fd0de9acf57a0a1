/*
 * Receives report events and page events, and only the report event parameter is declared
 * non-null.
 */
package com.ixbevo.basesdk.module;

import com.ixbevo.basesdk.model.PageEvent;
import com.ixbevo.basesdk.model.ReportEvent;

import org.jetbrains.annotations.NotNull;

public interface EventListener2 {
  void onEvent(@NotNull ReportEvent event);
  void onPageEvent(PageEvent pageEvent);
}
