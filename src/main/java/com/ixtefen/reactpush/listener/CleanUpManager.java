/*
 * Three clean-up operations: old items, temporary items, or everything.
 */
package com.ixtefen.reactpush.listener;

public abstract interface CleanUpManager
{
  public abstract void cleanUpOld();
  
  public abstract void cleanUpTemp();
  
  public abstract void cleanUpAll();
}
