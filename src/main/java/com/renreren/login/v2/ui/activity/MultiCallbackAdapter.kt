/*
 * One class serves many listener interfaces. In each method, the single constructor value t is
 * cast to the type that method needs. Which cast succeeds depends on the interface the caller uses
 * the object as, so an instance built for one callback throws ClassCastException if it is used as
 * another. No state is kept besides t.
 */
package com.renreren.login.v2.ui.activity

import android.database.Cursor
import androidx.core.util.Predicate
import com.renreren.common.ui.indexablerv.IndexableAdapter
import com.renreren.common.ui.indexablerv.IndexableEntity
import com.facebook.shopee.react.bridge.ReactContext
import com.facebook.shopee.react.devsupport.DevSupportManagerBase
import com.facebook.shopee.react.devsupport.interfaces.BundleLoadCallback
import com.facebook.shopee.react.modules.core.DeviceEventManagerModule
import com.facebook.shopee.react.views.text.ReactStrikethroughSpan
import com.facebook.shopee.react.views.textinput.ReactEditText
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModuleRN73
import com.dalveren.addon.bcaflazz.proto.BcaFlazzProvider
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.app.network.processors.notification.NotificationProcessor
import com.dalveren.sz.mmsplayer.player.common.PlayerView2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class MultiCallbackAdapter(private val t: Any?) :
    IndexableAdapter.OnItemClickListener<IndexableEntity>, BundleLoadCallback, Predicate<ReactStrikethroughSpan>,
    com.google.android.datatransport.runtime.scheduling.persistence.u.a_2<Cursor, Any?>,
    BcaFlazzProvider.ResultCallback,
    NotificationProcessor.PayloadSender, PlayerView2.DetachListener {
    /**
     * e is cast before the position check, so it must be a CountryItem even when i is negative.
     * Only a position of 0 or more returns the country and closes the screen.
     */
    override fun onItemClick(i: Int, e: IndexableEntity) {
        val activity = t as LoginAreaCodeActivity
        val country = e as CountryItem
        if (i >= 0) {
            activity.returnCountryResult(country)
            activity.finish()
        }
    }

    /**
     * A null t or a missing JS module makes this a no-op. Otherwise str, null included, is emitted
     * to JS as didReceiveServerEvent.
     */
    override fun send(str: String?) {
        (t as ReactContext?)?.let { context ->
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.let { it.emit("didReceiveServerEvent", str) }
        }
    }

    override fun onSuccess() {
        DevSupportManagerBase.f(t as DevSupportManagerBase)
    }

    override fun onResult(b: BcaFlazzResponse<*>?) {
        RNBCAFlazzModuleRN73.notifyCardData(t as PromiseCallback<BcaFlazzResponse<*>>, b)
    }

    /**
     * The cursor is walked from its current position to the end. For each row, column 0 is read as
     * an int and column 1 as the transport name, and both go to g with the max-retries-reached
     * reason. The result is always null.
     */
    override fun apply(cursor: Cursor): Any? {
        val store = t as com.google.android.datatransport.runtime.scheduling.persistence.u
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val transportName = cursor.getString(1)
            store.g(
                count,
                com.google.android.datatransport.runtime.firebase.transport.c.a_2.MAX_RETRIES_REACHED,
                transportName
            )
        }
        return null
    }

    /** The player view left its window: the player it was made for lets go of it. */
    override fun onDetach() {
        (t as com.dalveren.sz.mmsplayer.player.MmsPlayer).onViewDetached()
    }

    override fun test(span: ReactStrikethroughSpan): Boolean = ReactEditText.f(this.t as ReactEditText, span)
}
