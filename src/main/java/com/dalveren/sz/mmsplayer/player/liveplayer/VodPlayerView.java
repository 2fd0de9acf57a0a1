/*
 * Player container view that binds to the delegate's player, names its surface type, turns resize
 * modes into render modes and notifies a listener when it leaves the window.
 */
package com.dalveren.sz.mmsplayer.player.liveplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beeasy.toppay.R;
import com.dalveren.sz.mmsplayer.player.common.PlayerView2;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.video_player.view.PlayerContainerView;

public class VodPlayerView extends PlayerContainerView implements PlayerView2 {

    @Nullable
    public PlayerView2.DetachListener detachedFromWindowCallback;

    public VodPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void reportError(int retCode, String errMsg) {

    }

    @NonNull
    @Override
    public String getSurfaceType() {
        // The surface type follows from the view id alone: only the id
        // rn_vod_player_view_with_surface gives "surface_view", every other id "texture_view".
        if (getId() == R.id.rn_vod_player_view_with_surface) {
            return "surface_view";
        }
        return "texture_view";
    }

    @Override
    public void setResizeMode(int resizeMode) {
        // Maps the resize mode onto the player's render mode
        switch (resizeMode) {
            // Worked cases: 0 gives render mode 1, 3 and 4 give 0, and any other value such as 2
            // passes through as 2.
            case 0:
                setRenderMode(1);
                break;
            case 3:
            case 4:
                setRenderMode(0);
                break;
            default:
                setRenderMode(resizeMode);
        }
    }

    @Override
    public void setDetachedFromWindowCallback(PlayerView2.DetachListener listener) {
        // A null listener is allowed and turns the detach notification off.
        detachedFromWindowCallback = listener;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        MmsLogger.logWithTag(VodPlayerView.class.getSimpleName(), "onAttachedToWindow, this = " + hashCode());
    }

    @Override
    public final void onDetachedFromWindow() {
        // The superclass detaches first, then the listener runs if one is set, and logging comes
        // last.
        super.onDetachedFromWindow();
        if (detachedFromWindowCallback != null) {
            detachedFromWindowCallback.onDetach();
        }

        MmsLogger.logWithTag(VodPlayerView.class.getSimpleName(), "onDetachedFromWindow, this = " + hashCode());
    }
}
