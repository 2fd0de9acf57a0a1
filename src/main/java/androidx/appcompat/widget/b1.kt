package androidx.appcompat.widget

import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorageV2

/**
 * Posted task of the async storage; type 6 is DataStoreAsyncStorageV2.clearSensitiveData's body:
 * the whole store is cleared, with no callback, and a failure is dropped. Type 17 is the upload
 * SDK's start step on its worker thread (Logger2.initialize), which only logs.
 */
class b1(
    val target: Any?,
    val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            6 -> {
                try {
                    (target as DataStoreAsyncStorageV2).store.clearAll()
                } catch (e: Exception) {
                    // nobody to report to
                }
            }
            // Logger2.initialize posts this on the upload worker once the endpoint SDK is set up; nothing
            // shows its work, so it only logs.
            17 -> com.ixtefen.android.appkit.logging.AppLogger.log("upload worker: endpoint ready for $target")
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
