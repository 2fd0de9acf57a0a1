package com.dalveren.luban.threads;

/**
 * Read-only view exposing an interval and two separate flags, active and enabled.
 */
public abstract interface ThreadState
{
  public abstract long getInterval();
  
  public abstract boolean isActive();
  
  public abstract boolean isEnabled();
}
