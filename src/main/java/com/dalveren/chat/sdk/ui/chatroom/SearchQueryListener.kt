/*
 * A submitted query starts a message search in the presenter's scope once it is long enough. The
 * minimum is one character if any code point lies in a CJK-related Unicode block, and three
 * otherwise. Shorter queries only call ConfigUtils.sendEvent, and only while the presenter still
 * has a view. Text changes before submission are ignored.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.dalveren.chat.sdk.ui.common.ChatSearchView
import com.dalveren.szconfigurationcenter.ConfigUtils
import kotlinx.coroutines.launch

class SearchQueryListener(
    private val view: ChatRoomView
) : ChatSearchView.SearchTextListener {

    override fun onTextChanged2(query: String) = Unit

    override fun onSearchSubmitted(query: String) {
        val presenter = view.mPresenter
        // CJK queries need only one character, others at least three
        val minLength = if (query.containChineseCharacter()) 1 else 3
        // Length counts UTF-16 chars: "ab" is 2 < 3 and takes the short branch, while one
        // ideograph is 1 >= 1 and starts a search.
        if (query.length < minLength) {
            if (presenter.view != null) {
                ConfigUtils.sendEvent("")
            }
        } else {
            presenter.scope.launch { SearchMessage(presenter, query).invoke() }
        }
    }
}

private fun String.containChineseCharacter(): Boolean {
    var offset = 0
    // Steps by code point, so a supplementary character such as an extension B ideograph is
    // checked once instead of as two surrogates.
    while (offset < length) {
        val codePoint = Character.codePointAt(this, offset)
        val block = Character.UnicodeBlock.of(codePoint)
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
            block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
            block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
            block == Character.UnicodeBlock.CJK_COMPATIBILITY ||
            block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS ||
            block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
            block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT ||
            block == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT ||
            block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
            block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS ||
            block == Character.UnicodeBlock.KANGXI_RADICALS ||
            block == Character.UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS
        ) {
            return true
        }
        offset += Character.charCount(codePoint)
    }
    return false
}
