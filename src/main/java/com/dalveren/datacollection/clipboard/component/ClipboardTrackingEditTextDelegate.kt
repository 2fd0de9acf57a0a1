/*
 * Adds paste tracking to an AppCompatEditText. A business identifier comes from XML attributes or
 * the setter. Enabling registers a receive-content listener for text MIME types, but only once the
 * global collection toggle reports on. Each paste reaches notifyClipboardTrigger, which asks the
 * collector whether this identifier may collect before sending the content. The enabled and
 * released atomic flags are shared with the listener, and once released is set the setters and
 * enabling return early.
 */
package com.dalveren.datacollection.clipboard.component

import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.OnReceiveContentListener
import androidx.core.view.ViewCompat
import com.beeasy.toppay.R
import com.dalveren.datacollection.clipboard.api.ClipboardDataCollector
import com.dalveren.datacollection.clipboard.data.ClipboardCollectionData
import com.dalveren.datacollection.common.log.Logger2
import com.dalveren.datacollection.common.manager.DataCollectionManager
import com.dalveren.datacollection.common.scope.CollectionScopes
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class ClipboardTrackingEditTextDelegate(internal val view: AppCompatEditText) {
    /**
     * Volatile because it is written by the setter and read later inside a coroutine on the main
     * scope.
     */
    @Volatile
    internal var businessIdentifier: String? = null
    internal val enabled = AtomicBoolean(false)
    internal val released = AtomicBoolean(false)

    /**
     * Lazy, so repeated enable calls register the same listener instance.
     */
    private val receiveContentListener: OnReceiveContentListener by lazy {
        ClipboardReceiveContentListener(this)
    }

    fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null || released.get()) return

        val a = view.context.obtainStyledAttributes(attrs, R.styleable.ClipboardTrackingEditText)
        try {
            // Index 0 is the first attribute of the ClipboardTrackingEditText styleable; the
            // TypedArray is recycled in finally even when reading throws.
            val businessId = a.getString(0)
            setBusinessIdentifier(businessId)
        } catch (_: Exception) {
        } finally {
            a.recycle()
        }
    }

    fun setBusinessIdentifier(businessId: String?) {
        Logger2.log("[ClipboardTrackingDel] setBusinessIdentifier: $businessId")
        if (released.get()) return

        // Blank values such as "  " are stored as null, which makes notifyClipboardTrigger return
        // without collecting.
        businessIdentifier = if (businessId.isNullOrBlank()) {
            null
        } else {
            businessId
        }
    }

    fun enableClipboardTracking(enable: Boolean) {
        Logger2.debug("[ClipboardTrackingDel] enableClipboardTracking: $enable")
        if (released.get()) return

        try {
            if (enable) {
                // Registration is deferred to the main scope and checks released again there,
                // because release can happen before the coroutine runs; enabled stays false when
                // the toggle is off, null, or its lookup throws.
                CollectionScopes.mainScope.launch {
                    if (released.get()) return@launch

                    // Only listen for pastes while data collection is switched on
                    if (runCatching { DataCollectionManager.getInstance().isMasterToggleOn().getOrNull() }.getOrNull() == true) {
                        ViewCompat.setOnReceiveContentListener(
                            view,
                            MIME_TYPES,
                            receiveContentListener,
                        )
                        enabled.set(true)
                    }
                }
            } else {
                // Disabling runs synchronously and removes the listener by passing null MIME types
                // and a null listener.
                ViewCompat.setOnReceiveContentListener(view, null, null)
                enabled.set(false)
            }
        } catch (e: Exception) {
            Logger2.error(Exception("[ClipboardTrackingDel] Error toggling clipboard tracking", e))
            enabled.set(false)
        }
    }

    suspend fun notifyClipboardTrigger(content: String?) {
        // Read once into a local, so the blank check and the collected data use the same value
        // even if the setter runs concurrently.
        val identifier = businessIdentifier
        if (identifier.isNullOrBlank()) return

        try {
            val canCollect = ClipboardDataCollector.canCollectDataWhenTriggered(identifier)
            // A failed Result and a false result both take the else branch, which only logs the
            // reason.
            if (canCollect.getOrNull() == true) {
                val triggerData = ClipboardCollectionData(
                    businessIdentifier = identifier,
                    content = content.orEmpty(),
                )
                ClipboardDataCollector.notifyClipboardTrigger(triggerData)
            } else {
                Logger2.log(
                    "[ClipboardTrackingDel] Unable to collect clipboard data for $identifier " +
                            (canCollect.exceptionOrNull()?.message)
                )

                canCollect.exceptionOrNull()?.message?.let {
                }
            }
        } catch (e: Exception) {
            Logger2.error(
                Exception(
                    "[ClipboardTrackingDel] Error notifying clipboard trigger for $identifier",
                    e,
                )
            )
        }
    }

    companion object {

        /**
         * Any text subtype reaches the listener, while non-text content such as images is not
         * routed to it.
         */
        private val MIME_TYPES = arrayOf("text/*")
    }
}
