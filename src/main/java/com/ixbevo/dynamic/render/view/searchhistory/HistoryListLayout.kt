/*
 * Flow layout that shows search history entries as wrapped rows, with the last child acting as an
 * expand or collapse toggle. Whenever the adapter reports a change, setAdapter's listener inflates
 * one child per history entry and turns the last entry into the toggle image. onMeasure places
 * children 0 until lastIndex left to right and wraps them at the available width. When the adapter
 * is collapsed it stops at collapseRowCount rows, then finds a slot for the toggle; it stores the
 * positions in childRects and expandRect. onLayout only applies those stored rects. onMeasure also
 * publishes selfMeasureSize for ExpandLayoutListener and reports animatedHeight while animating is
 * true.
 */
package com.ixbevo.dynamic.render.view.searchhistory

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.beeasy.toppay.R
import com.ixbevo.dynamic.utils.loadImage
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.math.max

private const val TAG = "HistoryListLayout"

class HistoryListLayout : ViewGroup {

    var horizontalSpacing = 0
    var verticalSpacing = 0
    /**
     * One rect per laid-out item, in child order from index 0, rebuilt on every onMeasure;
     * onLayout matches child i to rect i.
     */
    private val childRects = ArrayList<Rect>()
    /**
     * Position of the toggle child, written only in onMeasure's toggle placement branches.
     */
    private var expandRect: Rect? = null
    /**
     * Width and height of the content from the last onMeasure, both 0 when no adapter is set.
     */
    var selfMeasureSize: IntArray? = null
    /**
     * Set by ExpandLayoutListener's animator listener for the duration of a height animation.
     */
    var animating = false
    /**
     * While animating, onMeasure reports this height; otherwise onMeasure overwrites it with the
     * height it reports.
     */
    var animatedHeight = -1

    /**
     * Recomputed in each onMeasure: true means the toggle child gets a slot this pass, regardless
     * of the adapter's own expanded state.
     */
    private var expanded = true
    /**
     * Row limit for the current measure pass: unlimited when the adapter is expanded,
     * collapseRowCount when it is not.
     */
    private var maxLine = Int.MAX_VALUE
    @JvmField
    var collapseRowCount = Int.MAX_VALUE
    /**
     * At most this many items get a rect; later children are not placed.
     */
    private var maxItemCount = 20
    /**
     * Index of the last child, which is the toggle; only children before it are flowed as items.
     */
    private var lastIndex = 0
    private var expandViewIndex = 0

    private lateinit var mAdapter: SearchHistoryAdapter

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    fun getAdapter(): SearchHistoryAdapter? {
        return if (::mAdapter.isInitialized) mAdapter else null
    }

    fun setAdapter(adapter: SearchHistoryAdapter) {
        mAdapter = adapter
        mAdapter.setOnChangeListener(object : OnChangeListener {
            override fun onChange() {
                // Every change discards all children and inflates them again from adapter.history.
                removeAllViews()
                DynamoLog.info(TAG, "onDataChange dataSize: ${adapter.history.size}")
                // With no history the layout is hidden and both indices fall back to 0.
                if (adapter.history.size <= 0) {
                    isVisible = false
                    expandViewIndex = 0
                    lastIndex = 0
                    return
                }
                isVisible = true
                repeat(adapter.history.size) {
                    val child =
                        LayoutInflater.from(context).inflate(R.layout.search_history_item, this@HistoryListLayout, false)
                    val viewHolder = adapter.HistoryViewHolder(adapter.duContext, child)
                    viewHolder.position = it
                    adapter.applyStyle(viewHolder)
                    viewHolder.text = adapter.history[it]
                    // The entry at the last index is not shown as text; it becomes the toggle
                    // image.
                    if (it == adapter.history.size - 1) {
                        viewHolder.recordText.isVisible = false
                        viewHolder.expandImage.isVisible = true
                        adapter.applyExpandStyle2(viewHolder.expandImage)
                        // An expanded adapter shows an up arrow, or an image loaded from lastQuery
                        // when that is non-empty. A collapsed adapter shows a down arrow, or an
                        // image from selectedText.
                        if (adapter.expanded) {
                            if (adapter.lastQuery.isNullOrEmpty()) {
                                viewHolder.expandImage.setImageResource(R.drawable.du_ic_arrow_up)
                            } else {
                                adapter.lastQuery?.run {
                                    loadImage(
                                        adapter.duContext, viewHolder.expandImage,
                                        this, null
                                    )
                                }
                            }

                        } else {
                            if (adapter.selectedText.isNullOrEmpty()) {
                                viewHolder.expandImage.setImageResource(R.drawable.du_ic_arrow_down)
                            } else {
                                adapter.selectedText?.run {
                                    loadImage(
                                        adapter.duContext, viewHolder.expandImage,
                                        this, null
                                    )
                                }
                            }
                        }
                    } else {
                        viewHolder.recordText.isVisible = true
                        viewHolder.expandImage.isVisible = false
                        viewHolder.recordText.text = viewHolder.text
                    }
                    addView(viewHolder.itemView)
                }
                // For 5 entries both indices become 4, so onMeasure flows children 0 to 3 and
                // treats child 4 as the toggle.
                lastIndex = adapter.history.size - 1
                expandViewIndex = adapter.history.size - 1
            }
        })
    }

    override fun onLayout(
        changed: Boolean, left: Int,
        top: Int, right: Int, bottom: Int
    ) {
        // Children without a rect get no layout call here: items past maxItemCount or the row
        // limit, an item dropped for the toggle, and the toggle itself.
        val count = minOf(childCount, childRects.size)
        for (i in 0 until count) {
            val child = getChildAt(i)
            val rect = childRects[i]
            child.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
        // The toggle is positioned only when onMeasure decided to show it.
        if (expanded && expandRect != null) {
            getExpandView()?.run {
                layout(expandRect!!.left, expandRect!!.top, expandRect!!.right, expandRect!!.bottom)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        childRects.clear()
        // Every child, including the toggle, is measured first, so the flow below can read
        // measuredWidth and measuredHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val widthSpecModel = MeasureSpec.getMode(widthMeasureSpec)
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecModel = MeasureSpec.getMode(heightMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        var currentLineHeight = 0
        // currentWidth is the x cursor within the current row; currentHeight is the top of the
        // current row.
        var currentWidth = paddingLeft
        var currentHeight = paddingTop

        var selfMeasureWidth = 0
        var selfMeasureHeight = 0
        if (::mAdapter.isInitialized) {
            maxLine = if (mAdapter.expanded) {
                Int.MAX_VALUE
            } else {
                collapseRowCount
            }
            var line = 1
            var index = 0
            var isCompleted = true
            // Set when a child no longer fits and the line limit is already reached
            var reachedMaxLine = false
            for (i in index until lastIndex) {
                if (i >= maxItemCount) {
                    break
                }
                val child = getChildAt(i)
                val lp = child.layoutParams
                val mlp = if (lp is MarginLayoutParams) {
                    lp
                } else {
                    // A child without margin params is wrapped so that its margins read as 0.
                    MarginLayoutParams(lp)
                }

                // Each run measure child view in a loop
                // Judge the currentWidth whether can placing this selectionChildView
                var hSpace = if (currentWidth == paddingLeft) 0 else horizontalSpacing
                // The first item of a row gets no horizontal spacing, and first-row items get no
                // vertical spacing.
                var vSpace = if (currentHeight == paddingTop) 0 else verticalSpacing
                var childViewHSpace = (child.measuredWidth + mlp.leftMargin + mlp.rightMargin) + hSpace
                var childViewVSpace = (child.measuredHeight + mlp.topMargin + mlp.bottomMargin) + vSpace
                // Height of the current line
                currentLineHeight = max(currentLineHeight, childViewVSpace)
                // Example: with a width of 300, padding of 10 and spacing of 8, an item 90 wide at
                // x 200 needs 200 + 98 + 10 = 308, which is more than 300, so it wraps. At the row
                // limit, the loop stops instead.
                if (currentWidth + childViewHSpace + paddingRight > measuredWidth) {
                    if (line >= maxLine) {
                        reachedMaxLine = true
                        break
                    }
                    // Wrapping moves y past the finished row and restarts the item at paddingLeft
                    // with vertical spacing.
                    currentHeight += currentLineHeight
                    // new line
                    currentWidth = paddingLeft
                    vSpace = verticalSpacing
                    childViewHSpace = child.measuredWidth + mlp.leftMargin + mlp.rightMargin
                    childViewVSpace = (child.measuredHeight + mlp.topMargin + mlp.bottomMargin) + vSpace
                    line++
                    hSpace = 0
                    currentLineHeight = childViewVSpace
                    // After any wrap, the reported width is the full available width.
                    isCompleted = false
                }

                // Save layout coordinate system
                val l = hSpace + currentWidth + mlp.leftMargin
                // Example: the first item at padding 10 with width 80 and no margins gets l = 10
                // and t = 10; the cursor then moves to 90, so r = 90.
                val t = vSpace + currentHeight + mlp.topMargin
                currentWidth += childViewHSpace
                val r = currentWidth - mlp.rightMargin
                val b = childViewVSpace + currentHeight - mlp.bottomMargin
                val rect = Rect(l, t, r, b)
                childRects.add(rect)
            }

            // Collapsed: the toggle is shown only when the row limit cut items off. Expanded: it
            // is shown when there are more rows than collapseRowCount, for example 3 rows with a
            // limit of 2.
            if (!mAdapter.expanded) {
                expanded = childRects.size <= minOf(maxItemCount, lastIndex) && reachedMaxLine
            } else {
                expanded = line > collapseRowCount
            }

            val expandView = getExpandView()
            if (expanded && expandView != null) {
                val ew = expandView.measuredWidth
                val eh = expandView.measuredHeight
                // Checks whether the toggle fits after the last item on the current row.
                if (currentWidth + ew + horizontalSpacing + paddingRight > measuredWidth) {
                    // 需要新增一行
                    if (line >= maxLine) {
                        // At the row limit, the last placed item loses its rect and the toggle
                        // takes its top-left corner, so that item is not laid out.
                        val lastRect = if (childRects.isNotEmpty()) {
                            childRects.removeAt(childRects.lastIndex)
                        } else {
                            null
                        }
                        lastRect?.run {
                            expandRect = Rect(left, top, left + ew, top + eh)
                        }
                        DynamoLog.debug(
                            TAG,
                            "selfMeasure end maxLine replace last item to expandButton rect: $expandRect"
                        )
                    } else {
                        // Below the limit, the last item moves in place to the start of a new row,
                        // with the toggle to its right. Example: (200, 50, 280, 80), with spacing
                        // of 8 and paddingLeft of 10, becomes (10, 88, 90, 118), and the toggle
                        // starts at x 98.
                        val lastRect = childRects.lastOrNull()
                        lastRect?.run {
                            val childViewWidth = right - left
                            val childViewHeight = bottom - top
                            left = paddingLeft
                            top = bottom + verticalSpacing
                            right = childViewWidth + paddingLeft
                            bottom += verticalSpacing + childViewHeight
                            val l = right + horizontalSpacing
                            val t = top
                            val r = l + ew
                            val b = t + eh
                            expandRect = Rect(l, t, r, b)
                            DynamoLog.debug(
                                TAG,
                                "selfMeasure end nextLine move last item and expandButton rect: $expandRect"
                            )
                            currentHeight += max(childViewHeight, eh) + verticalSpacing
                            isCompleted = false
                        }
                    }
                } else {
                    // The toggle fits inline; vertical spacing is added unless it is on the first
                    // row, and the cursor moves to its right edge.
                    val l = currentWidth + horizontalSpacing
                    val t = if (currentHeight == paddingTop) currentHeight else currentHeight + verticalSpacing
                    val r = l + ew
                    val b = t + eh
                    expandRect = Rect(l, t, r, b)
                    currentWidth = r
                    DynamoLog.debug(TAG, "selfMeasure end inLine expandButton rect: $expandRect")
                }
            }

            // Width is the full available width once any row wrapped; otherwise it is the content
            // width plus right padding.
            selfMeasureWidth = if (!isCompleted) measuredWidth else currentWidth + paddingRight
            // Height is the top of the last row plus that row's height plus bottom padding.
            selfMeasureHeight = currentHeight + currentLineHeight + paddingBottom
        }
        selfMeasureSize = intArrayOf(selfMeasureWidth, selfMeasureHeight)
        DynamoLog.debug(TAG, "[onMeasure] selfMeasure width: $selfMeasureWidth, height: $selfMeasureHeight")

        // Take the modes of width and height into account
        val widthSize = when (widthSpecModel) {
            MeasureSpec.AT_MOST -> selfMeasureWidth
            MeasureSpec.EXACTLY -> measuredWidth
            else -> 0
        }

        val heightSize = when (heightSpecModel) {
            // UNSPECIFIED also takes the content height.
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> selfMeasureHeight
            MeasureSpec.EXACTLY -> measuredHeight
            else -> 0
        }
        // A running animation overrides the measured height as long as animatedHeight is
        // non-negative.
        val heightSize2 = if (animating && animatedHeight >= 0) {
            animatedHeight
        } else {
            heightSize
        }
        if (heightSize2 >= 0) {
            animatedHeight = heightSize2
        }
        DynamoLog.debug(
            TAG,
            "[onMeasure] result measuredWidth: $widthSize, measuredHeight: $heightSize2, animating: $animating, animatedHeight: $animatedHeight"
        )
        setMeasuredDimension(widthSize, heightSize2)
    }

    fun setCollapseRowCount(collapseRowCount: Int) {
        // Read by the next onMeasure; nothing here triggers a new layout.
        this.collapseRowCount = collapseRowCount
    }

    fun setMaxItemCount(maxItemCount: Int) {
        this.maxItemCount = maxItemCount
    }

    abstract class Adapter<VH : ViewHolder?> {
        var changeListener: OnChangeListener? = null
        fun setOnChangeListener(listener: OnChangeListener) {
            changeListener = listener
        }
    }

    private fun getExpandView(): View? {
        // getChildAt gives null for an index out of range, for example index 0 after the history
        // has been emptied.
        return getChildAt(expandViewIndex)
    }

    abstract class ViewHolder(val itemView: View)

    /**
     * An adapter of this layout: it tells the layout through changeListener when its data changed,
     * and the layout then rebuilds its children.
     */
    abstract class HistoryAdapterBase<VH : ViewHolder> {
        var changeListener: OnChangeListener? = null

        fun setOnChangeListener(listener: OnChangeListener?) {
            changeListener = listener
        }
    }

    /**
     * Fired on the adapter side, for example by ItemClickListener, to make the layout rebuild its
     * children.
     */
    interface OnChangeListener {
        fun onChange()
    }
}
