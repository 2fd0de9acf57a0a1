/*
 * Stand-in for the app's shrunk copy of an ExoPlayer scheduler class (R8 name
 * exoplayer2.scheduler.b_2) and its listener type b_2.b_3, which the app's adapter
 * (camera.core.impl.k0) declares and implements no member of. The served exoplayer-core 2.19.1 has
 * no class under these names, and nothing in the app creates one.
 */
package com.google.android.exoplayer2.scheduler;

public class b_2 {
    public interface b_3 {
    }
}
