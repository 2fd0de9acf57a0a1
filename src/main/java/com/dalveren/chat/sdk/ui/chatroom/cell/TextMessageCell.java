/*
 * Chat list cell that renders a message's display text, makes each http or https URL in it a
 * clickable LinkSpan, records the last such URL on the message, and, when it has a host, fits the
 * text to maxLineWidth and reports the last line's width to that host. All of this happens in
 * bind; the constructor only inflates the layout and fetches the width limit. Unlike the bubble
 * cell it has no long-press menu and no recycling hook.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalveren.chat.sdk.ChatSdkHelper;
import com.dalveren.chat.sdk.data.utils.ChatLayoutUtils;
import com.dalveren.chat.sdk.databinding.ChatTextItemBinding;
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage;
import com.dalveren.chat.sdk.domain.utils.MessageSplitUtils;
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable;
import com.dalveren.plugins.chat.utils.LinkUtils;
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult;

import java.util.ArrayList;
import java.util.regex.Matcher;

import kotlin.Pair;

public final class TextMessageCell extends LinearLayout
  implements Bindable, InfoProvider {
    public final CellHost host;
    public ChatRoomMessage message;
    public AppCompatTextView textView;
    /**
     * Width limit from MessageSplitUtils, used both to measure the text and to work out its right
     * padding.
     */
    public int maxLineWidth;

    public TextMessageCell(Context context, CellHost host, boolean outgoing) {
        super(context);
        ArrayList<?> sdkEntries = ChatSdkHelper.INSTANCE.getEnabledBizIds();
        this.host = host;
        ChatTextItemBinding binding = ChatTextItemBinding.inflate(LayoutInflater.from(context), this);
        textView = binding.chatText;
        setOrientation(VERTICAL);
        var pair = MessageSplitUtils.computeSplit(0, false);
        maxLineWidth = (Integer) pair.getSecond();
    }

    @Override
    public void bind(Object viewModel) {
        // The view model must be a ChatRoomMessage; any other type throws ClassCastException.
        message = (ChatRoomMessage) viewModel;

        try {
            ArrayList<?> sdkEntries = ChatSdkHelper.INSTANCE.getEnabledBizIds();
        } catch (Throwable e) {
            ArrayList<?> sdkEntries = ChatSdkHelper.INSTANCE.getEnabledBizIds();
        }
        textView.setText(message.getDisplayContent());

        // Turn http(s) URLs into clickable spans; the last match found is stored on the message
        Boolean linkFlag = message.getLinkFlag();
        // Spans go onto a SpannableString of the text just set, so match positions line up with
        // what is displayed.
        SpannableString spannable = SpannableString.valueOf(textView.getText());
        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        boolean hasLink = false;
        String lastMatch = null;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String found = matcher.group(0);
            // WEB_URL also matches bare hosts with no scheme, and those get no span. With two
            // http(s) matches, both get spans and lastMatch ends up as the second.
            if (found.startsWith("http://") || found.startsWith("https://")) {
                lastMatch = found;
                spannable.setSpan(new LinkSpan(found, linkFlag), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasLink = true;
            }
        }
        if (hasLink) {
            textView.setText(spannable);
            // Link handling is installed only when the view lacks a LinkMovementMethod and allows
            // clickable links, so rebinding does not set it up again.
            if (!(textView.getMovementMethod() instanceof LinkMovementMethod) && textView.getLinksClickable()) {
                LinkUtils.linkify(textView);
            }
        }
        // Null when no span was added. Otherwise it is the last http(s) match in the text.
        message.linkUrl = hasLink ? lastMatch : null;

        // With a null host nothing is measured, no padding is applied and no width is reported.
        if (host != null) {
            Pair<StaticLayout, Integer> layoutInfo = ChatLayoutUtils.measureMaxLineWidth(textView, maxLineWidth);
            // Takes the width of the last line only: with 3 lines this reads getLineWidth(2).
            int realWidth = (int) layoutInfo.getFirst().getLineWidth(layoutInfo.getFirst().getLineCount() - 1);
            // Right padding is derived from the second value of the measurement pair, against the
            // same maxLineWidth.
            ChatLayoutUtils.applyTextRightPadding(textView, layoutInfo.getSecond(), maxLineWidth, false);
            int bubbleBackgroundWidth = realWidth;

            host.dispatchEvent(new ChatCallbackResult.Failure((int) bubbleBackgroundWidth));
        }
    }

    @Override
    public InfoProvider.TargetInfo getInfo() {
        return new InfoProvider.TargetInfo(textView);
    }

    public InfoProvider.ColorInfo getColorInfo() {
        return null;
    }

}
