/*
 * Releases the shared voice cache under its creation lock and sets it to null, so the next request
 * rebuilds it.
 */
package com.dalveren.app.moneyvoice.audio

fun voiceFileCacheRelease() {
    synchronized(AudioFilePlayer.PlayerHolder.lock) {
        AudioFilePlayer.PlayerHolder.cache?.release()
        AudioFilePlayer.PlayerHolder.cache = null
    }
}
