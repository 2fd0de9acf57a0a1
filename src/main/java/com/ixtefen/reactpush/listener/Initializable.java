/*
 * A single no-argument initialize hook for components needing setup.
 */
package com.ixtefen.reactpush.listener;

public abstract interface Initializable
{
  public abstract void initialize();
}
