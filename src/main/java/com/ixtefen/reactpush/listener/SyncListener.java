package com.ixtefen.reactpush.listener;

/**
 * Sync result callbacks. onComplete reports whether the manifest changed.
 */
public abstract interface SyncListener
{
  public abstract void onError(Exception exception);
  
  public abstract void onComplete(boolean manifestChanged);
  
  public abstract void onStart();
}
