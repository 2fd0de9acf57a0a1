package com.dalveren.sz.mmsplayer.player.rn;

import com.dalveren.sz.mmsplayer.player.rn.event.ErrorEvent;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * Takes a play that the pre-play check refused: the refusal is logged, and when the view turned
 * interception on (bit 0 of its flag) its code and message go to JS as onError.
 */
public final class PlayInterceptor {
    public boolean enabled;

    public void onIntercepted(Integer code, String message, RnMmsPlayer player) {
        MmsLogger.logWithTag(player.logTag4, "play intercepted, code = " + code + ", message = " + message + ", enabled = " + enabled);
        EventDispatcher dispatcher = player.eventDispatcher;
        if (enabled && dispatcher != null) {
            dispatcher.dispatchEvent(new ErrorEvent(player.reactTag, code, message));
        }
    }
}
