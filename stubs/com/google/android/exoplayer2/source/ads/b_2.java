/*
 * Stand-in for the app's shrunk ExoPlayer ads-source class (R8 name exoplayer2.source.ads.b_2), the
 * target of one posted task kind (camera2.internal.compat.y kind 6), whose body only throws. Nothing
 * in the tree shows its members, so it has none.
 */
package com.google.android.exoplayer2.source.ads;

public class b_2 {
}
