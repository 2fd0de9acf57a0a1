/*
 * Single-method callback that receives one string result.
 */
package com.dalveren.sz.mmsplayer.player.playerview;

public interface StringCallback {
    void onResult(String evid);
}
