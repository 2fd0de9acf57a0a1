/*
 * Adds a drop counter to the inherited frame accumulator. A frame counts only when the boolean
 * flag is true and the first argument is at least 4.
 */
package com.dalveren.luban.module.rnlag.business.collectors;

import com.dalveren.luban.common.fps.collectors.FpsAccumulator;

public final class JsDropCollector
  extends FpsAccumulator
{
  public long dropCount;
  
  @Override
  public final void onFrame(int paramInt, long paramLong1, long paramLong2, boolean paramBoolean)
  {
    // The parent records every frame, flagged or not, before the drop check runs.
    super.onFrame(paramInt, paramLong1, paramLong2, paramBoolean);
    if (!paramBoolean) {
      return;
    }
    if (paramInt >= 4) {
      dropCount += 1L;
    }
  }
  
  @Override
  public final void clear()
  {
    super.clear();
    dropCount = 0L;
  }
}
