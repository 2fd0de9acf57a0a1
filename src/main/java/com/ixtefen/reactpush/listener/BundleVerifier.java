package com.ixtefen.reactpush.listener;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.data.BundleState;
import com.ixtefen.reactpush.data.Manifest;

/**
 * Checks bundle state against a manifest. setNeedsHashCheck takes a boxed Boolean, so null is possible.
 */
public abstract interface BundleVerifier
{
  public abstract boolean verify(@NonNull Manifest manifest, @NonNull BundleState bundleState);
  
  public abstract boolean isVerified();
  
  public abstract boolean verify(String bundle);
  
  public abstract void setNeedsHashCheck(Boolean needsHashCheck);
}
