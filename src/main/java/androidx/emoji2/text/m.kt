package androidx.emoji2.text

import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorage

/**
 * Posted task of the async storage; type 3 is DataStoreAsyncStorage.clearSensitiveData's body:
 * the whole store is cleared, with no callback, and a failure is dropped.
 */
class m(
    val target: Any?,
    val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            3 -> {
                try {
                    (target as DataStoreAsyncStorage).store.clearAll()
                } catch (e: Exception) {
                    // nobody to report to
                }
            }
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
