/*
 * Full-screen media browser whose content layout is built from intent extras: a media list, a
 * start index, a back-button tint and a ratio-limit flag. The activity also acts as a Supplier,
 * handing out a lazily built component that child views can use for injection. Back presses go to
 * the layout's returnSelectedIndex instead of finishing directly, and a granted result for request
 * code 64 is forwarded to the layout's presenter. It has no header, and any requested orientation
 * is replaced with the user's setting.
 */
package com.dalveren.chat.sdk.ui.image

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Parcelable
import android.view.View
import com.dalveren.chat.sdk.di.ChatComponentHolder
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.di.module.ActivityModule
import com.dalveren.chat.sdk.ui.base.BaseContentActivity
import com.dalveren.chat.sdk.ui.common.ChatActionBar

class ImageBrowserActivity : BaseContentActivity<ImageBrowserLayout>(), Supplier<Any> {

    /**
     * Built on first get() without synchronization, combining this activity's module with the
     * shared UI component.
     */
    private val componentLazy = lazy(LazyThreadSafetyMode.NONE) {
        ImageBrowserComponentImpl(ActivityModule(this), ChatComponentHolder.getInstance().uiComponent)
    }

    override fun createContentLayout(): ImageBrowserLayout {
        // A missing list extra becomes an empty list; a missing index, tint or flag takes the
        // defaults 0, 0 and false.
        val mediaList = intent.getParcelableArrayListExtra<MediaData>("mediaList") ?: emptyList()
        val currentIndex = intent.getIntExtra("currentIndex", 0)
        val backButtonTintColor = intent.getIntExtra("backButtonTintColor", 0)
        val disableRatioLimit = intent.getBooleanExtra("disableRatioLimit", false)
        return ImageBrowserLayout(this, mediaList, currentIndex, backButtonTintColor, disableRatioLimit)
    }

    /**
     * super is not called, so leaving the screen is left to the layout.
     */
    override fun onBackPressed() {
        val layout = contentLayout as ImageBrowserLayout
        layout.returnSelectedIndex()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            64 -> {
                // Only the first result is checked; an empty array, which can come from a
                // cancelled request, is ignored.
                if ((grantResults.isNotEmpty() &&
                        grantResults.first() == PackageManager.PERMISSION_GRANTED)
                ) {
                    val layout = contentLayout as ImageBrowserLayout
                    layout.mPresenter.onPermissionGranted()
                }
            }
            else -> {
            }
        }
    }

    override fun get(): Any = componentLazy.value

    override fun createHeader(): ChatActionBar? {
        return null
    }

    /**
     * The argument is ignored, so any call from code or subclasses leaves the orientation under
     * user control.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
    }
    companion object {
        private const val DEFAULT_FLAG = 0
        /**
         * Always opens at index 0 with tint 0 and the ratio limit disabled; the list is copied
         * into a new ArrayList before being put in the intent.
         */
        fun start(activity: Activity, mediaList: ArrayList<Parcelable>) {
            Intent(activity, ImageBrowserActivity::class.java).apply {
                putExtra("currentIndex", 0)
                putExtra("backButtonTintColor", 0)
                putExtra("disableRatioLimit", true)
                putParcelableArrayListExtra("mediaList", ArrayList(mediaList))
            }.run(activity::startActivity)
        }
    }
}
