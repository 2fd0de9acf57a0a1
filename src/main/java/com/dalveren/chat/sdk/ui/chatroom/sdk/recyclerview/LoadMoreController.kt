/*
 * Watches the chat list's scrolling and asks a listener to load more items when the user drags or
 * flings near either end. It installs header and footer factories on the adapter, which inflate
 * load-more views into headerViews and footerViews. onScrolled reveals those views while a side is
 * enabled and collapses them while it is disabled. A side fires its callback only when all its
 * views are visible, it is enabled and it is not already triggered. Every scroll event is then
 * passed to an optional delegate.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.chat.sdk.ui.common.ChatRecyclerView

class LoadMoreController(
    val recyclerView: ChatRecyclerView,
    adapter: ItemListAdapter<*>,
) : RecyclerView.OnScrollListener() {
    val headerViews = arrayListOf<View>()
    val footerViews = arrayListOf<View>()
    /**
     * Last state reported to onScrollStateChanged; scroll callbacks that arrive while idle never
     * reveal views or trigger loads.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    /**
     * Plain flags; disabling a side takes effect only when a later drag or fling reaches that
     * side's zone, where its views are collapsed.
     */
    var headerEnabled = false
        set(value) {
            field = value
        }
    var footerEnabled = false
        set(value) {
            field = value
        }
    /**
     * Set to true here and cleared by the presenter once that side's load has finished, so each
     * load callback fires at most once per pending load.
     */
    var headerTriggered = false
    var footerTriggered = false
    var delegate: RecyclerView.OnScrollListener? = null
    var listener: LoadMoreListener? = null

    init {
        // Each factory appends every view it inflates to the matching list, so the lists hold all
        // load-more views created for this adapter.
        adapter.headerFactory = HeaderViewFactory(this)
        adapter.footerFactory = FooterViewFactory(this)

        hideAll(footerViews)
        hideAll(headerViews)

        recyclerView.addOnScrollListener(this)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        scrollState = newState
        delegate?.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager
        if (manager is LinearLayoutManager) {
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                val first = manager.findFirstCompletelyVisibleItemPosition()
                val last = manager.findLastCompletelyVisibleItemPosition()

                // The header side is checked only when at least two positions lie past the last
                // fully visible one; for example, itemCount 20 with last 18 gives 2 > 1. A last of
                // -1 also passes for any non-empty list.
                if (manager.itemCount - last > 1) {
                    if (headerEnabled) {

                        // Reveal any hidden header views
                        headerViews.forEach {
                            if (it.visibility != View.VISIBLE) {
                                if (it.layoutParams == null) {
                                    it.layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                } else {
                                    // A view collapsed by hideView has height 1, so restoring
                                    // WRAP_CONTENT lets it measure its full content again.
                                    it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                                it.visibility = View.VISIBLE
                            }
                        }
                    }

                    // The header load fires only once the first fully visible item (the first
                    // visible one when none fits fully) is within positions 0 to 5, and only after
                    // every header is visible.
                    if ((if (first >= 0) first else manager.findFirstVisibleItemPosition()) in 0..5) {
                        if (headerViews.allVisible() && headerEnabled && !headerTriggered) {
                            headerTriggered = true
                            listener?.onLoadHeader()
                        } else if (!headerEnabled) {
                            // With loading disabled, reaching the top zone collapses every header
                            // to a gone view of height 1.
                            hideAll(headerViews)
                        }
                    }
                }

                // The footer side is skipped while the very first item is fully visible; a first
                // of -1, when no item fits fully, still passes.
                if (first != 0) {
                    if (footerEnabled) {

                        // Reveal any hidden footer views
                        footerViews.forEach {
                            if (it.visibility != View.VISIBLE) {
                                if (it.layoutParams == null) {
                                    it.layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                } else {
                                    it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                                it.visibility = View.VISIBLE
                            }
                        }
                    }

                    // This fires within six positions of the end; for example, itemCount 50 with
                    // last 46 gives 4 <= 6. A last of -1 gives itemCount + 1, which passes only
                    // for lists of at most five items.
                    if (manager.itemCount - last <= 6) {
                        if (footerViews.allVisible() && footerEnabled && !footerTriggered) {
                            footerTriggered = true
                            listener?.onLoadFooter()
                        } else if (!footerEnabled) {
                            hideAll(footerViews)
                        }
                    }
                }
            }
        }

        // The delegate receives every event after this handling, including events from managers
        // that are not linear.
        delegate?.onScrolled(recyclerView, dx, dy)
    }

    interface LoadMoreListener {
        fun onLoadHeader()
        fun onLoadFooter()
    }

    companion object {
        /**
         * Collapses a view by setting GONE and a height of 1, creating params of MATCH_PARENT
         * width if none are set; the reveal code in onScrolled undoes the height.
         */
        fun hideView(view: View) {
            if (view.layoutParams == null) {
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                )
            } else {
                view.layoutParams.height = 1
            }
            view.visibility = View.GONE
        }

        /**
         * This is true for an empty list, so a side whose factory has not yet inflated any view
         * can still fire its load.
         */
        private fun ArrayList<View>.allVisible(): Boolean {
            return all { it.visibility == View.VISIBLE }
        }

        private fun hideAll(list: List<View>) {
            list.forEach { hideView(it) }
        }
    }
}
