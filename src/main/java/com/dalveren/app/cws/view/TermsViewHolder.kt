/*
 * Renders a terms line whose linked phrases are wrapped in start and end marker characters. A
 * companion factory inflates the layout and fails fast when the text view is missing. Each status
 * callback calls bindTerms, which removes the markers, colours each wrapped phrase and attaches a
 * LinkSpan paired by position with the item's links. When the item has no terms, the text view is
 * hidden.
 */
package com.dalveren.app.cws.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.cws.model.CwsItem
import com.dalveren.app.cws.view.base.BindingViewHolder
import com.dalveren.app.cws.view.base.StatusListener
import com.dalveren.app.databinding.TextItemBinding
import util.ViewFinder

public class TermsViewHolder(@JvmField val context: Context, dataBinding: ViewGroup) :
    BindingViewHolder<TextItemBinding>(inflateTermsBinding(dataBinding)),
    StatusListener<CwsItem> {
    companion object {
        /**
         * The root is inflated without attaching, because the RecyclerView adds it later, and is
         * cast to ConstraintLayout, so the layout root must be one.
         */
        private fun inflateTermsBinding(parent: ViewGroup): TextItemBinding {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.cws_item_layout_native_terms, parent, false)
            val layout = root as ConstraintLayout
            val termsText = ViewFinder.findViewInGroup(R.id.tv_terms, root) as TextView?
            if (termsText == null) {
                val resourceName = root.resources.getResourceName(R.id.tv_terms)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return TextItemBinding(layout, termsText)
        }
    }

    /**
     * Pending, error and loading all render the same terms.
     */
    override fun onStatusPending(data: CwsItem) {
        bindTerms(data as CwsItem.TermsItem)
    }

    override fun onStatusError(data: CwsItem) {
        bindTerms(data as CwsItem.TermsItem)
    }

    override fun onStatusLoading(data: CwsItem) {
        bindTerms(data as CwsItem.TermsItem)
    }

     /**
      * Requires checkboxText to be non-null whenever terms exist; checkboxTextLinks must be
      * non-null and at least as long as the number of wrapped phrases.
      */
     fun bindTerms(d: CwsItem.TermsItem) {
        d.terms?.let { ci ->
            // 开始的tag
            val startTag: Char = d.startChar

            // 结束的tag
            val endTag: Char = d.endChar


            val binded = binding
            // 标题
            val tv: TextView = binded.titleText
            // 完整的标题
            val text = ci.checkboxText!!

            // 点击高亮部分的链接
            val links = ci.checkboxTextLinks

            // 链接文字
            val urlTexts = mutableListOf<String>()

            // 标题（去掉标签）
            val titleBuilder = StringBuilder()
            var linkStart = -1
            // Marker characters are dropped from the title while the text between each start and
            // end is collected. With markers '[' and ']', "Agree [Terms] and [Privacy]" gives the
            // title "Agree Terms and Privacy" and the phrases Terms and Privacy.
            text.forEachIndexed { index, it ->
                if (it == startTag) {
                    linkStart = index
                } else if (it == endTag) {
                    urlTexts += text.substring(linkStart + 1, index)
                } else {
                    titleBuilder.append(it)
                }
            }

            val title = titleBuilder.toString()
            val spanned = SpannableString(title)
            var start = 0
            // Each search starts where the previous phrase ended, so repeated words bind in order.
            // In the example, Terms is found at 6 (start becomes 11) and Privacy at 16. A phrase
            // that is not found is skipped, yet its index still uses up links[i].
            for (i in urlTexts.indices) {
                val linkTextStart = title.indexOf(urlTexts[i], start)
                if (linkTextStart < 0) {
                    continue
                }

                start = linkTextStart + urlTexts[i].length
                val foregroundColorSpan = ForegroundColorSpan(o0.j(R.color.text_link))
                spanned.setSpan(
                    foregroundColorSpan,
                    linkTextStart,
                    start,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // The i-th phrase always takes links[i], keeping link order equal to marker order.
                val urlSpan = LinkSpan(this@TermsViewHolder, links!![i])
                spanned.setSpan(urlSpan, linkTextStart, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            }
            tv.text = spanned
            // 禁用保存
            tv.isSaveEnabled = false
            // LinkMovementMethod delivers taps to the clickable spans in the text, and a
            // transparent highlight hides the press highlight.
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.setHighlightColor(Color.TRANSPARENT)
            binded.titleText.visibility = View.VISIBLE

        } ?: run {
            // With no terms, the view is hidden rather than left with stale text.
            binding.titleText.visibility = View.GONE
        }
    }

    override fun setCurrentStatus(i: Int) {
    }
}
