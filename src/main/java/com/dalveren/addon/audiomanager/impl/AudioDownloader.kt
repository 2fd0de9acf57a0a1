package com.dalveren.addon.audiomanager.impl

import com.dalveren.addon.audiomanager.AudioEventListener
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.Retrofit

/**
 * Downloads sound files into memory, keyed by url; PlayTask plays only urls found in [cache].
 * The listener's onPlaybackFailed answers a finished download and onPlaybackStarted a failed one,
 * which is how the React module reads them (code 0 and code 1).
 */
class AudioDownloader {
    val cache: MutableMap<String, ByteArray> = ConcurrentHashMap()

    /**
     * The service takes each file's full url, so the base url is never called.
     */
    private val service: AudioDownloadService by lazy {
        Retrofit.Builder()
            .baseUrl("https://localhost/")
            .build()
            .create(AudioDownloadService::class.java)
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Returns at once; the download runs on the IO dispatcher and a later download of the same url
     * replaces the cached bytes.
     */
    fun download(url: String, listener: AudioEventListener) {
        scope.launch {
            val bytes = try {
                service.downloadAudio(url).use { it.bytes() }
            } catch (e: Exception) {
                null
            }
            if (bytes == null) {
                listener.onPlaybackStarted(url)
            } else {
                cache[url] = bytes
                listener.onPlaybackFailed(url)
            }
        }
    }
}
