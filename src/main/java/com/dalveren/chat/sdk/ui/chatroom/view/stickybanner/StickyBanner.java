/*
 * An abstract ConstraintLayout that holds one data item of type T and a callback accepting a T. It
 * only stores both values, so subclasses decide when the callback is invoked with the data.
 */
package com.dalveren.chat.sdk.ui.chatroom.view.stickybanner;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class StickyBanner<T> extends ConstraintLayout {

    protected StickyBanner(Context context) {
        super(context);
    }

    public T data;
    public Function1<? super T, Unit> actionClickListener;

    public final Function1<T, Unit> getActionClickListener() {
        // The unchecked cast is sound to call with a T, because a listener that accepts any
        // supertype of T also accepts T.
        return (Function1<T, Unit>) actionClickListener;
    }

    public final void setActionClickListener(Function1<? super T, Unit> actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public final T getData() {
        return data;
    }

    public final void setData(T data) {
        this.data = data;
    }

}
