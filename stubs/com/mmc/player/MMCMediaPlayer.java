// Stand-in for the MMC player SDK's media player (com.mmc.player.MMCMediaPlayer): the player is a
// native engine that is not served and can't load here. The stand-in plays nothing; it only keeps
// whether it was released, so that a view bound to it can tell.
package com.mmc.player;

public class MMCMediaPlayer {
    private boolean released;

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
