/*
 * Takes image-loader results for the scroll-to-top button: a loaded drawable is put on the
 * recycler view's scroll-to-top image view, and load completion is passed to image tracking with
 * the view's context and virtual node. Clearing a drawable does nothing here.
 */
package com.dalveren.leego.render.v3

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.dalveren.leego.adapter.imageloader.DrawableCallback
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.ImageLoadedTracking
import com.dalveren.sz.picuploadsdk.Logger2

class ScrollToTopDrawableCallback(private val dreRecyclerView: DRERecyclerView): DrawableCallback {

    override fun onDrawableCleared(drawable: Drawable?) {
    }

    override fun onDrawableLoaded(drawable: Drawable?) {
        // A null drawable or a missing image view leaves the current image in place.
        if (drawable == null) {
            return
        }
        val scrollToTopView: ImageView? = dreRecyclerView.mScrollToTopView
        if (scrollToTopView != null) {
            // Skipped when the view already shows this drawable
            if (!Logger2.isSameDrawable(drawable, scrollToTopView)) {
                scrollToTopView.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Tracking runs on completion whether or not a drawable was applied.
     */
    override fun onLoadedComplete(loadedImage: Any?) {
        ImageLoadedTracking.onImageLoaded(dreRecyclerView.context, dreRecyclerView.virtualNode, loadedImage)
    }
}
