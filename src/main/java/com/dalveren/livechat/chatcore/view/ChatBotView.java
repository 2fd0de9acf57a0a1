/*
 * Draggable floating bubble that shows an avatar, a close button and a one-line text badge, and
 * launches ProxyActivity with destination codes for the feedback page and survey page. The
 * constructor builds its children in code when the manager's useChatBot flag is set and inflates a
 * layout otherwise; either way headerImage, closeImage and contentText are assigned, and close and
 * body taps are wired to BubbleCloseListener and BubbleClickListener. Taps do nothing until
 * setChatBotCallback supplies a callback, which those listeners cast to ChatManager. Avatar URLs
 * are kept on the ChatBotAvatar helper that showMessageCount and showQueueInfo draw with.
 */
package com.dalveren.livechat.chatcore.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.beeasy.toppay.R;
import com.dalveren.livechat.chatcore.ChatManager;
import com.dalveren.livechat.chatcore.util.ChatBotAvatar;
import com.dalveren.livechat.chatcore.util.EventTracker;
import com.dalveren.livechat.chatcore.util.ScreenUtil;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class ChatBotView extends DraggableFloatLayout {

    /**
     * Marker type with no methods; the click listeners cast the object they receive to
     * ChatManager.
     */
    public interface ChatBotCallback {
    }

    /**
     * Null until setChatBotCallback is called; both listeners return early while it is null.
     */
    public ChatBotCallback callback;
    public final ImageView headerImage;
    public final ImageView closeImage;
    public final TextView contentText;
    /**
     * Holds the two avatar URLs set by setAgentImg and setQueueImg; showAvatar is called with
     * false for message counts and true for queue info.
     */
    public final ChatBotAvatar imageHelper;

    public ChatBotView(Context context) {
        super(context);

        // The flag is read once here, so changing useChatBot later does not rebuild an existing
        // bubble.
        if (ChatManager.getInstance().useChatBot) {
            ConstraintLayout container = new ConstraintLayout(context);
            //初始logo
            headerImage = new ImageView(context);
            headerImage.setScaleType(ImageView.ScaleType.CENTER);
            Drawable defaultIcon = ChatBotAvatar.loadDrawable(R.drawable.shopee_ic_chat_bot_ph_default_header);
            // setImageDrawable is skipped when Logger2.isSameDrawable reports the view already has
            // this drawable.
            if (!Logger2.isSameDrawable(defaultIcon, headerImage)) {
                headerImage.setImageDrawable(defaultIcon);
            }
            // The 40dp avatar sits 19dp from the top, centred inside the 50dp ring placed 14dp
            // from the top: (50 - 40) / 2 = 5dp of ring on each side, and 14 + 5 = 19.
            int headerSize = (int) ScreenUtil.dpToPx(context, 40.0F);
            ConstraintLayout.LayoutParams headerlp = new ConstraintLayout.LayoutParams(headerSize, headerSize);
            headerlp.topMargin = (int) ScreenUtil.dpToPx(context, 19.0F);
            headerlp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            headerlp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            headerlp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            container.addView(headerImage, headerlp);

            //外环
            ImageView ringImage = new ImageView(context);
            // The ring gets a generated id because the close button is positioned against it with
            // a circle constraint.
            ringImage.setId(View.generateViewId());
            ringImage.setBackground(ChatBotAvatar.loadDrawable(R.drawable.shape_header_ring_background));
            int ringSize = (int) ScreenUtil.dpToPx(context, 50.0F);
            ConstraintLayout.LayoutParams ringlp = new ConstraintLayout.LayoutParams(ringSize, ringSize);
            ringlp.topMargin = (int) ScreenUtil.dpToPx(context, 14.0F);
            ringlp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            ringlp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            ringlp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            container.addView(ringImage, ringlp);

            //关闭按钮
            closeImage = new ImageView(context);
            closeImage.setScaleType(ImageView.ScaleType.CENTER);
            Drawable crossIcon = ChatBotAvatar.loadDrawable(R.drawable.shopee_ic_chatbot_cross);
            if (!Logger2.isSameDrawable(crossIcon, closeImage)) {
                closeImage.setImageDrawable(crossIcon);
            }
            ConstraintLayout.LayoutParams closelp = new ConstraintLayout.LayoutParams((int) ScreenUtil.dpToPx(context, 39.0F), (int) ScreenUtil.dpToPx(context, 31.0F));
            // The circle constraint places the close button's centre 27dp from the ring's centre
            // at 38 degrees clockwise from the top, at the ring's upper right.
            closelp.circleAngle = 38.0F;
            closelp.circleRadius = (int) ScreenUtil.dpToPx(context, 27.0F);
            closelp.circleConstraint = ringImage.getId();
            closelp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            closelp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            container.addView(closeImage, closelp);

            //消息气泡
            contentText = new TextView(context);
            contentText.setBackground(ChatBotAvatar.loadDrawable(R.drawable.shape_chatbot_message_background));
            contentText.setEllipsize(TextUtils.TruncateAt.END);
            contentText.setGravity(Gravity.CENTER);
            contentText.setIncludeFontPadding(false);
            // The badge is capped at 100dp, the container's width, to a single line ellipsized at
            // the end.
            contentText.setMaxWidth((int) ScreenUtil.dpToPx(context, 100.0F));
            contentText.setMaxLines(1);
            int textPadding = (int) ScreenUtil.dpToPx(context, 4.0F);
            int textVerticalPadding = (int) ScreenUtil.dpToPx(context, 1.0F);
            contentText.setPadding(textPadding, textVerticalPadding, textPadding, textVerticalPadding);
            contentText.setTextColor(Color.WHITE);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            ConstraintLayout.LayoutParams textlp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, (int) ScreenUtil.dpToPx(context, 18.0F));
            // The second call overrides the defaults: uniform auto-size from 12 down to 10 in
            // steps of 1, in sp (unit 2), so the text fits the 18dp height.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(contentText, 1);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(contentText, 10, 12, 1, 2);
            textlp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            textlp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            textlp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            container.addView(contentText, textlp);

            // The whole bubble is 100dp by 70dp, with the badge pinned to its bottom below the
            // avatar and ring.
            ConstraintLayout.LayoutParams containerLp = new ConstraintLayout.LayoutParams(
                (int) ScreenUtil.dpToPx(context, 100.0F),
                (int) ScreenUtil.dpToPx(context, 70.0F));
            addView(container, containerLp);
        } else {
            // The layout must contain img_header, img_close and tv_content, because the final
            // fields are assigned from them; this path has no separate ring view.
            LayoutInflater.from(context).inflate(R.layout.window_chatbot_view, this);
            headerImage = findViewById(R.id.img_header);
            closeImage = findViewById(R.id.img_close);
            contentText = findViewById(R.id.tv_content);
        }

        // Listeners are attached after both branches so they work the same for the built and the
        // inflated layout.
        closeImage.setOnClickListener(new BubbleCloseListener(this));

        setOnClickListener(new BubbleClickListener(this));

        imageHelper = new ChatBotAvatar();
    }

    /**
     * Code 3 with KEY_RN_PARAMS; ProxyActivity reads this single extra only when useChatBot is
     * false.
     */
    public final void openRnPage(String params) {
        Intent targetIntent = new Intent(getContext(),
            ProxyActivity.class);
        targetIntent.putExtra("KEY_JUMP_DES", 3);
        targetIntent.putExtra("KEY_RN_PARAMS", params);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getContext().startActivity(targetIntent);
    }

    public final void openChatRoom(String chatKey, String sessionId, String endBy,
                      String chatBotSessionId, String entry, String func, boolean withResolved,
                      boolean enableTrackEnd, String entryPoint, boolean changeAble, String csatUrl) {
        // When enableTrackEnd is set, the session end is recorded before navigating.
        if (enableTrackEnd) {
            EventTracker.getInstance().trackSessionEnd(sessionId, endBy);
        }

        Intent intent = new Intent(getContext(), ProxyActivity.class);

        // A non-empty csatUrl takes priority: code 5 carries only the URL, and none of the
        // chat-room extras are sent.
        if (!TextUtils.isEmpty(csatUrl)) {
            intent.putExtra("KEY_JUMP_DES", 5);
            intent.putExtra("KEY_CSAT_URL", csatUrl);
        } else {
            // These extras are what ProxyActivity's code 3 reads back when useChatBot is true.
            intent.putExtra("KEY_JUMP_DES", 3);
            intent.putExtra("KEY_RN_CHAT_KEY", chatKey);
            intent.putExtra("KEY_RN_SESSION_ID", sessionId);
            intent.putExtra("KEY_RN_END_BY", endBy);
            intent.putExtra("KEY_RN_CHAT_BOT_SESSION_ID", chatBotSessionId);
            intent.putExtra("KEY_RN_ENTRY", entry);
            intent.putExtra("KEY_RN_WITH_RESLOVED", withResolved);
            intent.putExtra("KEY_RN_FUNC", func);
            intent.putExtra("KEY_RN_ENTRY_POINT", entryPoint);
            intent.putExtra("KEY_RATING_CHANGE_ABLE", changeAble);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getContext().startActivity(intent);
    }

    public final void showMessageCount(long count) {
        // A view with no context skips the update, leaving the badge as it was.
        if (getContext() != null) {
            imageHelper.showAvatar(headerImage, false);
            contentText.setText(
                ChatBotAvatar.getFormattedString(R.string.chat_bot_msg_num, count));
            contentText.setVisibility(View.VISIBLE);
        }
    }

    public final void showQueueInfo(long position, long limit) {
        if (getContext() != null) {
            imageHelper.showAvatar(headerImage, true);
            // A negative position shows as empty text. With a non-zero limit, a position above it
            // shows as the limit plus "+": position 120 with limit 99 gives "99+", while a limit
            // of 0 means no cap.
            String positionText = position >= 0L ? String.valueOf(position) : "";
            contentText.setText(ChatBotAvatar.getFormattedString(R.string.chat_bot_queue_info,
                limit != 0L && position > limit ? limit + "+" : positionText));
            contentText.setVisibility(View.VISIBLE);
        }
    }

    public void setAgentImg(String agentImg) {
        // Only stores the URL; nothing is redrawn until showAvatar is next called.
        imageHelper.defaultHeaderUrl = agentImg;
    }

    public void setQueueImg(String queueImg) {
        imageHelper.headerUrl = queueImg;
    }

    public void setChatBotCallback(ChatBotCallback callback) {
        this.callback = callback;
    }

}
