package com.ixtefen.reactpush.listener;

import android.content.Context;

/**
 * Unpacks the prepackaged bundle zip (true on success), and starts the image zip download.
 */
public abstract interface BundleUnpacker
{
  public abstract void startImageZipDownload();
  
  public abstract boolean unpack(Context context);
}
