package androidx.emoji2.text

import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorage
import com.dalveren.app.ui.home.native_home.page.NativeHomeView

/**
 * Posted task of the async storage; type 3 is DataStoreAsyncStorage.clearSensitiveData's body:
 * the whole store is cleared, with no callback, and a failure is dropped. Type 5 is posted by
 * SkeletonLayoutListener once the home list has laid out with the skeleton gone: the home view
 * reports itself rendered (onHomeRendered, which acts once, whichever of it and the pre-draw
 * listener comes first).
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
            5 -> (target as NativeHomeView).onHomeRendered()
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
