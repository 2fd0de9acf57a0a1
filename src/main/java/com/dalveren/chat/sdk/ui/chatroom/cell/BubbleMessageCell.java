/*
 * Chat list cell that shows one message's text in an inflated text item layout, with links enabled
 * and the text vertically centred, and opens a context menu for that message on long press. The
 * constructor runs the dependency injector it gets from the Context, so that Context must
 * implement Supplier and supply a ChatSdkInjector, or the casts throw. bind stores the message
 * that onLongClick later reads, so a long press before any bind finds a null message. contextMenu
 * is never assigned in this class, so it must hold a controller before the first long press.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalveren.chat.sdk.ChatSdkHelper;
import com.dalveren.chat.sdk.databinding.ChatTextItemBinding;
import com.dalveren.chat.sdk.di.ChatSdkInjector;
import com.dalveren.chat.sdk.di.Supplier;
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage;
import com.dalveren.chat.sdk.domain.utils.MessageSplitUtils;
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController;
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuOptions;
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable;
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Recyclable;
import com.dalveren.chat.sdk.ui.common.LongPressFrameLayout;
import com.dalveren.chat.sdk.ui.util.ChatUiUtils;
import com.dalveren.plugins.chat.utils.LinkUtils;

import java.util.ArrayList;

public final class BubbleMessageCell extends LinearLayout
  implements Bindable, Recyclable, InfoProvider, View.OnLongClickListener {

    /**
     * Set once from the inflated binding; it is the view that gets linkified and the target that
     * getInfo reports.
     */
    public AppCompatTextView textView;
    /**
     * Checked in onDetachedFromWindow before super runs, while the view is still attached.
     */
    public boolean hasPendingBind = false;
    public final boolean outgoing;
    public final CellHost host;
    /**
     * Width limit fetched once in the constructor, not recomputed per message.
     */
    public int maxLineWidth;

    /**
     * Drawable meant to spin: draw rotates the canvas by rotation degrees about the centre of its
     * bounds, and start and stop act only when isRunning shows the state would actually change.
     */
    public static final class LoadingSpinnerDrawable extends Drawable implements Animatable {

        public LoadingSpinnerDrawable() {
            throw null;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            canvas.rotate(rotation, getBounds().centerX(), getBounds().centerY());
            throw null;
        }

        /**
         * Reports TRANSLUCENT, so the framework does not treat the spinner as covering what lies
         * behind it.
         */
        @Override
        public int getOpacity() { return PixelFormat.TRANSLUCENT; }

        @Override
        public void start() {
            if (!isRunning()) {
                throw null;
            }
        }

        @Override
        public void setAlpha(int i) {
            throw null;
        }

        /**
         * Angle in degrees passed to Canvas.rotate in draw; 0 draws the spinner upright.
         */
        public float rotation = 0.0F;

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            throw null;
        }

        @Override
        public void stop() {
            if (isRunning()) {
                throw null;
            }
        }

        @Override
        public boolean isRunning() {
            throw null;
        }

        @Override
        public int getIntrinsicWidth() {
            throw null;
        }

        @Override
        public int getIntrinsicHeight() {
            throw null;
        }
    }

    static {
        int defaultValue = ChatUiUtils.defaultValue;
    }

    /**
     * Set by bind and read by onLongClick, both for the copy check and as the menu's subject.
     */
    public ChatRoomMessage message;
    public ContextMenuController contextMenu;

    public BubbleMessageCell(Context context, CellHost host, boolean outgoing) {
        super(context);
        ((ChatSdkInjector) ((Supplier) context).get()).injectChatCell(this);

        this.outgoing = outgoing;
        this.host = host;

        ChatTextItemBinding binding = ChatTextItemBinding.inflate(LayoutInflater.from(context), this);

        textView = binding.chatText;
        setOrientation(VERTICAL);
        ArrayList<?> sdkEntries = ChatSdkHelper.INSTANCE.getEnabledBizIds();

        // The cast needs the pair's second value to be an Integer; a null would throw on unboxing
        // into the int field.
        var pair = MessageSplitUtils.computeSplit(0, false);
        maxLineWidth = (Integer) pair.getSecond();
        // Applied once here rather than per bind, so every message bound later shares this text
        // view setup.
        LinkUtils.linkify(textView);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        new LoadingSpinnerDrawable();
        throw null;
    }

    @Override
    public void bind(Object viewModel) {
        message = (ChatRoomMessage) viewModel;
        throw null;
    }

    @Override
    public InfoProvider.TargetInfo getInfo() {
        return new InfoProvider.TargetInfo(textView);
    }

    /**
     * Always null, so callers of this provider must cope with missing colour info.
     */
    public InfoProvider.ColorInfo getColorInfo() {
        return null;
    }

    @Override
    public boolean onLongClick(View view) {
        // Marks this long press as consumed before the menu options are built.
        LongPressFrameLayout.setLongClickEventConsumed(this);

        // Copy is offered only when the display text is non-null and non-empty.
        boolean hasText = !TextUtils.isEmpty(message.getDisplayContent());
        ContextMenuOptions options = new ContextMenuOptions();
        options.copyTextEnabled = hasText;
        // As in TextSubItemView: hide original and report error are always off for this cell, and
        // show original is always on.
        options.hideOriginalEnabled = false;
        options.showOriginalEnabled = true;
        options.reportErrorEnabled = false;
        Context context = getContext();
        if (host != null) {
            host.getChatContentContainer();
        }

        // Opens the menu tagged as a bubble long press; returning true tells Android the long
        // click was handled, so no ordinary click follows it.
        contextMenu.showMenu(context, message, options,
                ContextMenuController.ContextMenuSource.LONG_PRESS_ON_BUBBLE);
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (hasPendingBind) {
            throw null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Nothing is reset here; message and text keep their values until the next bind replaces them.
     */
    @Override
    public void onRecycled() {
    }
}
