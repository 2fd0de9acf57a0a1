// Stand-in for the MMC player SDK's player view contract (com.mmc.player.IMMCAVPlayerView): the views
// that show an MMCMediaPlayer's frames. The native renderer is not here.
package com.mmc.player;

import android.view.View;

public interface IMMCAVPlayerView {
    void setPlayer(MMCMediaPlayer player);

    void setRenderMode(int renderMode);

    void setRenderRotation(int rotation);

    void setVideoRotation(int rotation);

    View getView();

    void release();
}
