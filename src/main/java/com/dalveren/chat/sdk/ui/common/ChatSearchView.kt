/*
 * Search bar that inflates an edit field with a close button and keeps the last seen query text.
 * After every edit it notifies each registered SearchTextListener once the text really differs
 * from the stored query, and shows the binding's send button only while the field holds text.
 * Editor actions go to a SearchEditorActionListener built with this view, and the accessors read
 * or replace the field's text directly.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.databinding.ChatInputBinding
import android.view.View
import androidx.viewbinding.ViewBindings

class ChatSearchView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val binding: ChatInputBinding
    /**
     * Last text passed to the listeners; comparing against it keeps a setText with the same value
     * from notifying again.
     */
    var query = ""
    /**
     * Listeners run in the order they were added, all with the same query string.
     */
    val listeners = arrayListOf<SearchTextListener>()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_sdk_action_bar_search_layout, this, false)
        addView(view)

        // Any missing child makes construction fail, naming the first absent id in the order close
        // button, progress bar, search field.
        val closeBtnAlias = ViewBindings.findChildViewById<View>(view, R.id.close_btn) as ImageButton?
        val progressAlias = ViewBindings.findChildViewById<View>(view, R.id.progress) as ProgressBar?
        val searchTextAlias = ViewBindings.findChildViewById<View>(view, R.id.searchText) as SearchTrackingEditText?
        if (closeBtnAlias == null || progressAlias == null || searchTextAlias == null) {
            val missingId =
                when {
                    closeBtnAlias == null -> R.id.close_btn
                    progressAlias == null -> R.id.progress
                    else -> R.id.searchText
                }
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
        }
        binding = ChatInputBinding(view as LinearLayout, closeBtnAlias, searchTextAlias)

        searchTextAlias.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(searchText: Editable?) {
                // A null Editable is skipped entirely, so neither the listeners nor the button
                // visibility change.
                if (searchText != null) {
                    if (query != searchText.toString()) {
                        query = searchText.toString()
                        listeners.forEach {
                            it.onTextChanged2(query)
                        }
                    }
                    // Runs on every edit, even when the query is unchanged, so the button always
                    // follows whether the field is empty.
                    binding.sendButton.visibility = if (searchText.isEmpty()) GONE else VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        searchTextAlias.setOnEditorActionListener(SearchEditorActionListener(this))

        closeBtnAlias.setOnClickListener {
        }
    }

    interface SearchTextListener {
        fun onTextChanged2(text: String)
        fun onSearchSubmitted(text: String)
    }

    fun setPlaceHolder(placeHolder: String) {
        binding.editText.hint = placeHolder
        binding.editText.ellipsize = TextUtils.TruncateAt.END
    }

    fun setText(text: String) {
        // Setting the text fires the watcher above, so listeners hear of the new value if it
        // differs from query.
        binding.editText.setText(text)
        // Puts the cursor after the last character; a null text yields position 0.
        binding.editText.setSelection(binding.editText.text?.length ?: 0)
    }

    fun getEditText(): EditText {
        return binding.editText
    }

    fun getText(): String {
        // A null text is reported as an empty string, so callers never receive null.
        return binding.editText.text?.toString() ?: ""
    }

    fun setTextColor(setTextColor: Int) {
        binding.editText.setTextColor(setTextColor)
    }
}
