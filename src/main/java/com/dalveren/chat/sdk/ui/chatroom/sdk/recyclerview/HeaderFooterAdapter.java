/*
 * Base adapter with an optional header and footer, each present only while its view factory is
 * set; ItemListAdapter builds those rows by invoking these factories.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Function0<? extends View> headerFactory;
    public Function0<? extends View> footerFactory;

    public final boolean hasFooter() {
        return this.footerFactory != null;
    }

    public final boolean hasHeader() {
        return this.headerFactory != null;
    }
}
