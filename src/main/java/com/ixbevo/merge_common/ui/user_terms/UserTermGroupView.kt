/*
 * Terms row that shows an optional checkbox and agreement text built from a config. Inflating the
 * view records the initial status of the term group in UserTermsHelper: 2 when a visible checkbox
 * starts unchecked, otherwise 1. Bracketed parts of the text become coloured links, and each one
 * opens the URL at the same position in the link list. The click and check listeners are stored
 * here for those spans and handlers to read.
 */
package com.ixbevo.merge_common.ui.user_terms

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.renreren.login.v2.ui.activity.CheckedChangeListener
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.ui.component.selection.PCheckBox
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal

class UserTermGroupView : LinearLayout {

    constructor(context: Context, config: UserTermGroupLocal?) : super(context) {
        // A null config leaves the view empty, with nothing inflated and no status saved.
        config?.let {
            LayoutInflater.from(context).inflate(R.layout.layout_user_term_group, this)
            val checkbox: PCheckBox = findViewById(R.id.checkbox)
            checkbox.visibility = if (it.showCheckbox) VISIBLE else View.GONE
            checkbox.isChecked = it.defaultChecked
            // status 2: shown but not checked, status 1: accepted
            if (!checkbox.isChecked && checkbox.visibility != View.GONE) {
                UserTermsHelper.saveTermStatus(
                    it.groupId,
                    2,
                    it.latestVersion
                )
            } else {
                UserTermsHelper.saveTermStatus(
                    it.groupId,
                    1,
                    it.latestVersion
                )
            }
            checkbox.setOnCheckedChangeListener(
                CheckedChangeListener(
                    1,
                    it, this
                )
            )
            val textView: TextView = findViewById(R.id.text)
            // Both lists are force-unwrapped, so a config with text but no links list throws when
            // the first link is styled.
            val links = it.checkboxText
            val linkTexts = it.checkboxTextLinks
            val linkList = ArrayList<String>()
            val simpleLinks = StringBuilder()
            // Splits the text into plain text with the brackets removed plus a list of bracketed
            // phrases, e.g. "Agree [Terms] and [Privacy]" gives "Agree Terms and Privacy" and
            // ["Terms", "Privacy"].
            var open = -1
            for (i in links!!.indices) {
                val c = links[i]
                if (c == '[') {
                    open = i
                } else if (c == ']') {
                    // open is never reset, so this always takes the text after the most recent '['
                    // before this ']'.
                    val linkText = links.substring(open + 1, i)
                    linkList.add(linkText)
                } else {
                    simpleLinks.append(c)
                }
            }
            val spannableLinks = simpleLinks.toString()
            val spannableString = SpannableString(spannableLinks)
            var start = 0
            for (i in linkList.indices) {
                // Searching from the end of the previous match keeps the links in order, e.g.
                // "Terms" found at 6 sets start to 11, so a later "Privacy" is searched from 11.
                val index = spannableLinks.indexOf(linkList[i], start)
                // A phrase that cannot be found is skipped, but its index i still pairs the
                // following phrases with their URLs.
                if (index < 0) continue
                start = index + linkList[i].length
                spannableString.setSpan(
                    ForegroundColorSpan(
                        o0.j(R.color.text_link)
                    ),
                    index,
                    start,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    TermsClickableSpan(this, linkTexts!![i]),
                    index,
                    start,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            textView.text = spannableString
            // Saved state is turned off so a restore cannot replace the built spannable with stale
            // text.
            textView.isSaveEnabled = false
            textView.movementMethod = LinkMovementMethod.getInstance()
            // Removes the tap highlight that LinkMovementMethod would otherwise draw over the
            // link.
            textView.highlightColor = Color.TRANSPARENT
        }
    }

    var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null
        private set

    /**
     * call back for select items
     * @param listener
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }

    /**
     * Read by TermsClickableSpan and called before it navigates.
     */
    var termsClickListener: OnTermsClickListener? = null
        private set

    /**
     * call back for content item click
     * @param listener
     */
    fun setOnTermsClickListener(listener: OnTermsClickListener) {
        termsClickListener = listener
    }

    interface OnTermsClickListener {
        fun onClick()
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
