package com.dalveren.app.ui.setting.notificationsound

import android.media.MediaPlayer

/**
 * Rewinds a finished sound preview to its start, so the player stays ready until the view
 * releases it (on the next preview or in onDestroy).
 */
internal class SoundCompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        mp.seekTo(0)
    }
}
