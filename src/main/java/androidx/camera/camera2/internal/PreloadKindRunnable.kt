package androidx.camera.camera2.internal

import android.util.Log
import com.dalveren.app.react.ReactPreloader

/**
 * The app's small runnable that its shrinker placed in this package; kind selects the work. Kind 3 (posted by LoginHookService after a
 * login, when the guest-mode reset flag is on) starts the RN preload chain afresh: an older chain stops, and the
 * main and entrance bundles are queued again. Nothing in the tree shows the other kinds: they only log.
 */
class PreloadKindRunnable(@JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                ReactPreloader.resetPending = false
                val generation = ++ReactPreloader.preloadGeneration
                ReactPreloader.pendingBundles.clear()
                ReactPreloader.pendingBundles.addAll(ReactPreloader.mainBundles)
                ReactPreloader.pendingBundles.addAll(ReactPreloader.entranceBundles)
                ReactPreloader.preloadRunning = true
                ReactPreloader.preloadNext(generation)
            }
            else -> Log.i("n", "no work for kind $kind")
        }
    }
}
