/*
 * Hosts an image with editable boxes for React Native. The view manager writes the boxes, URI and
 * size, then calls requestLayout. That posts a measure and layout pass whose onMeasure either
 * starts the image load, once the selection view has a width, or redraws the boxes if they changed
 * after the image was already shown. Box edits and errors go back to JavaScript as events keyed by
 * this view's id.
 */
package com.dalveren.react.sdk.view.boundbox

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.events.EventDispatcher
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.react.sdk.databinding.ImageBoundBoxViewBinding
import com.dalveren.react.sdk.view.boundbox.event.ErrorEvent
import com.dalveren.react.sdk.view.protocol.Box

class BoundBoxView(
    context: Context,
    private val baseContext: BaseContext
) : FrameLayout(context, null, 0) {

    /**
     * The context must be a ReactContext, otherwise construction throws ClassCastException.
     */
    val reactContext: ReactContext = context as ReactContext
    internal val eventDispatcher: EventDispatcher =
        reactContext.getNativeModule(UIManagerModule::class.java)!!.eventDispatcher
    internal var boxes = ArrayList<Box>()
    internal var imageUri: Uri = Uri.EMPTY
    internal var imageHeight = 0
    internal var imageWidth = 0
    /**
     * Set by the view manager when the box list is replaced; cleared by onMeasure after the
     * redraw.
     */
    internal var boxesChanged = false

    internal val binding: ImageBoundBoxViewBinding =
        ImageBoundBoxViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.selectionView.onBoxChangeListener = BoxChangeListener(this)
    }

    fun drawBoxes() {
        val selectionViewBoxes = ArrayList<com.dalveren.selectionview.Box2>(boxes.size)
        for (box in boxes) {
            selectionViewBoxes.add(
                com.dalveren.selectionview.Box2(
                    box.boxId, box.top, box.left, box.width, box.height
                )
            )
        }
        // The first box's id is passed as the selected one, so this expects a non-empty box list.
        binding.selectionView.setBoxes(boxes[DEFAULT_ID].boxId, selectionViewBoxes)
        binding.selectionView.invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val view = binding.selectionView
        val scrollView = binding.scrollView
        super.onLayout(changed, left, top, right, bottom)
        // Centres the selection view vertically when it is shorter than the scroll view, for
        // example scroll 1000 and view 600 gives top 200.
        if (view.measuredHeight < scrollView.measuredHeight) {
            val top1 = (scrollView.measuredHeight - view.measuredHeight) / 2
            view.layout(view.left, top1, view.right, top1 + view.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val selectionView = binding.selectionView
        // Loads only when the URI's string form is non-empty, no image is shown yet and a width is
        // known, so repeated measures do not start repeated loads.
        if (imageUri.toString() != "" && selectionView.drawable == null
            && selectionView.measuredWidth != 0
        ) {
            val target = BoundBoxImageTarget(this)
            val imageLoaderFactory = ImageLoaderManager.getLoader(baseContext)
            val imageLoaderRequest = imageLoaderFactory.createRequests(context).asBitmap()
            imageLoaderRequest.source = imageUri
            // Width is passed for both sizes; FitWidthTransformation then derives the real height
            // from the bitmap's aspect ratio.
            imageLoaderRequest.overrideSize(
                selectionView.measuredWidth, selectionView.measuredWidth
            )
            imageLoaderRequest.useAnimation(true)
            imageLoaderRequest.transform(FitWidthTransformation())
            imageLoaderRequest.into(target)
        } else if (selectionView.drawable != null && boxesChanged) {
            drawBoxes()
            boxesChanged = false
        }
    }

    // Measure and lay out again once the posted runnable runs
    override fun requestLayout() {
        super.requestLayout()
        post(measureLayout)
    }

    /**
     * Measures at exactly the current size and lays out at the current bounds, which runs
     * onMeasure and so starts the image load or the box redraw.
     */
    private val measureLayout = Runnable {
        measure(
            MeasureSpec.makeMeasureSpec(
                measuredWidth, MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                measuredHeight, MeasureSpec.EXACTLY
            )
        )
        layout(left, top, right, bottom)
    }

    fun sendErrorEvent(errorCode: Int) {
        eventDispatcher.dispatchEvent(
            ErrorEvent(id, errorCode)
        )
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
