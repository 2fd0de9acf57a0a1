/*
 * A sticky banner that holds GenericBuyerDriverOrderBanner data and adds a second callback slot
 * for a copy action, separate from the inherited action listener. The class only stores the
 * callback.
 */
package com.dalveren.chat.sdk.ui.chatroom.view.stickybanner;

import android.content.Context;

import com.dalveren.chat.sdk.stickybanner.model.GenericBuyerDriverOrderBanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CopyActionStickyBanner extends StickyBanner<GenericBuyerDriverOrderBanner> {

    public static final int VIEW_TYPE_DEFAULT = 0;

    /**
     * Kotlin function type taking an untyped Object argument and returning Unit.
     */
    public Function1<Object, Unit> copyActionButtonListener;

    public CopyActionStickyBanner(Context context) {
        super(context);
    }

    public final Function1<Object, Unit> getCopyActionButtonListener() {
        return copyActionButtonListener;
    }

    public final void setCopyActionButtonListener(Function1<Object, Unit> copyActionButtonListener) {
        this.copyActionButtonListener = copyActionButtonListener;
    }

}
