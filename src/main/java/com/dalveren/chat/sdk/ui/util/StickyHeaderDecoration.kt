/*
 * Pins a fading bitmap copy of the nearest preceding header item over a ChatRecyclerView. On every
 * onDrawOver it takes the topmost visible item and searches toward earlier items for a view of
 * headerViewType. When the header position changes, it renders that header through the adapter
 * into a cached bitmap. It then draws the bitmap with paint, whose alpha fadeAnimator animates
 * after setHeaderVisible calls. A real header resting at the top is hidden while the copy covers
 * it, and a following header pushes the copy upward.
 */
package com.dalveren.chat.sdk.ui.util

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.chat.sdk.ui.chatroom.view.stickybanner.AnimatorUpdateHandler
import com.dalveren.chat.sdk.ui.common.ChatRecyclerView
import java.lang.ref.WeakReference

class StickyHeaderDecoration(val headerViewType: Int, view: ChatRecyclerView) : RecyclerView.ItemDecoration() {

    val recyclerView: RecyclerView
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    val layoutManager: LinearLayoutManager

    private var headerVisible = false
    val fadeAnimator: ValueAnimator = ValueAnimator.ofInt()

    /**
     * Adapter position of the header rendered into headerBitmap, or -1 when none was found.
     */
    var headerPosition = -1
    var headerBitmap: Bitmap? = null
    /**
     * Real header view hidden while pinned. It is held weakly and made visible again once it stops
     * being pinned.
     */
    var stickyHeaderView: WeakReference<View>? = null
    val paint = Paint()

    init {
        recyclerView = view
        // Construction needs the view to already have an adapter and a LinearLayoutManager;
        // otherwise it throws IllegalArgumentException.
        adapter = view.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: throw IllegalArgumentException()
        layoutManager = view.layoutManager as? LinearLayoutManager ?: throw IllegalArgumentException()

        fadeAnimator.addUpdateListener(AnimatorUpdateHandler(this, 1))

        // Starts transparent, and onDrawOver returns early while alpha is 0.
        paint.alpha = 0
    }

    fun setHeaderVisible(visible: Boolean) {
        // Repeated calls with the same value are ignored, so a running fade is not restarted.
        if (headerVisible == visible) {
            return
        }
        headerVisible = visible
        fadeAnimator.cancel()
        if (visible) {
            // Each fade starts from the current alpha, so reversing mid-fade continues smoothly.
            // Fade-in reaches 255 in 250 ms; fade-out waits 150 ms and then takes 450 ms.
            fadeAnimator.setIntValues(paint.alpha, 255)
            fadeAnimator.duration = 250
            fadeAnimator.startDelay = 0
        } else {
            fadeAnimator.setIntValues(paint.alpha, 0)
            fadeAnimator.duration = 450
            fadeAnimator.startDelay = 150
        }
        fadeAnimator.start()
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // While hidden, any real header made invisible is restored.
        if (!headerVisible) {
            stickyHeaderView?.get()?.visibility = View.VISIBLE
            stickyHeaderView = null
        }
        if (paint.alpha == 0) {
            return
        }

        // With reverseLayout the visually topmost item has the last visible position.
        val itemPosition = if (layoutManager.reverseLayout) {
            layoutManager.findLastVisibleItemPosition()
        } else {
            layoutManager.findFirstVisibleItemPosition()
        }
        val child = layoutManager.findViewByPosition(itemPosition) ?: return

        val previousHeaderPosition = headerPosition
        headerPosition = -1
        // Walk from the top visible item towards earlier items looking for the nearest header
        val searchRange = if (layoutManager.reverseLayout) itemPosition until adapter.itemCount else itemPosition downTo 0
        for (i in searchRange) {
            if (adapter.getItemViewType(i) == headerViewType) {
                headerPosition = i
                break
            }
        }

        if (headerPosition == -1) {
            stickyHeaderView?.get()?.visibility = View.VISIBLE
            stickyHeaderView = null
            return
        }

        // When the top item is itself the header and has reached the top edge, it is hidden so
        // that only the bitmap shows. A different view that was hidden earlier is restored.
        if (itemPosition == headerPosition && child.top <= 0) {
            child.visibility = View.INVISIBLE
            if (child != stickyHeaderView?.get()) {
                stickyHeaderView?.get()?.visibility = View.VISIBLE
                stickyHeaderView = WeakReference(child)
            }
        } else {
            // Otherwise the previously hidden header becomes visible and is drawn once onto this
            // canvas at its own offset.
            stickyHeaderView?.get()?.let { view: View ->
                view.visibility = View.VISIBLE
                canvas.save()
                canvas.translate(view.left.toFloat(), view.top.toFloat())
                view.draw(canvas)
                canvas.restore()
            }
            stickyHeaderView = null
        }

        // The header is created, bound, measured and rendered only when its position changes;
        // otherwise the cached bitmap is reused.
        if (headerPosition != previousHeaderPosition) {
            val holder = adapter.onCreateViewHolder(recyclerView, headerViewType)
            adapter.onBindViewHolder(holder, headerPosition)
            val headerView = holder.itemView
            val widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
            // Width is exactly the list width and height is unspecified, so the header takes its
            // natural height, less the list padding.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.height, View.MeasureSpec.UNSPECIFIED)
            headerView.measure(
                ViewGroup.getChildMeasureSpec(
                    widthSpec,
                    recyclerView.paddingLeft + recyclerView.paddingRight,
                    headerView.layoutParams.width
                ),
                ViewGroup.getChildMeasureSpec(
                    heightSpec,
                    recyclerView.paddingTop + recyclerView.paddingBottom,
                    headerView.layoutParams.height
                )
            )
            headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
            // The old bitmap is reused only when its size matches. CLEAR mode wipes its old pixels
            // before the new drawing.
            val bitmap = headerBitmap?.takeIf { it.width == headerView.width && it.height == headerView.height }
                ?: Bitmap.createBitmap(headerView.width, headerView.height, Bitmap.Config.ARGB_8888)
            bitmap?.let {
                val headerCanvas = Canvas(it)
                headerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                headerView.draw(headerCanvas)
            }
            headerBitmap = bitmap
        }

        val bitmap = headerBitmap
        bitmap?.let {
            // Default placement is 8dp below the top.
            var dy = DimenConstants.dp8.toFloat()
            var lastVisible: View? = null
            // Finds the first child spanning the bitmap's bottom edge. With a 40px bitmap, a child
            // whose top is 30 and bottom is 90 matches.
            for (i in 0 until recyclerView.childCount) {
                val item = recyclerView.getChildAt(i)
                if (item.top <= it.height && it.height < item.bottom) {
                    lastVisible = item
                    break
                }
            }
            if (lastVisible != null) {
                val lastVisiblePosition = recyclerView.getChildAdapterPosition(lastVisible)
                // If that child is a header, the copy is pushed up to sit just above it. With a
                // top of 30 and a height of 40, dy is -10.
                if (lastVisiblePosition != RecyclerView.NO_POSITION && adapter.getItemViewType(lastVisiblePosition) == headerViewType) {
                    dy = (lastVisible.top - it.height).toFloat()
                }
            }
            canvas.save()
            canvas.translate(0f, dy)
            canvas.drawBitmap(it, 0f, 0f, paint)
            canvas.restore()
        }
    }
}
