/*
 * A callback that is told which kind of extra information was just updated.
 */
package com.dalveren.luban.common.observer;

import com.dalveren.luban.common.model.ExtraInfoType;

import org.jetbrains.annotations.NotNull;

public interface ExtraInfoObserver {

  void onInfoUpdated(@NotNull ExtraInfoType type);
}
