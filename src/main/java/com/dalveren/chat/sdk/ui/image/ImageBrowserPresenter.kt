/*
 * Saves the image that a bus event points to into the gallery, asking for storage permission first
 * where the platform requires it. The event handler stores the target ImageView and then either
 * saves at once or shows a permission dialog and stops. A later onPermissionGranted call repeats
 * the save on that same stored target. Saving turns the drawable into a bitmap on the IO
 * dispatcher, hands it to the save interactor, and posts a success or error notice to the main
 * handler. The subscription must be registered after the view is set, and it is removed in
 * onDestroy.
 */
package com.dalveren.chat.sdk.ui.image

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton
import com.dalveren.chat.sdk.domain.interactor.SaveImageInteractor
import com.dalveren.chat.sdk.ui.base.BaseCoroutinePresenter
import com.dalveren.chat.sdk.ui.util.NoOpCallback
import com.dalveren.chat.sdk.ui.util.PermissionRequestDialog
import com.dalveren.materialdialogs.MaterialDialog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageBrowserPresenter(
    private val ioDispatcher: CoroutineDispatcher,
    private val eventBus: EventBusSingleton,
    private val saveImageToGalleryInteractor: SaveImageInteractor
) : BaseCoroutinePresenter<ImageBrowserLayout>() {

    private val eventSubscriber = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            // The event data must be an ImageView. It is stored before any permission check so
            // that a save after permission is granted uses this image.
            targetImage = event.data as ImageView
            // From Android R onward the save runs without asking for storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                saveImage()
            } else {
                // The view must already be attached, or this throws a NullPointerException.
                val activity = view!!.activity
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val action = { saveImage() }
                val onDenied = NoOpCallback
                // Below Android M no runtime check is made and the save runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val hasPermission = permissions.all { permission ->
                        ContextCompat.checkSelfPermission(activity, permission) ==
                                PackageManager.PERMISSION_GRANTED
                    }
                    // Without permission the dialog is shown and the handler returns without
                    // saving, while targetImage stays set.
                    if (!hasPermission) {
                        val listener = PermissionRequestDialog(activity, permissions, onDenied)
                        MaterialDialog.Builder(activity)
                            .cancelable(false)
                            .content(R.string.chat_sdk_msg_permission_gallery)
                            .negativeText(R.string.chat_sdk_dont_allow_permission)
                            .positiveText(R.string.chat_sdk_allow_permission)
                            .callback(listener)
                            .show()
                        return
                    }
                }
                action()
            }
        }
    }

    /**
     * Null until the first event arrives; saveImage does nothing while it or its drawable is null.
     */
    private var targetImage: ImageView? = null

    fun registerEventSubscriber() {
        eventBus.register("CHAT_SDK_ACTION_ONE", eventSubscriber)
    }

    /**
     * Saves the image that was waiting for the storage permission, once the user has granted it.
     */
    fun onPermissionGranted() {
        saveImage()
    }

    private fun saveImage() {
        // The drawable is read on the calling thread before the coroutine starts.
        val drawable = targetImage?.drawable ?: return
        scope.launch {
            // A null bitmap, meaning there was no usable size, ends the coroutine without a save
            // and without a notice.
            val bitmap = withContext(ioDispatcher) {
                drawableToBitmap(drawable)
            } ?: return@launch

            // Runs in the scope's own context, not on ioDispatcher.
            val result = saveImageToGalleryInteractor.execute(SaveImageInteractor.ImageParams(bitmap))

            // Both outcomes post a notice to the main handler; only the icon differs.
            if (result.isSuccess) {
                ChatSdkHelper.mainHandler
                    .post(showNoticeToast("", R.drawable.chat_sdk_ic_notice_successful))
            } else {
                ChatSdkHelper.mainHandler
                    .post(showNoticeToast("", R.drawable.chat_sdk_ic_notice_error))
            }
        }
    }

    // Non-bitmap drawables are rendered onto a bitmap of their intrinsic size
    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        // Drawables with no intrinsic size report zero or negative values and give null; a 200x100
        // drawable gives a 200x100 ARGB_8888 bitmap of 80,000 bytes.
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Uses the same key and handler instance as registerEventSubscriber, so the bus no longer
        // delivers events to this presenter.
        eventBus.unregister("CHAT_SDK_ACTION_ONE", eventSubscriber)
    }
}
