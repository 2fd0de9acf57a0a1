package com.dalveren.app.moneyvoice.audio

fun voiceFileCacheRelease() {
    // Shares the creation lock, so release and creation never interleave.
    synchronized(AudioFilePlayer.VoiceFileCache.lock) {
        AudioFilePlayer.VoiceFileCache.cache?.release()
        AudioFilePlayer.VoiceFileCache.cache = null
    }
}
