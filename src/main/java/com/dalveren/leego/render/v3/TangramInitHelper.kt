/*
 * Registers an image setter with TangramBuilder so that views built there load images through the
 * DRE adapter's default image loader. The two-argument doLoadImageUrl asks that loader for a
 * drawable. It passes the drawable's bitmap to the view through setImageBitmapSafely, which skips
 * the call when the view already shows that bitmap. Clearing the view on a cleared drawable
 * happens only while a runtime switch is on.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.imageloader.DrawableCallback
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.TangramBuilder
import com.dalveren.leego.renderv3.util.IInnerImageSetter
import com.dalveren.leego.renderv3.util.Size
import com.dalveren.sz.picuploadsdk.Logger2

object TangramInitHelper {

    fun init(context: Context) {
        TangramBuilder.init(context, object : IInnerImageSetter {
            override fun doLoadImageUrl(
                view: ImageView,
                url: String?
            ) {
                // The loader is looked up on every load. If it is null, nothing loads and no
                // callback is registered.
                val imageLoader =
                    DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                val drawableCallback: DrawableCallback = object : DrawableCallback {
                    override fun onDrawableLoaded(drawable: Drawable?) {
                        // A null or non-bitmap drawable returns early, so the view keeps what it
                        // showed before.
                        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
                        view.setImageBitmapSafely(bitmap)
                    }

                    override fun onDrawableCleared(drawable: Drawable?) {
                        // While this switch is off, a cleared drawable leaves the old bitmap on
                        // the view.
                        if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_vv_enable_img_clear")) {
                            view.setImageBitmapSafely(null)
                        }
                    }
                }
                // A null url returns before loadDrawable is called. When the loader is null, the
                // url is never evaluated.
                imageLoader?.loadDrawable(url ?: return, view, drawableCallback)
            }

            override fun doLoadImageUrl(
                view: ImageView,
                url: String?,
                defaultId: Int,
                errId: Int
            ) {

            }

            override fun doLoadImageUrl(
                view: ImageView,
                url: String?,
                defaultId: Int,
                errId: Int,
                viewportSize: Size
            ) {

            }

            override fun doLoadImageUrl(
                view: ImageView,
                url: String?,
                viewportSize: Size
            ) {
            }

            override fun release() {
            }
        }, ImageView::class.java)
    }

    /**
     * setImageBitmap runs only when the view does not already show this bitmap.
     */
    private fun ImageView.setImageBitmapSafely(bitmap: Bitmap?) {
        if (!Logger2.isSameBitmap(bitmap, this)) {
            this.setImageBitmap(bitmap)
        }
    }
}
