package com.dalveren.plugins.chat.common.ui.popupmenu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.cardview.widget.CardView

import com.beeasy.toppay.R
import com.dalveren.plugins.chat.databinding.ChatFrameBinding

import util.ViewFinder

/**
 * Pop up menu built from a list of menu items
 *
 * @param context used for creating the menu
 * @param menuItems menu options
 * @param alignment horizontal alignment of the menu
 * @param offset menu offset
 */
@SuppressLint("ClickableViewAccessibility")
internal class PopupMenu(
    val context: Context,
    val menuItems: List<PopupMenuItem>,
    val alignment: Alignment,
    val offset: Int
) {
    enum class Alignment {
        LEFT,
        RIGHT
    }

    data class Quadruple(
        val first: Int,
        val second: Int,
        val third: Int,
        val fourth: Int
    )

    data class PopupMenuItem(
        val key: String,
        val text: CharSequence?,
        val icon: Drawable?,
        val tintColor: Int?
    )

    interface OnPopupMenuItemClickListener {
        fun onPopupMenuItemClick(key: String)
    }

    @JvmField
    internal val window: PopupWindow

    var listener: OnPopupMenuItemClickListener? = null
    val itemViews = mutableMapOf<String, PopupMenuItemView>()
    /**
     * Each pair holds a View and its scroll listener; DismissListener casts them back and detaches
     * each on dismiss.
     */
    val scrollListeners = ArrayList<Pair<*, *>>()

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.chat_popup_menu_layout, null, false)

        // Report the id of the first child view that could not be found
        var missingViewId = R.id.container
        // Same lookup order as the item view: missingViewId names the first view not found.
        val container = ViewFinder.findViewInGroup(R.id.container, rootView) as LinearLayout?
        var cardView: CardView? = null
        if (container != null) {
            missingViewId = R.id.popup_menu_card_view
            cardView = ViewFinder.findViewInGroup(R.id.popup_menu_card_view, rootView) as CardView?
        }
        if (container == null || cardView == null) {
            throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(missingViewId)
            )
        }

        val binding = ChatFrameBinding(rootView as FrameLayout, container)

        window = PopupWindow(context).apply {
            contentView = binding.root
            // The window does not take focus, so input stays with the window beneath it.
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(null)
            animationStyle = android.R.style.Animation_Dialog
            // The keyboard stays visible and the layout is not resized while the menu shows.
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        }

        // A press outside the root's visible area closes the menu.
        binding.root.setOnTouchListener(DismissOnTouchListener(binding.rootView, this))

        menuItems.forEachIndexed { index, item ->
            val view = PopupMenuItemView(context)
            view.bind(item)
            // Every item but the last gets the divider background; with three items, indices 0 and
            // 1 do.
            view.setDividerVisibility(index < menuItems.size - 1)
            view.setOnClickListener(MenuItemClickListener(this, item))
            binding.container.addView(
                view,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    context.resources.getDimension(R.dimen.chat_popup_menu_item_height).toInt()
                )
            )
            // A duplicate key keeps only the later view in the map, though both are added to the
            // container.
            itemViews[item.key] = view
        }

        window.setOnDismissListener(DismissListener(this))
    }

    /**
     * Shows the menu below [anchor], at its left or right edge by [alignment] and moved inwards by
     * [offset] px. It goes above the anchor when it would pass the bottom of the area: the
     * source's view for a BoundingView, the screen for Empty.
     */
    fun showWithSource(anchor: View, source: ViewSource) {
        val content = window.contentView
        content.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val menuWidth = content.measuredWidth
        val menuHeight = content.measuredHeight
        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        val bottom = when (source) {
            is ViewSource.BoundingView -> {
                val boundLocation = IntArray(2)
                source.view.getLocationOnScreen(boundLocation)
                boundLocation[1] + source.view.height
            }
            ViewSource.Empty -> context.resources.displayMetrics.heightPixels
        }
        val x = if (alignment == Alignment.LEFT) {
            anchorLocation[0] + offset
        } else {
            anchorLocation[0] + anchor.width - menuWidth - offset
        }
        var y = anchorLocation[1] + anchor.height
        if (y + menuHeight > bottom) {
            y = anchorLocation[1] - menuHeight
        }
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
        // A scroll under the anchor closes the menu; DismissListener detaches the listener.
        val treeObserver = anchor.viewTreeObserver
        val scrollListener = PopupScrollListener(this, treeObserver)
        treeObserver.addOnScrollChangedListener(scrollListener)
        scrollListeners.add(anchor to scrollListener)
    }
}
