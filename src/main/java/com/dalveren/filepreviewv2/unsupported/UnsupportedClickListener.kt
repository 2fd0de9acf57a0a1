/*
 * A single click listener that picks its behavior from the action code given at construction and
 * casts target and argument to the types that action needs. Action 0 opens a File through a
 * FileProvider content Uri built with the controller's authority. Action 1 passes a
 * VerifyButtonInfo to VerifyForgotPopUpUtil for the ExceptionHandlerObserver's activity. Any other
 * code removes a GuideLayout when its GuidePage is cancelable. A target or argument of the wrong
 * type makes the cast throw ClassCastException.
 */
package com.dalveren.filepreviewv2.unsupported

import android.view.View
import androidx.core.content.FileProvider
import com.dalveren.filepreviewv2.FilePreviewController
import com.dalveren.dalnezo.auth.auth.model.param.VerifyButtonInfo
import com.dalveren.dalnezo.auth.password.ui.ExceptionActivity.ExceptionHandlerObserver
import com.dalveren.dalnezo.auth.password.ui.ExceptionSupportCallback
import com.dalveren.dalnezo.auth.password.ui.verify.VerifyForgotPopUpUtil
import com.ixbevo.dynamic.guide.model.GuidePage
import com.ixbevo.dynamic.guide.view.GuideLayout
import java.io.File

class UnsupportedClickListener(
    private val action: Int,
    private val target: Any?,
    private val argument: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                (target as UnsupportedPreviewView).apply {
                    val file = argument as File
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // paths configured for that authority.
                    val uri =
                        FileProvider.getUriForFile(context, controller.authority, file)
                    FilePreviewController.openUri(context, uri)
                }
            }
            1 -> {
                (target as ExceptionHandlerObserver).apply {
                    (argument as VerifyButtonInfo).run {
                        VerifyForgotPopUpUtil.handleButtonClick(
                            this@apply.activity,
                            this,
                            false,
                            ExceptionSupportCallback(this@apply, this)
                        )
                    }
                }
            }
            else -> {
                val guidePage = target as GuidePage
                (argument as GuideLayout).apply {
                    if (guidePage.cancelable) {
                        onRemove()
                    }
                }
            }
        }
    }
}
