package androidx.camera.core.impl

import android.graphics.drawable.Drawable
import com.facebook.react.bridge.Promise
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.datastore.bridge.react.RNDataStoreModule
import com.dalveren.addon.shortcut.bridge.react.ShortcutHelperV2
import com.dalveren.addon.shortcut.proto.ShortcutExistResponse
import com.dalveren.app.ui.chat.model.MenuItem
import com.dalveren.plugins.chat.common.ui.popupmenu.PopupMenu
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

/**
 * Runs one of several deferred actions on three captured arguments; [value] selects the action.
 */
class d1(val value: Int, val first: Any?, val second: Any?, val third: Any?) : Runnable {

    /**
     * Any value other than 0 to 3 takes the last branch and casts the three arguments as
     * PopupMenu, MenuItem and Drawable.
     */
    override fun run() {
        when (value) {
            0 -> {
                val observable = first as e1
                val previousObserver = second as e1.a_2?
                val observer = third as e1.a_2
                // A null previous observer means this is the first attach. Otherwise it is removed
                // first, so this path leaves only the new observer registered.
                if (previousObserver != null) {
                    observable.a_5.removeObserver(previousObserver)
                }
                observable.a_5.observeForever(observer)
            }
            1 -> {
                val event = first as String
                // The call takes the promise, then the event, then the module, which is not the
                // constructor order.
                RNBITrackerModuleV2.runTrackPageDataUpdate(second as Promise, event, third as RNBITrackerModuleV2)
            }
            // The module's load of the key, answering the resolver's promise.
            2 -> RNDataStoreModule.invokeLoad(second as RNDataStoreModule, first as String, (third as PromiseResolver2<*>).promise)
            3 -> {
                val promiseResolver = first as PromiseCallback<ApiResult<ShortcutExistResponse>>
                val helper = second as ShortcutHelperV2
                val shortcutId = third as String
                // Success and failure both resolve the promise, so an exception from checkShortcut
                // never propagates to the caller.
                try {
                    promiseResolver.resolve(
                        ApiResult.successWithData(ShortcutExistResponse(helper.provider.checkShortcut(shortcutId).status))
                    )
                } catch (e: Throwable) {
                    val localizedMessage = e.localizedMessage
                    // A null message becomes an empty string.
                    promiseResolver.resolve(ApiResult.failureWithMessage(localizedMessage ?: ""))
                }
            }
            else -> {
                val popupMenu = first as PopupMenu
                val menuItem = second as MenuItem
                // The loaded icon goes on the popup entry with the item's key, as
                // DREChatCardManager's drawable target does.
                popupMenu.itemViews[menuItem.key.orEmpty()]?.setIcon((third as Drawable).mutate())
            }
        }
    }
}
