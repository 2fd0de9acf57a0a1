/*
 * The base for a collector that accepts important-info updates, can be reset, and collects extra
 * info in coroutine style through a Continuation. The running flag is volatile, so a change made
 * by one thread is visible to others.
 */
package com.dalveren.luban.common.utils.extra;

import com.dalveren.luban.common.model.portal.PortalInfo;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public abstract class ExtraInfoCollector {

  public volatile boolean running;

  public abstract void updateImportantInfo(@NotNull PortalInfo.ImportantExtraInfo info);

  public abstract void reset();

  public abstract Object collectExtraInfo(@NotNull kotlin.coroutines.Continuation<? super Unit> continuation);
}
