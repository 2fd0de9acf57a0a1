/*
 * Shows a list of media items as a full-screen swipeable browser with a page indicator and a back
 * button that closes the hosting activity. Construction injects dependencies from the activity's
 * component, inflates and binds the layout, and then wires up the presenter, the browser adapter
 * and the indicator. It does this only when the list is not empty; an empty list closes the
 * activity straight away. The inner page callbacks keep the indicator and the back button in step
 * with paging. The selected position survives state restore through a Bundle, and
 * `returnSelectedIndex` hands it back to the caller as the activity result.
 */
package com.dalveren.chat.sdk.ui.image

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.beeasy.toppay.R
import com.ixtefen.android.uikit.image.browser.GImageBrowserView
import com.ixtefen.android.uikit.image.touch.TouchImageView
import com.dalveren.chat.sdk.ChatConstants
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.databinding.ImageBrowserBinding
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.ui.base.BaseContentActivity
import com.dalveren.chat.sdk.ui.base.PresenterAttachable
import com.dalveren.chat.sdk.ui.image.indicator.PageIndicatorView
import com.dalveren.chat.sdk.ui.image.view.ImageBrowserAdapter
import javax.inject.Inject

/**
 * The context must also implement Supplier, and its get() must return an ImageBrowserComponent, or
 * construction fails with a ClassCastException.
 */
class ImageBrowserLayout(
    context: BaseContentActivity<*>,
    val mediaList: List<MediaData>,
    initialIndex: Int,
    colorFilter: Int,
    val isInteractive: Boolean
) : FrameLayout(context) {

    /**
     * These fields are filled by injectImageBrowser in init, and none of them may be read before
     * that call.
     */
    @Inject lateinit var activity: Activity
    @Inject lateinit var mScope: PresenterAttachable
    @Inject lateinit var mPresenter: ImageBrowserPresenter

    val isSingleMedia = mediaList.size == 1
    /**
     * Starts at the caller's initialIndex and is clamped into range in init before it is used.
     */
    private var currentIndex = initialIndex

    private val backButton: ImageButton
    private val pageIndicator: PageIndicatorView
    private val browserView : GImageBrowserView

    init {
        @Suppress("UNCHECKED_CAST")
        val supplier = context as Supplier<Any>
        val component = supplier.get() as ImageBrowserComponent
        component.injectImageBrowser(this)
        // The layout is inflated into this view, so binding it to this finds the back button,
        // browser and indicator among its children.
        LayoutInflater.from(context).inflate(R.layout.chat_sdk_image_browser_layout, this)
        val binding = ImageBrowserBinding.bind(this)
        backButton = binding.backButton
        browserView = binding.browser
        pageIndicator = binding.pageIndicator

        backButton.setOnClickListener { activity.finish() }

        if (!mediaList.isEmpty()) {
            // The presenter gets its view before it registers for events, because its handler
            // reads the view.
            mScope.attachPresenter(mPresenter)
            mPresenter.view = this
            mPresenter.registerEventSubscriber()
            // Clamps the index into 0..size-1; with 3 items, 5 becomes 2 and -1 becomes 0.
            currentIndex = Math.max(0, Math.min(currentIndex, mediaList.size - 1))
            browserView.apply {
                setBackgroundColor(Color.BLACK)
                // The adapter is set and refreshed before the index is selected, so the selection
                // applies to pages that already exist.
                setAdapter(PageCallbacks())
                refresh()
                setSelectedIndex(currentIndex)
            }
            val count = mediaList.size
            pageIndicator.apply {
                setIndicators(count)
                setIndicatorSelected(currentIndex, true)
                // With one item the indicator is hidden and takes no space.
                visibility = if(count > 1) View.VISIBLE else View.GONE
            }

            // Zero means no tint, so the button keeps its default colours.
            if (colorFilter != 0) {
                backButton.setColorFilter(colorFilter)
            }
        } else {
            activity.finish()
        }
    }

    /**
     * Reads the selection from the browser and not from currentIndex, so it reflects any paging
     * the user did, then returns it as RESULT_OK under the key "index".
     */
    fun returnSelectedIndex() {
        val intent = Intent()
        intent.putExtra("index", browserView.getSelectedIndex())
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Only a Bundle written by onSaveInstanceState is unpacked; any other state goes straight
        // to the superclass.
        val myState = if (state is Bundle) {
            browserView.setSelectedIndex(state.getInt("pos"))
            state.getParcelable("super")
        } else state
        super.onRestoreInstanceState(myState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The superclass state is nested inside the Bundle so onRestoreInstanceState can pass it
        // back unchanged.
        val superState = super.onSaveInstanceState()
        return Bundle().apply {
            putInt("pos", browserView.getSelectedIndex())
            putParcelable("super", superState)
        }
    }

    inner class PageCallbacks : ImageBrowserAdapter(), View.OnClickListener {

        val browserLayout: ImageBrowserLayout
            get() = this@ImageBrowserLayout

        /**
         * Clears the bitmap and tag of a page that is being recycled so a reused view shows
         * nothing from its earlier position; a pending load is cancelled only when the tag is a
         * ChatConstants.
         */
        override fun onPageRecycled(imageView: View, overlayView: View, position: Int) {
            (imageView as TouchImageView).setImageBitmap(null)
            val tag = imageView.getTag()
            if (tag is ChatConstants) {
                ChatSdkHelper.cancelImageLoad(tag)
            }
            imageView.setTag(null)
        }

        override fun onClick(v: View) {
            activity.finish()
        }

        /**
         * Resets the image's touch state on selection; the indicator gets false here and true in
         * onPageShown.
         */
        override fun onPageSelected(mediaView: View, overlayView: View, position: Int) {
            (mediaView as TouchImageView).reset()
            pageIndicator.setIndicatorSelected(position, false)
            backButton.setVisibility(View.VISIBLE)
        }

        override fun onPageShown(mediaView: View, overlayView: View, position: Int) {
            pageIndicator.setIndicatorSelected(position, true)
            backButton.setVisibility(View.VISIBLE)
        }
    }

    companion object {
        val EMPTY_STRINGS = arrayOf("")
    }
}
