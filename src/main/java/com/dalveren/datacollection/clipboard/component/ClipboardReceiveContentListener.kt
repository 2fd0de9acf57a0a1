/*
 * Watches content delivered to a tracked EditText. For clipboard pastes it takes the first clip
 * item as trimmed text and hands it to the owning delegate on the main coroutine scope. It always
 * returns the payload unchanged, so the platform still inserts the pasted content.
 */
package com.dalveren.datacollection.clipboard.component

import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import com.dalveren.datacollection.common.scope.CollectionScopes
import kotlinx.coroutines.launch

class ClipboardReceiveContentListener(
    private val owner: ClipboardTrackingEditTextDelegate,
) : OnReceiveContentListener {

    override fun onReceiveContent(
        view: View,
        payload: ContentInfoCompat
    ): ContentInfoCompat {
        try {
            // Both flags are read on every delivery, so disabling or releasing the delegate stops
            // reporting even while the listener is still registered.
            if (owner.enabled.get() && !owner.released.get()) {
                // Handle paste (Ctrl+V) and other clipboard events
                if (payload.source == ContentInfoCompat.SOURCE_CLIPBOARD) {
                    val newContent = extractClipboardContent(payload)

                    if (newContent != null) {
                        // Reporting is launched in a coroutine because notifyClipboardTrigger
                        // suspends, while onReceiveContent must return synchronously.
                        CollectionScopes.mainScope.launch {
                            try {
                                owner.notifyClipboardTrigger(newContent)
                            } catch (_: Exception) {
                            }
                        }
                    }
                }
            }
        } catch (_: Exception) {
        }

        // Always return the original payload to allow default behavior
        return payload
    }

    private fun extractClipboardContent(payload: ContentInfoCompat): String? {
        return try {
            val clipData = payload.clip
            if (clipData != null && clipData.itemCount > 0) {
                val item = clipData.getItemAt(0)
                // Only the first clip item is read, and whitespace-only text becomes null and is
                // not reported; for example "  abc \n" is reported as "abc".
                item.coerceToText(owner.view.context)?.toString()?.trim()?.takeIf { it.isNotEmpty() }
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
    }
}
