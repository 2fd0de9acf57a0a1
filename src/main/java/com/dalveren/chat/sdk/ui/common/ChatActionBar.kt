/*
 * Horizontal toolbar, hosted in a BaseContentActivity, with a home button, a title or search area
 * and a row of action buttons. addAction ignores an action whose key is already present. Otherwise
 * it puts the new action first and rebuilds the whole row from the list. Each action becomes an
 * icon button, a text label or a menu button, wrapped with a badge in a FrameLayout tagged with
 * the action key. Clicks report the action key to actionClickListener. Menu item picks travel
 * through ActionDropDown and DropDownItemForwarder to dropDownItemClickListener. Title or search
 * visibility changes only when expanded is set and updateSearchState is then called.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.beeasy.toppay.R
import com.dalveren.chat.sdk.databinding.ChatSdkActionBarLayoutBinding
import com.dalveren.chat.sdk.ui.base.BaseContentActivity
import com.dalveren.design.tokens.TypographyToken
import com.dalveren.design.tokens.extension.applyTypography
import com.dalveren.sz.picuploadsdk.Logger2

class ChatActionBar(context: BaseContentActivity<*>) : LinearLayout(context) {

    interface ActionClickListener {
        fun onActionClick(actionKey: String)
    }

    interface DropDownItemClickListener {
        fun onDropDownItemClick(actionKey: String, itemKey: String)
    }

    /**
     * The key identifies an action everywhere: addAction uses it to drop duplicates, click
     * callbacks report it, and the action's container is tagged with it.
     */
    sealed class Action {
        abstract val key: String

        /**
         * Every Icon built without a key gets the same default key, so addAction ignores a second
         * default-keyed Icon.
         */
        data class Icon(
            override val key: String = "CHAT_SDK_CALL",
            @DrawableRes
            val drawableRes: Int? = null,
            val drawable: Drawable? = null
        ) : Action()

        data class Text(
            override val key: String,
            val label: String
        ) : Action()

        /**
         * Without an explicit key or icon, the menu action uses the default more key and the
         * chat_sdk_ic_more drawable.
         */
        data class DropDown(
            override val key: String = "CHAT_SDK_MORE",
            @DrawableRes
            val drawableRes: Int = R.drawable.chat_sdk_ic_more,
            val dropDownItemList: ArrayList<ActionDropDown.DropDownItem>,
        ) : Action()
    }

    val binding: ChatSdkActionBarLayoutBinding =
        ChatSdkActionBarLayoutBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Newest action first. addAction replaces this list with a new one. Assigning it directly does
     * not rebuild any views.
     */
    var actions: List<Action> = emptyList()
    var actionClickListener: ActionClickListener? = null
    var dropDownItemClickListener: DropDownItemClickListener? = null
    var homeClickListener: ((View) -> Unit)? = null
    /**
     * Only updateSearchState reads this, so changing it alone leaves the views as they are.
     */
    var expanded = false

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            0
        )
        setBackgroundColor(DEFAULT_FLAG)
        orientation = HORIZONTAL

        // The listener is looked up at click time, so one assigned after construction still
        // receives clicks.
        binding.homeBtn.setOnClickListener {
            homeClickListener?.invoke(it)
        }
    }

    /**
     * Adding A and then B gives actions [B, A], so B's container is the first child of
     * actionContainer. Every rebuild recreates all buttons, popups and badges. Each badge
     * therefore starts again at zero.
     */
    fun addAction(action: Action) {
        if (actions.none { it.key == action.key }) {
            actions = mutableListOf<Action>(action).apply {
                addAll(actions)
            }.toList()

            // Clears the previous containers before re-adding one per action; without this,
            // earlier actions would appear twice.
            binding.actionContainer.removeAllViews()

            actions.forEach {
                val view = when (it) {
                    is Action.Icon -> {
                        ImageButton(context).apply {
                            setBackgroundResource(R.drawable.chat_sdk_action_bar_button_background)
                            // The lambda captures this action, so each button reports its own key.
                            setOnClickListener { _ ->
                                actionClickListener?.onActionClick(it.key)
                            }
                            // The size is 44 by 56 dp, converted at system density; at density 2.0
                            // that is 88 by 112 px.
                            layoutParams = ViewGroup.LayoutParams(
                                44f.dp().toInt(),
                                56f.dp().toInt(),
                            )
                        }
                    }

                    is Action.Text -> {
                        TextView(context).apply {
                            setPadding(10f.dp().toInt(), 0, 10f.dp().toInt(), 0)
                            setTextColor(ContextCompat.getColor(context, R.color.primary))
                            gravity = Gravity.CENTER_VERTICAL
                            applyTypography(TypographyToken.Large)
                            setOnClickListener { _ ->
                                actionClickListener?.onActionClick(it.key)
                            }
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                56f.dp().toInt()
                            )
                        }
                    }

                    is Action.DropDown -> {
                        // A fresh popup is built on each rebuild. Its listener reports the chosen
                        // item key together with this action's key.
                        val popupMenu = ActionDropDown(context, it.dropDownItemList)
                        popupMenu.itemListener = DropDownItemForwarder(this, it)
                        ImageButton(context).apply {
                            setBackgroundResource(R.drawable.chat_sdk_action_bar_button_background)
                            setImageResource(it.drawableRes)
                            // The popup is anchored to the button that was clicked.
                            setOnClickListener { anchor -> popupMenu.show(anchor) }
                            layoutParams = ViewGroup.LayoutParams(
                                44f.dp().toInt(),
                                56f.dp().toInt(),
                            )
                        }
                    }
                }

                // The tag lets findViewWithTag pick the action view out of its container later on.
                view.tag = ACTION_VIEW_TAG

                val container = FrameLayout(context).apply {
                    // Tagging the container with the action key lets code find an action's
                    // container by key.
                    tag = it.key
                    setBackgroundResource(R.drawable.chat_sdk_action_bar_button_background)
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                }

                // The badge is layered over the top-end corner of the action view: 10 dp down and
                // 4 dp in from the right.
                val badge = BadgeView2(context).apply {
                    applyFilledStyle()
                    tag = BADGE_VIEW_TAG
                    layoutParams = FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                    ).apply {
                        gravity = Gravity.TOP or Gravity.END
                        topMargin = 10f.dp().toInt()
                        rightMargin = 4f.dp().toInt()
                    }
                }

                container.addView(view)
                container.addView(badge)

                // Finds the action view added above so its label or image can be filled in from
                // the action's data.
                val actionView = container.findViewWithTag<View>(ACTION_VIEW_TAG)
                actionView?.let { view ->
                    if(it is Action.Icon){
                        val imageView = view as ImageButton
                        // An explicit drawable wins over drawableRes; it is set unless the button
                        // already shows it. With neither, the button shows no image.
                        it.drawable?.let { drawable ->
                            if (!Logger2.isSameDrawable(drawable, imageView)) imageView.setImageDrawable(drawable)
                        } ?:kotlin.run {
                            it.drawableRes?.let { drawableRes ->
                                imageView.setImageResource(drawableRes)
                            }
                        }
                    } else if (it is Action.Text){
                        val textView = view as TextView
                        textView.text = it.label
                    } else if (it is Action.DropDown) {
                        view as ImageButton
                    }
                }

                // Each rebuilt badge starts at zero.
                container.findViewWithTag<BadgeView2?>(BADGE_VIEW_TAG)?.setNumber(0)

                binding.actionContainer.addView(container)
            }

            // The trailing space is 2 dp when the row holds actions and 12 dp when it is empty.
            binding.trailingSpace.layoutParams.width =
                when (binding.actionContainer.childCount > 0) {
                    true -> 2f.dp().toInt()
                    false -> 12f.dp().toInt()
                }
        }
    }

    fun setTitle(title: String?) {
        // Null, empty or blank titles hide the text view; the text is still assigned either way.
        binding.titleText.isVisible = !title.isNullOrBlank()
        binding.titleText.text = title
    }

    fun setSearchPlaceholder(placeHolder: String) {
        binding.searchView.setPlaceHolder(placeHolder)
    }

    fun updateSearchState() {
        // The title box and the search view are shown one at a time, chosen by expanded.
        binding.titleBox.isVisible = !expanded
        binding.searchView.isVisible = expanded
    }

    val searchView get() = binding.searchView

    val titleContainer get() = binding.titleContainer

    val titleHeadingContainer get() = binding.titleHeadingContainer

    val titleText get() = binding.titleText

    val titleTextContainer get() = binding.titleTextContainer

    /**
     * Same effect as assigning homeClickListener directly.
     */
    fun setOnClickHomeButton(listener : (View) -> Unit) {
        this.homeClickListener = listener
    }

    companion object {
        /**
         * Used as the bar's initial background, so the bar is transparent until something sets
         * another color.
         */
        const val DEFAULT_FLAG = Color.TRANSPARENT
        private const val ACTION_VIEW_TAG = "ACTION_VIEW_TAG"
        private const val BADGE_VIEW_TAG = "BADGE_VIEW_TAG"

        // Converts a dp value to pixels using the system display density.
        private fun Float.dp() =
            this.times(Resources.getSystem().displayMetrics.density)

        /** Float.dp() for callers outside the bar. */
        @JvmStatic
        fun dpToPx(dp: Float): Float = dp.dp()
    }
}
