package com.ixtefen.reactpush.listener;

import android.content.Context;

/**
 * Unpacking hook with a Context-based check for whether it is needed.
 */
public abstract interface BundleUnpacker
{
  public abstract void unpack();
  
  public abstract boolean needsUnpack(Context context);
}
