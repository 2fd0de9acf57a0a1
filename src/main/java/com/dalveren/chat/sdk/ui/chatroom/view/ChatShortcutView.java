/*
 * Shows a horizontal row of text tags built from a list of message contents. setShortcutList
 * clears the row and rebuilds it, applying the text color and size held at that moment, so
 * setTagTextColor and setTagTextSizeInSp must be called before the list to take effect. A click on
 * any tag calls the listener without saying which tag was clicked.
 */
package com.dalveren.chat.sdk.ui.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.chat.sdk.ChatSdkHelper;
import com.dalveren.chat.sdk.ui.chatroom.model.ChatMessageContent;
import com.dalveren.chat.sdk.ui.util.DensityUtil;
import com.dalveren.chat.sdk.ui.util.DimenConstants;

import java.util.ArrayList;
import java.util.List;

public class ChatShortcutView extends LinearLayout {
    /**
     * Zero as an ARGB color is fully transparent, so tag text stays invisible until a color is
     * set.
     */
    public int tagTextColor = 0;
    /**
     * Passed to TextView.setTextSize(float), which reads the value as sp.
     */
    public int tagTextSize = 14;
    public List<ChatMessageContent> shortcuts;
    public ShortcutClickListener shortcutListener;

    public ChatShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArrayList bizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
        new ArrayList<>();
        setOrientation(HORIZONTAL);
    }

    public void setShortcutListener(ShortcutClickListener shortcutListener) {
        this.shortcutListener = shortcutListener;
    }

    public void setTagBackground(int resId) {
        // Not Used.
    }

    public void setEditTagBackground(int resId) {
        // Not Used.
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
    }

    public void setEditTagIcon(int resId) {
        // Not Used.
    }

    public void setTagTextSizeInSp(int size) {
        tagTextSize = size;
    }

    public void setShortcutList(List<ChatMessageContent> list) {
        // The row is cleared before the null check, so passing null empties it and leaves
        // shortcuts holding the previous list.
        removeAllViews();

        if (list == null) {
            return;
        }

        this.shortcuts = list;

        int i = 0;
        // Only TextContent items become tags; other items are skipped and do not advance i.
        for (ChatMessageContent item : this.shortcuts) {
            if (item instanceof ChatMessageContent.TextContent) {
                String shortcutText = ((ChatMessageContent.TextContent) item).text;
                // With three text items, i runs 0, 1, 2 and only the third gets margin 0. i counts
                // text items only, while the bound uses the full list size.
                int margin = (i == list.size() - 1) ? 0 : DimenConstants.dp8;

                TextView textView = (TextView) View.inflate(getContext(), R.layout.chat_sdk_shortcut_tag, null);
                ArrayList bizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
                // The tag is capped at 80% of the screen width, for example 864 px on a 1080 px
                // wide display.
                textView.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.8f));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.INSTANCE.dp(30));
                layoutParams.rightMargin = margin;
                addView(textView, layoutParams);
                textView.setBackground(null);
                textView.setTextColor(tagTextColor);
                textView.setTextSize(tagTextSize);
                textView.setText(shortcutText);

                // The listener is read at click time, so it may be set after the tags are built.
                textView.setOnClickListener(view -> {
                    if (shortcutListener != null) {
                        shortcutListener.onShortcutClicked();
                    }
                });
                i++;
            }
        }
    }

    public interface ShortcutClickListener {
        void onShortcutClicked();
    }
}
