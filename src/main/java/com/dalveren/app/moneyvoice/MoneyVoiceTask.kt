/*
 * Two kinds of voice work: speaking a money amount given as a string, or playing an audio file by
 * URL with an error listener.
 */
package com.dalveren.app.moneyvoice

import com.dalveren.app.moneyvoice.audio.AudioFilePlayer

sealed class MoneyVoiceTask {
    data class MoneyTask(val money: String) : MoneyVoiceTask()

    data class AudioFileTask(
        val url: String,
        val type: String,
        val errorCode: Int,
        val onNetworkErrorListener: AudioFilePlayer.OnErrorListener,
    ) : MoneyVoiceTask()
}
