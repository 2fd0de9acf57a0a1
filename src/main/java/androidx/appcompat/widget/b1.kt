package androidx.appcompat.widget

import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorageV2

/**
 * Posted task of the async storage; type 6 is DataStoreAsyncStorageV2.clearSensitiveData's body:
 * the whole store is cleared, with no callback, and a failure is dropped.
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
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
