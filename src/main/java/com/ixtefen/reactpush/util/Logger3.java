/*
 * Logger taking plain messages or messages tagged with a SyncStatus.
 */
package com.ixtefen.reactpush.util;

public interface Logger3
{
  public abstract void log(String message, SyncStatus status);
  
  public abstract void info(String message);
}
