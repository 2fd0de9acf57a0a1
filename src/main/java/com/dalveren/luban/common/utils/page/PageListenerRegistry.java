/*
 * Holds one process-wide, raw-typed listener set; CopyOnWriteArraySet lets callers iterate while
 * others add or remove.
 */
package com.dalveren.luban.common.utils.page;

import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;

public final class PageListenerRegistry implements PageFlag {
  @NotNull
  public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
}
