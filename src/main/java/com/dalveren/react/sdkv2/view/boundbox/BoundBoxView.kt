/*
 * Shows an image inside a scroll view whose selection view draws editable boxes over it, and
 * reports box edits and errors to JS as events. The view manager sets imageUri, the image size and
 * the box list, then requests a layout. requestLayout posts a full measure and layout pass, and
 * onMeasure starts the image load once the selection view has a width. When the bitmap arrives,
 * BitmapLoadTarget gives it to the selection view and calls renderBoxes. Later box changes are
 * drawn on the next measure through the boxesChanged flag.
 */
package com.dalveren.react.sdkv2.view.boundbox

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.beeasy.toppay.R
import com.facebook.shopee.react.bridge.ReactContext
import com.facebook.shopee.react.uimanager.UIManagerHelper
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.react.sdkv2.databinding.BoundBoxViewBinding
import com.dalveren.react.sdkv2.view.boundbox.event.ErrorEvent
import com.dalveren.react.sdkv2.view.protocol.Box
import com.dalveren.selectionview.Box2
import com.dalveren.selectionview.SelectionView

@SuppressLint("ViewConstructor")
class BoundBoxView(context: Context, private val baseContext: BaseContext) : FrameLayout(context){

    /**
     * Throws ClassCastException if the view is created with a context that is not a ReactContext.
     */
    val reactContext = context as ReactContext

    var boxes = ArrayList<Box>()

    var imageWidth: Int = DEFAULT_VALUE

    var imageHeight: Int = DEFAULT_VALUE

    /**
     * Set by the manager when it replaces the box list; cleared in onMeasure after renderBoxes
     * runs.
     */
    var boxesChanged = false

    internal val binding: BoundBoxViewBinding

    /**
     * The layout is inflated by hand, and its ScrollView root is passed as both root and scroll
     * view of the binding. A missing selection view fails at once with NullPointerException.
     */
    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_image_bound_box_view, this, false)
        addView(view)
        binding = view.run {
            val group = this as ScrollView
            val selectionView = findViewById<SelectionView>(R.id.selection_view)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.selection_view)
                )
            val binding = BoundBoxViewBinding(group, group, selectionView)
            selectionView.onBoxChangeListener = BoxChangeListener(this@BoundBoxView)
            (binding)
        }
    }

    var imageUri: Uri = Uri.EMPTY

    // Measures and lays out the view again after a layout request
    private val layoutRunnable = Runnable {
        // Uses the current size as exact specs, so this pass reruns onMeasure and onLayout without
        // changing the view's bounds.
        measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
    }


    fun renderBoxes() {
        val temp = ArrayList<Box2>(boxes.size)
        for (box in boxes) {
            temp.add(Box2(box.boxId, box.top, box.left, box.width, box.height))
        }
        // Reads boxes[0], so an empty list would throw IndexOutOfBoundsException; setConfig stores
        // only non-empty lists.
        binding.selectionView.setBoxes(boxes[0].boxId, temp)
        binding.selectionView.invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Centers a selection view that is shorter than the scroll view. For example, a scroll
        // height of 1000 and a selection height of 600 give top 200 and bottom 800.
        if (binding.selectionView.measuredHeight < binding.scrollView.measuredHeight) {
            var top = (binding.scrollView.measuredHeight - binding.selectionView.measuredHeight) / 2
            val bottom = top + binding.selectionView.measuredHeight
            binding.selectionView.layout(binding.selectionView.left, top, binding.selectionView.right, bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Loads the image when a URI is set, no drawable is shown yet and the selection view has a
        // non-zero measured width. The width is passed for both override dimensions, and
        // FitWidthTransformation derives the real height from the aspect ratio.
        if (imageUri.toString() != "" && binding.selectionView.drawable == null && binding.selectionView.measuredWidth != 0) {
            with(ImageLoaderManager.getLoader(baseContext).createRequests(context).asBitmap()) {
                source = imageUri
                useAnimation(true)
                overrideSize(binding.selectionView.measuredWidth, binding.selectionView.measuredWidth)
                transform(FitWidthTransformation())
                into(BitmapLoadTarget(this@BoundBoxView))
            }
        } else if (binding.selectionView.drawable != null && boxesChanged) {
            renderBoxes()
            boxesChanged = false
        }
    }

    override fun requestLayout() {
        super.requestLayout()
        // Every layout request also posts layoutRunnable to the view's queue, so a full measure
        // and layout pass follows.
        post(layoutRunnable)
    }

    fun dispatchError(code: Int) {
        // If no dispatcher is returned for the reactContext, the error event is dropped.
        val eventDispatcher = UIManagerHelper.getEventDispatcher(reactContext, 2)
        eventDispatcher?.dispatchEvent(ErrorEvent(id, code))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
