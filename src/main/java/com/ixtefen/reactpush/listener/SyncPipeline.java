package com.ixtefen.reactpush.listener;

/**
 * Entry points for a normal or forced bundle sync.
 */
public abstract interface SyncPipeline
{
  public abstract void sync(SyncListener listener);
  
  public abstract void forceSync(SyncListener listener);
}
