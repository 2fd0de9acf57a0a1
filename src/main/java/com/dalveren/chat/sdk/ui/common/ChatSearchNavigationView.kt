/*
 * Search result navigator that inflates a two-button toolbar, steps an index through a list of
 * matched ids and reports each step to a listener. The owner fills matches, sets matchCount and
 * searchIndex, then calls updateButtons to enable or disable the arrows. Each click moves the
 * index if a neighbour exists, passes the matched id to onMatchSelected, always calls
 * onNavigationRequested and then refreshes the buttons, so the listener is told of a navigation
 * even when the index did not change.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.databinding.ChatToolbarBinding
import com.dalveren.chat.sdk.ui.util.DelayedEnableClickListener
import com.dalveren.chat.sdk.ui.util.disableButton
import com.dalveren.chat.sdk.ui.util.enableButton
import android.view.View
import androidx.viewbinding.ViewBindings

class ChatSearchNavigationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val binding: ChatToolbarBinding
    /**
     * Zero-based position into matches; the buttons move it only within 0 to matchCount - 1.
     */
    var searchIndex = 1
    val matches: ArrayList<Long> = arrayListOf()
    /**
     * Must not exceed matches.size, because the click handlers index matches with any value below
     * matchCount.
     */
    var matchCount = DEFAULT_VALUE
    var searchNavigationListener: SearchNavigationListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_sdk_chat_search_navigation_layout, this, false)
        addView(view)

        // Each required child is looked up by id, and the first missing one is named in a
        // NullPointerException rather than leaving a null binding field.
        val backButtonAlias = ViewBindings.findChildViewById<View>(view, R.id.imv_go_to_newer) as ImageButton?
        val moreButtonAlias = ViewBindings.findChildViewById<View>(view, R.id.imv_go_to_older) as ImageButton?
        val labelTextAlias = ViewBindings.findChildViewById<View>(view, R.id.tv_matched_result) as AppCompatTextView?
        if (backButtonAlias == null || moreButtonAlias == null || labelTextAlias == null) {
            val missingId = when {
                backButtonAlias == null -> R.id.imv_go_to_newer
                moreButtonAlias == null -> R.id.imv_go_to_older
                else -> R.id.tv_matched_result
            }
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
        }
        binding = ChatToolbarBinding(view as LinearLayout, backButtonAlias, moreButtonAlias, view, labelTextAlias)

        // Example for the older arrow: with matchCount 3 and searchIndex 1, the index becomes 2
        // and matches[2] is selected; a second click leaves it at 2.
        binding.moreButton.setOnClickListener(DelayedEnableClickListener(500, {
            if (searchIndex < matchCount - 1) {
                searchIndex++
                searchNavigationListener?.onMatchSelected(matches[searchIndex])
            }
            searchNavigationListener?.onNavigationRequested()
            updateButtons()
        }, binding.moreButton))

        // Example for the newer arrow: from index 1 the index becomes 0 and matches[0] is
        // selected; at 0 it stays put.
        binding.backButton.setOnClickListener(DelayedEnableClickListener(500, {
            if (searchIndex > 0) {
                searchIndex--
                searchNavigationListener?.onMatchSelected(matches[searchIndex])
            }
            searchNavigationListener?.onNavigationRequested()
            updateButtons()
        }, binding.backButton))
    }

    fun updateButtons() {
        // The branches are checked in order, so a single or empty result disables both arrows even
        // when the index is 0. With 3 matches, index 0 enables only the older arrow, index 2 only
        // the newer one, and index 1 both.
        when {
            matches.size <= 1 -> {
                binding.backButton.disableButton()
                binding.moreButton.disableButton()
            }
            searchIndex <= DEFAULT_VALUE -> {
                binding.backButton.disableButton()
                binding.moreButton.enableButton()
            }
            searchIndex >= matchCount-1 -> {
                binding.backButton.enableButton()
                binding.moreButton.disableButton()
            }
            else -> {
                binding.backButton.enableButton()
                binding.moreButton.enableButton()
            }
        }
        if (matchCount == DEFAULT_VALUE) {
            ChatSdkHelper.enabledBizIds
        } else {
            ChatSdkHelper.enabledBizIds
        }
        binding.labelText.text = ""
    }

    interface SearchNavigationListener {
        fun onMatchSelected(id: Long)
        fun onNavigationRequested()
    }
}
