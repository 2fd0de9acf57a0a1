/*
 * Renders a system-notice row whose text depends on the message's extra tag. bind first resets the
 * label background. For a known String tag it builds styled text with the textie builder, often
 * starting with addInfoIcon and ending with a link piece that gets its own span formatter, and
 * writes the result into messageLabel. Scam and abusive tags then switch to a warning background.
 * Unknown tags and non-String extras show displayContent as is, and FORMATTED_NOTIFICATION goes
 * through createFormattedText, which turns light markup in the preview into styled spans.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.text.MessageFormatter
import app.text.SpanTextFormatter
import app.text.SpanTextHelper
import app.text.StringFormatter
import com.amulyakhare.textie.c
import com.amulyakhare.textie.d
import com.amulyakhare.textie.f
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps
import com.google.android.play.core.splitinstall.o0
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.databinding.ChatLabelBinding
import com.dalveren.chat.sdk.di.ChatSdkInjector
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable
import com.dalveren.chat.sdk.ui.util.PlaceholderPattern
import java.util.regex.Matcher

class SystemMessageView(context: Context) : FrameLayout(context, null), Bindable<ChatRoomMessage> {
    override fun bind(msg: ChatRoomMessage) {
        // The default background is set at the start of every bind, so a reused view does not keep
        // the warning background from an earlier message.
        messageLabel.setBackgroundResource(R.drawable.chat_sdk_help_system_message_bg)

        // A null or non-String extra skips the tag switch and shows displayContent.
        if (msg.extra is String) {
            when (msg.extra) {
                "BLACK_LIST" -> {
                    // This branch follows the pattern most link branches share: an optional info
                    // icon, a fixed string resource, a single space, then the link string whose
                    // formatter is assigned to linkStyle.c; the built text is written into
                    // messageLabel last.
                    val textie = f(context)
                    addInfoIcon(textie)
                    textie.a(R.string.chat_sdk_label_message_content_violates_t_and_c).a().a.b(
                        " "
                    ).a()
                    val link = textie.a(R.string.chat_sdk_learn_more).b()
                    link.b = o0.j(R.color.complement_blue)
                    val linkStyle = link.a as d.a_2
                    linkStyle.c = LinkSpanFormatter { CommunityRulesLinkSpan() }
                    linkStyle.a()
                    textie.d(messageLabel)
                }
                "SPX_LOGISTICS_CHAT_ENDED" -> {
                    val textie = f(context)
                    textie.a(R.string.chat_sdk_spx_logistics_chat_msg_chat_has_ended).a().a.b(
                        " "
                    ).a()
                    val link = textie.a(R.string.chat_sdk_help_center).b()
                    link.b = o0.j(R.color.complement_blue)
                    val linkStyle = link.a as d.a_2
                    linkStyle.c = androidx.camera.camera2.internal.x()
                    linkStyle.a()
                    textie.d(messageLabel)
                }
                "SPX_LOGISTICS_CHAT_SCAM" -> {
                    val textie = f(context)
                    addInfoIcon(textie)
                    textie.a(R.string.chat_sdk_spx_logistics_chat_scam_hint_text).a().a.b(
                        " "
                    ).a()
                    val link = textie.a(R.string.chat_sdk_learn_more).b()
                    link.b = o0.j(R.color.complement_blue)
                    val linkStyle = link.a as d.a_2
                    linkStyle.c = androidx.camera.core.i()
                    linkStyle.a()
                    textie.d(messageLabel)
                    // The warning background is set after the text, replacing the default that was
                    // set at the top of bind.
                    messageLabel.setBackgroundResource(R.drawable.chat_sdk_help_system_message_warning_bg)
                }
                "FOOD_MERCHANT_CHAT_SCAM" -> {
                    val textie = f(context)
                    addInfoIcon(textie)
                    textie.a(R.string.chat_sdk_food_merchant_chat_scam_hint_text).a().a.b(
                        " "
                    ).a()
                    val link = textie.a(R.string.chat_sdk_learn_more).b()
                    link.b = o0.j(R.color.complement_blue)
                    val linkStyle = link.a as d.a_2
                    linkStyle.c = LinkSpanFormatter { LearnMoreLinkSpan() }
                    linkStyle.a()
                    textie.d(messageLabel)
                    messageLabel.setBackgroundResource(R.drawable.chat_sdk_help_system_message_warning_bg)
                }
                "BUYER_FOOD_DRIVER_CHAT_SCAM" -> {
                    val textie = f(context)
                    addInfoIcon(textie)
                    textie.a(R.string.chat_sdk_buyer_food_driver_chat_scam_hint_text).a().a.b(
                        " "
                    ).a()
                    val link = textie.a(R.string.chat_sdk_learn_more).b()
                    link.b = o0.j(R.color.complement_blue)
                    val linkStyle = link.a as d.a_2
                    linkStyle.c = SpanTextFormatter()
                    linkStyle.a()
                    textie.d(messageLabel)
                    messageLabel.setBackgroundResource(R.drawable.chat_sdk_help_system_message_warning_bg)
                }
                "SPX_COD_PAYMENT_NOTICE" -> {
                    // Plain resource text, with no icon, no link and the default background.
                    messageLabel.setText(R.string.chat_sdk_msg_label_payment_notice)
                }
                "BUYER_FOOD_DRIVER_CHAT_ENDED" -> {
                    val textie = f(context)
                    textie.a(R.string.chat_sdk_driver_chat_msg_chat_has_ended).a().a.b(" ")
                        .a()
                    val link = textie.a(R.string.chat_sdk_help_center).b()
                    link.b = o0.j(R.color.complement_blue)
                    val linkStyle = link.a as d.a_2
                    linkStyle.c = SpanTextHelper()
                    linkStyle.a()
                    textie.d(messageLabel)
                }
                "FOOD_MERCHANT_CHAT_ENDED" -> {
                    val textie = f(context)
                    // The link part is added only when isFoodMerchantChatEnabled returns false or
                    // countryCode equals TH; otherwise only the leading piece is written.
                    val isChatEnabled = ChatSdkHelper.isFoodMerchantChatEnabled()
                    val countryCode = ""
                    textie.b("").a()
                    if (!isChatEnabled || "TH" == countryCode) {
                        textie.b(" ").a()
                        val link = textie.b("").b()
                        link.b = o0.j(R.color.complement_blue)
                        val linkStyle = link.a as d.a_2
                        linkStyle.c = androidx.camera.camera2.internal.TextHelper()
                        linkStyle.a()
                    }
                    textie.d(messageLabel)
                }
                "STRONG_REMIND_NOTIFICATION" -> {
                    val textie = f(context)
                    addInfoIcon(textie)
                    // Shows the message's own displayContent after the icon, with no link and the
                    // default background.
                    textie.b(msg.displayContent).a()
                    textie.d(messageLabel)
                }
                "ABUSIVE_TIP" -> {
                    // Unlike STRONG_REMIND_NOTIFICATION, the text here does not come from the
                    // message, and the warning background is set after it.
                    val content = o0.t(R.string.chat_sdk_abusive_reciever_content_no_link)
                    val textie = f(context)
                    addInfoIcon(textie)
                    textie.b(content).a()
                    textie.d(messageLabel)
                    messageLabel.setBackgroundResource(R.drawable.chat_sdk_help_system_message_warning_bg)
                }
                "BIZ_CONV_READ_ONLY" -> {
                    val textie = f(context)
                    addInfoIcon(textie)
                    // Adds the info icon and fixed text only; no link piece follows.
                    textie.a(R.string.chat_sdk_msg_sent_after_15min_error).a().a.d(messageLabel)
                }
                "BIZ_CONV_ENDED" -> {
                    val textie = f(context)
                    textie.a(R.string.chat_sdk_msg_chat_has_ended).a().a.b(" ").a()
                    val link = textie.a(R.string.chat_sdk_help_center).b()
                    link.b = o0.j(R.color.complement_blue)
                    val linkStyle = link.a as d.a_2
                    linkStyle.c = LinkSpanFormatter { HelpCentreLinkSpan() }
                    linkStyle.a()
                    textie.d(messageLabel)
                }
                "BIZ_CHAT_SCAM" -> {
                    val textie = f(context)
                    addInfoIcon(textie)
                    // Combines the message's own displayContent with a Learn more link, then
                    // switches to the warning background.
                    textie.b(msg.displayContent).a().a.b(" ").a()
                    val link = textie.a(R.string.chat_sdk_learn_more).b()
                    link.b = o0.j(R.color.complement_blue)
                    val linkStyle = link.a as d.a_2
                    linkStyle.c = LinkSpanFormatter { LearnMoreLinkSpanSecond() }
                    linkStyle.a()
                    textie.d(messageLabel)
                    messageLabel.setBackgroundResource(R.drawable.chat_sdk_help_system_message_warning_bg)
                }
                "FORMATTED_NOTIFICATION" -> {
                    // Uses msg.previewText rather than displayContent; a null preview shows empty
                    // text.
                    messageLabel.text = createFormattedText(msg.previewText)
                }
                else -> messageLabel.text = msg.displayContent
            }
        } else {
            messageLabel.text = msg.displayContent
        }
    }

    /**
     * Assigned once in init from the inflated layout; bind writes all of its output to this view.
     */
    val messageLabel: AppCompatTextView

    init {
        ((context as Supplier<*>).get() as ChatSdkInjector).injectNone()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.chat_sdk_notification_item_layout, this)
        val binding = ChatLabelBinding.bind(this)
        messageLabel = binding.labelText
    }

    companion object {

        @JvmStatic
        fun addInfoIcon(textieBuilder: f) {
            val iconBuilder = c.a_2(textieBuilder)
            iconBuilder.b = R.drawable.chat_sdk_ic_sys_msg_info
            iconBuilder.d = SampleTimestamps.constantG
            iconBuilder.c = SampleTimestamps.constantG
            val icon = c(iconBuilder)
            textieBuilder.c_4.add(icon)
            // The icon piece carries no key, so nothing is registered under one
            if (!TextUtils.isEmpty(null)) {
                if (textieBuilder.d.containsKey(null)) {
                    throw RuntimeException("Unable to add or update key for this piece. Same key already exists.")
                }
                textieBuilder.d.put(null, icon)
            }
            // The two spaces keep the icon apart from the text that follows it.
            textieBuilder.b("  ").a()
        }

    }

}

/**
 * Turns a preview with light markup into styled text. <b> gets a font colour and <s1> becomes
 * three-character markers; the HTML is then parsed, and each placeholder match is stripped of its
 * markers and styled. A null preview gives empty text.
 */
private fun createFormattedText(preview: String?): CharSequence {
    return if (preview == null) {
        SpannableString("")
    } else {
        // Worked example: "Pay <s1>now</s1>" becomes "Pay --{now}--". Bare angle-bracket sequences
        // are rewritten as entity text before parsing, so they are not read as the start of a tag.
        val text = preview
            .replace("<b>", "<b><font color=\"#8A000000\">")
            .replace("</b>", "</font></b>")
            .replace("<s1>", "--{")
            .replace("</s1>", "}--")
            .replace("< ", "&lt ")
            .replace(" >", " &gt")
            .replace("<>", "&lt&gt")
        // The parsed result is copied into a builder, so the loop below can replace text and add
        // spans in place.
        val spannable = SpannableStringBuilder(Html.fromHtml(text))
        var matcher: Matcher
        var hasChecked = true
        while (hasChecked) {
            // The matcher is recreated on each pass because the previous replacement shortened the
            // text and moved every later offset; the loop ends once no match is left.
            matcher = PlaceholderPattern.pattern.matcher(spannable)
            if (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                val match = matcher.group()
                // Drops three characters from each end of the match, the same width as the --{ and
                // }-- markers written above.
                val placeholder = match.substring(3, match.length - 3)
                spannable.replace(start, end, placeholder)
                // The replacement is six characters shorter than the match, so the styled range
                // ends at end - 6. In the example, the match spans 4 to 13 and the styled "now"
                // spans 4 to 7.
                spannable.setSpan(
                    TypefaceSpan("sans-serif"), start,
                    end - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(Color.BLACK), start,
                    end - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                hasChecked = false
            }
        }
        spannable
    }
}
