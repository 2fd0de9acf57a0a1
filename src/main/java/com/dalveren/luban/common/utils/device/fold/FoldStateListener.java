/*
 * A callback that is told the new fold posture, together with a total memory figure and a raw map
 * of states.
 */
package com.dalveren.luban.common.utils.device.fold;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public interface FoldStateListener {

  void onFoldPostureChanged(
      @NotNull FoldPosture posture,
      int totalMemory,
      LinkedHashMap states
  );
}
