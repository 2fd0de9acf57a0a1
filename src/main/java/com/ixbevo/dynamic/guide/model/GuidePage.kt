package com.ixbevo.dynamic.guide.model

import android.text.SpannableStringBuilder
import com.ixbevo.dynamic.guide.highlight.Highlight
import com.tencent.mmkv.MMKV

/**
 * Represents a single page in a dynamic guide flow.
 *
 * Each page combines a [Highlight] definition with a [BubbleGuide] for the
 * visual tooltip content. Use [GuidePage.Builder] to construct instances fluently.
 *
 * Usage:
 * ```
 * val page = GuidePage.Builder()
 *     .setHighlight(highlight)
 *     .setContent(richText, "Next", "Done")
 *     .build()
 * ```
 */
class GuidePage internal constructor(
    internal val highlight: Highlight,
    internal val bubbleGuide: BubbleGuide,
) {
    /**
     * Optional tag for identifying guide pages.
     */
    internal var tag: String? = null

    /**
     * Whether dismissal is allowed for this page (set to false by [Builder]).
     */
    internal var cancelable: Boolean = false

    /**
     * Cache key used to persist whether this guide page has been shown previously.
     */
    var cacheKey: String = ""

    /**
     * Reads flags from the prefs store in the companion object. Keys are prefixed with
     * "guide_page_", and a null key is always reported as not shown.
     */
    object GuideShownChecker {
        /**
         * Checks whether a guide page with the given [key] has already been shown.
         * @param key The unique key identifying this guide page.
         * @return `true` if this page has been shown before.
         */
        @JvmStatic
        fun isShown(key: String?): Boolean = key != null && prefs.getBoolean("guide_page_$key", false)
    }

    /**
     * DSL builder for constructing a [GuidePage] with validation.
     *
     * At minimum, provide a [Highlight] and call [setContent] before calling [build].
     */
    class Builder() {
        /**
         * Internal, so code in this module can read the key straight from the builder.
         */
        internal var cacheKey: String = ""
        private var highlight: Highlight? = null
        private var bubbleGuide: BubbleGuide? = null
        private var tag: String? = null

        /**
         * Sets an optional cache key for lookup and persistence.
         *
         * @param cacheKey Unique key for this guide page.
         */
        fun cacheKey(cacheKey: String): Builder {
            this.cacheKey = cacheKey
            return this
        }

        /**
         * Sets the highlight spotlight configuration for this guide page.
         * @param highlight The [Highlight] describing the target element to spotlight.
         */
        fun setHighlight(highlight: Highlight): Builder = apply {
            this.highlight = highlight
        }

        /**
         * Sets the tag for this guide page.
         * @param tag Identifier string for this page.
         */
        fun setTag(tag: String): Builder = apply {
            this.tag = tag
        }

        /**
         * Sets the tooltip bubble content for this guide page.
         *
         * @param text Rich text (supports bold/colored via SpannableStringBuilder) displayed in the bubble.
         * @param buttonText Label for the "Next" button.
         * @param endText Optional distinct label for the final step's button (falls back to [buttonText] if blank).
         */
        fun setContent(text: SpannableStringBuilder, buttonText: String, endText: String): Builder = apply {
            // Each call replaces the BubbleGuide, so style, feature name, margin and clicked go
            // back to BubbleGuide's defaults.
            this.bubbleGuide = BubbleGuide().apply {
                this.text = text
                this.buttonText = buttonText
                this.endText = endText
            }
        }

        /**
         * Validates and builds the [GuidePage].
         *
         * @throws IllegalArgumentException if [highlight] or [bubbleGuide] is not set.
         */
        fun build(): GuidePage {
            // These checks give specific messages. requireNotNull below only re-reads the mutable
            // properties as non-null.
            if (highlight == null) throw IllegalArgumentException("HighLight must not be null")
            if (bubbleGuide == null) throw IllegalArgumentException("BubbleGuide must not be null")
            return GuidePage(requireNotNull(highlight), requireNotNull(bubbleGuide)).apply {
                // Pages built here are never cancelable.
                cancelable = false
                tag = this@Builder.tag
                this.cacheKey = this@Builder.cacheKey
            }
        }
    }

    companion object {
        /**
         * Opened lazily on the first isShown call, so building pages never touches storage.
         */
        val prefs by lazy { MMKV.mmkvWithID("guide_page_prefs") }
    }
}
