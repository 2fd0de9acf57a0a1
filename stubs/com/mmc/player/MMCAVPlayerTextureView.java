// Stand-in for the MMC player SDK's texture player view (com.mmc.player.MMCAVPlayerTextureView): a plain
// TextureView that keeps the bound player and the render settings; the native renderer that
// would draw the player's frames on it is not here.
package com.mmc.player;

import android.content.Context;
import android.view.View;

import com.mmc.player.analyze.MMCAnalysisListener;

public class MMCAVPlayerTextureView extends android.view.TextureView implements IMMCAVPlayerView {
    private MMCMediaPlayer player;
    private int renderMode;
    private int renderRotation;
    private int videoRotation;
    private MMCAnalysisListener analysisListener;

    public MMCAVPlayerTextureView(Context context) {
        super(context);
    }

    public void setAnalysisListener(MMCAnalysisListener analysisListener) {
        this.analysisListener = analysisListener;
    }

    @Override
    public void setPlayer(MMCMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    @Override
    public void setVideoRotation(int rotation) {
        this.videoRotation = rotation;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void release() {
        player = null;
    }
}
