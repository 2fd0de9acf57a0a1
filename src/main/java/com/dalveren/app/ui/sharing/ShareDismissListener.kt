/*
 * Sends a result through the share callback when the sharing dialog is dismissed, unless the
 * shared flag is set, as ShareItemClickListener sets it after sending its own result.
 */
package com.dalveren.app.ui.sharing

import android.content.DialogInterface
import com.dalveren.addon.share.proto.ShowSharingPanelResult
import com.dalveren.app.react.modules.ui.share.ShareCallbackHolder
import kotlin.jvm.internal.Ref

class ShareDismissListener(
	private val dismissFlag: Ref.BooleanRef,
	private val eventHandler: ShareCallbackHolder,
) : DialogInterface.OnDismissListener {

	override fun onDismiss(di: DialogInterface) {
		if (!dismissFlag.element) {
			eventHandler.callback.send(
				ShowSharingPanelResult(
					6,
				),
			)
		}
	}
}
