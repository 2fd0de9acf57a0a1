/*
 * Handles a tap on a sharing dialog row by mapping the row index to a package name. It then either
 * reports the choice through the callback and dismisses the dialog, or shows a toast and leaves
 * the dialog open.
 */
package com.dalveren.app.ui.sharing

import android.content.DialogInterface
import com.beeasy.toppay.R
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.react.modules.ui.share.ShareCallbackHolder
import com.dalveren.addon.share.proto.ShowSharingPanelResult
import kotlin.jvm.internal.Ref

class ShareItemClickListener(
	private val sharingHelper: ShareHandler,
	private val eventHandler: ShareCallbackHolder,
	private val dismissFlag: Ref.BooleanRef,
	private val sendIfUninstalled: Boolean?,
) : DialogInterface.OnClickListener {

	override fun onClick(di: DialogInterface, i: Int) {
		// The tapped position indexes ShareHandler.packageNames; a null entry makes the tap do
		// nothing.
		val packageName = ShareHandler.packageNames[i]
		if (packageName != null) {
			// A package with no matching sharing app counts as unavailable, like one whose
			// isAvailable returns false.
			if (sharingHelper.contextHolder.findSharingApp(packageName)?.isAvailable(sharingHelper.gson) == true) {
				eventHandler.callback.send(
					ShowSharingPanelResult(
						1,
						packageName,
						true,
					),
				)
				// The flag is set before dismissing, so a ShareDismissListener sharing this Ref
				// sends no second result.
				dismissFlag.element = true
				di.dismiss()

				return
			}

			// the target app is not available
			if (sendIfUninstalled == true) {
				eventHandler.callback.send(
					ShowSharingPanelResult(
						1,
						packageName,
						false,
					),
				)
				dismissFlag.element = true
				di.dismiss()
			} else {
				// Reached when sendIfUninstalled is null or false.
				ToastManager.show(
					R.string.sp_sharing_app_not_installed,
				)
			}
		}
	}
}
