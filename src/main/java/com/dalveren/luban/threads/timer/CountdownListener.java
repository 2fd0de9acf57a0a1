package com.dalveren.luban.threads.timer;

/**
 * Callback pair: a tick carrying two long values, and a finish notification.
 */
public abstract interface CountdownListener
{
  public abstract void onFinish();
  
  public abstract void onTick(long paramLong1, long paramLong2);
}
