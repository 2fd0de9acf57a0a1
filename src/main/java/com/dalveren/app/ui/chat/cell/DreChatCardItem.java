/*
 * A chat list cell that hosts one message's rendered card view (dreView) and answers the render
 * listener's callbacks. The card's init data comes from the attached DreCardDataProvider.
 * refreshPending is a read-and-clear flag that either getExtraInitData or needRefreshDataOnce
 * consumes. When the cell leaves the window and message-size caching is on, it reads the card
 * view's current width and height and posts them, with the message id, to a task on a worker
 * thread. onMessageSizeChanged is the size hook, and it does nothing here.
 */
package com.dalveren.app.ui.chat.cell;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.camera2.internal.compat.k;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.dre.IRenderCardListener;
import com.dalveren.app.dre.container.DREChatConfigManager;
import com.dalveren.app.dre.container.DREContainer;
import com.dalveren.chat.sdk.dre.DreCardDataProvider;

import org.jetbrains.annotations.NotNull;

public class DreChatCardItem extends ConstraintLayout implements IRenderCardListener {
    public static final int INITIAL_STATE = 0;

    /**
     * Both getExtraInitData and needRefreshDataOnce clear this flag, so a true value is reported
     * at most once.
     */
    public boolean refreshPending;

    /**
     * The rendered card view whose size is reported on detach. While it is null, both size getters
     * return null and nothing is posted.
     */
    public View dreView;
    public DreCardDataProvider chatMessage;

    public Long messageId;
    public Integer cachedSize;
    public DREContainer dreContainer;

    @NotNull
    public final String logTag = "DREChatBaseCardItem";

    @Override
    public String getExtraInitData() {
        // An init pass also consumes any pending refresh, so a later needRefreshDataOnce returns
        // false.
        this.refreshPending = false;
        DreCardDataProvider provider = this.chatMessage;
        // With no provider attached, the card gets null init data. Otherwise the provider builds
        // the data from this cell's context.
        return provider != null ? provider.initCardProperty(getContext()) : null;
    }

    @Override
    public final boolean needRefreshDataOnce() {
        // Read-and-clear: a second call returns false unless the flag has been set to true again
        // in between.
        boolean tmp = this.refreshPending;
        this.refreshPending = false;
        return tmp;
    }

    /**
     * These render lifecycle callbacks are empty and final, so subclasses cannot hook them.
     * onMessageSizeChanged is the one non-final hook.
     */
    @Override
    public final void onWaitRender(boolean data, boolean rendered) {
    }

    @Override
    public final void onIgnoreSameData() {
    }

    @Override
    public final void onBindDataNotRender() {
    }

    @Override
    public final void onSetDataNotHadRender() {
    }

    @Override
    public final void onBindDataDone(boolean hadRender) {
    }

    @Override
    public final void onTemplateCreateFailed() {
    }

    @Override
    public final void onChildMountWholeTree() {
    }

    @Override
    public final void onUpdateViewStart() {
    }

    @Override
    public final void onSetVData() {
    }

    @Override
    public final void onSetTemplate() {
    }

    @Override
    public final void onUpdateData() {

    }

    /**
     * Default no-op. Its parameters are ordered height, width, then message id.
     */
    public void onMessageSizeChanged(int msgHeight, int msgWidth, long messageId) {
        //Default do nothing
    }

    /**
     * The worker step onDetachedFromWindow posts: the size read at detach goes to
     * onMessageSizeChanged (width, height, id, as the card view takes them).
     */
    public final void handleDetachedFromWindow(Integer width, Integer height, Long messageId) {
        onMessageSizeChanged(width, height, messageId);
    }

    public DreChatCardItem(@NotNull Context context) {
        super(context);
        // The width is MATCH_PARENT and the height WRAP_CONTENT, so the cell spans its parent's
        // width and sizes itself to its content.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }


    @Override
    public final void onDetachedFromWindow() {
        // The size is read before super.onDetachedFromWindow, while dreView still holds its last
        // laid-out size.
        Long msgId = this.messageId;
        Integer width, height;
        width = getDREViewWidth();
        height = getDREViewHeight();
        // Every condition must hold: caching enabled, a message id set, and a card view present.
        // Width and height are null only when dreView is null. A view measured at 0 by 0 is still
        // posted.
        if (Boolean.valueOf(DREChatConfigManager.INSTANCE.getEnableCacheMessageSize()).booleanValue()) {
            if (msgId != null) {
                if (width != null) {
                    if (height != null) {
                        // The task is built from this cell, the width, the height and the id, and
                        // it runs through ThreadPoolRunner.runOnWorker instead of inline.
                        ThreadPoolRunner.runOnWorker(
                                new k(this, width, height, msgId, 2));
                    }
                }
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Boxed, so callers can tell "no card view" (null) apart from a view measured at 0.
     */
    public final Integer getDREViewHeight() {
        Integer result;
        View view = this.dreView;
        if (view != null) {
            result = view.getHeight();
        } else {
            result = null;
        }
        return result;
    }

    public final Integer getDREViewWidth() {
        Integer result;
        View view = this.dreView;
        if (view != null) {
            result = view.getWidth();
        } else {
            result = null;
        }
        return result;
    }

    public final DreCardDataProvider getChatMessage() {
        return this.chatMessage;
    }

    public final void setChatMessage(DreCardDataProvider chatMessage) {
        this.chatMessage = chatMessage;
    }

    public final View getDreView() {
        return this.dreView;
    }

    public final void setDreView(View dreView) {
        this.dreView = dreView;
    }

    public final Long getMessageId() {
        return this.messageId;
    }

    public final void setMessageId(Long messageId) {
        this.messageId = messageId;
    }
}
