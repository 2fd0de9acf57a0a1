package com.dalveren.react.modules.mediastore.repository

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*
* Class to observe content change.
* Will also clear the cached albums when the system asks to trim memory.
*
* Events are debounced: a new event cancels the pending clear and restarts the 500 ms delay.
*
* */
class GalleryImageObserver(private val cache: MediaStoreResult) :
    ContentObserver(Handler(Looper.getMainLooper())), ComponentCallbacks2 {
    /**
     * Only the latest pending clear is kept; each event cancels the one before it.
     */
    private var job: Job? = null
    /**
     * SupervisorJob stops one failed clear from cancelling the scope for later events.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onChange(selfChange: Boolean, uris: Collection<Uri>, flags: Int) {
        super.onChange(selfChange, uris, flags)
        job?.cancel()
        job = scope.launch {
            delay(500)
            // Locks on the shared cache so a clear cannot interleave with loadAlbums; the next
            // load queries again.
            synchronized(cache) {
                if (cache.items != null) {
                    cache.items = null
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {}

    /**
     * Any trim level drops the cache, after the same 500 ms debounce.
     */
    override fun onTrimMemory(level: Int) {
        job?.cancel()
        job = scope.launch {
            delay(500)
            synchronized(cache) {
                if (cache.items != null) {
                    cache.items = null
                }
            }
        }
    }
}
