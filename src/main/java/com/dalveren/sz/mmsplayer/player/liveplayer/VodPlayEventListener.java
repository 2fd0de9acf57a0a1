/*
 * Empty implementation of the wrapper's play event listener, created by the delegate as its
 * default listener object.
 */
package com.dalveren.sz.mmsplayer.player.liveplayer;

import com.dalveren.vodplayersdk.MMCVodPlayerWrapper;

public final class VodPlayEventListener implements MMCVodPlayerWrapper.ShopeePlayEventListener {

}
