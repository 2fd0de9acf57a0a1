package com.ixtefen.reactpush.listener;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.data.BundleState;
import com.ixtefen.reactpush.data.Manifest;

/**
 * Checks bundle state against a manifest. setEnabled takes a boxed Boolean, so null is possible.
 */
public abstract interface BundleVerifier
{
  public abstract boolean verify(@NonNull Manifest manifest, @NonNull BundleState bundleState);
  
  public abstract boolean checkIntegrity();
  
  public abstract boolean isValidBundle(String bundle);
  
  public abstract void setEnabled(Boolean enabled);
}
