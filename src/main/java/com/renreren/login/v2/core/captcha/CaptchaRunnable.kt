/*
 * A Runnable whose work is chosen by type: type 0 handles a captcha error on a CaptchaDialog, and
 * any other type resizes an image for a GalleryView. The three untyped arguments are cast per
 * branch, so each caller must pass the matching objects. On a captcha error, the loader is hidden,
 * a warning toast shows the message, the error is reported when a callback exists, and some error
 * codes also clear the image. On a resize, the work runs synchronously on the running thread, the
 * callback gets the result with the code, and a follow-up task is posted through ThreadManager2.
 */
package com.renreren.login.v2.core.captcha

import android.net.Uri
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.a_2
import androidx.camera.camera2.internal.i3
import com.renreren.common.ui.BaseActivity
import com.renreren.login.v2.ui.activity.CaptchaListener
import com.renreren.login.v2.ui.widget.CaptchaDialog
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.dalveren.react.modules.galleryview.GalleryView
import com.dalveren.react.modules.galleryview.OutputOption
import com.dalveren.react.modules.galleryview.ResizeCallback
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.toast.ToastHelper

class CaptchaRunnable internal constructor(
    private val callbackView: KeyEvent.Callback,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val code: Int,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val dialog = callbackView as CaptchaDialog
                val activity = arg1 as BaseActivity
                val message = arg2 as String
                val callback = arg3 as CaptchaManager.CaptchaCallback?
                dialog.loader?.visibility = View.GONE
                ToastHelper.showWarning(activity, message)
                // The error is reported only when a callback is given, and that callback must also
                // be a CaptchaListener.
                if (callback != null) {
                    a_2.q(code, (callback as CaptchaListener).viewModel.phoneNumber, message)
                }
                // Only codes 2, 5, 42416, 99701 and 99703 clear the shown captcha image; for any
                // other code the old image stays visible.
                if (code == 2 || code == 5 || code == 42416 || code == 99701 || code == 99703) {
                    val imageView = dialog.captchaImage
                    // The bitmap is cleared only when Logger2.isSameBitmap says the view does not
                    // already match a null bitmap, which skips a redundant update.
                    if (imageView != null && !Logger2.isSameBitmap(null, imageView)) {
                        imageView.setImageBitmap(null)
                    }
                }
            }

            else -> {
                val galleryView = callbackView as GalleryView
                val uri = arg1 as Uri
                val outputOptions = arg2 as OutputOption
                val callback = arg3 as ResizeCallback?
                val context = galleryView.context
                val result = galleryView.resizeImageSync(context, uri, outputOptions)
                callback?.onImageResized(result, code)
                ThreadManager2.getInstance().post(i3(galleryView, 18))
            }
        }
    }
}
