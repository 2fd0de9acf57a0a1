/*
 * Identifies a bundle by format version and screen density ratio, with a fixed channel name.
 */
package com.ixtefen.reactpush.v3.data;

public final class BundleVersion {
  public final int version;
  public final float ratio;
  public final String channel;

  public BundleVersion(int version, float ratio) {
    this.version = version;
    this.ratio = ratio;
    channel = "sppay";
  }
}
