/*
 * Shows a list of items in a RecyclerView, with an optional header row at position 0 and an
 * optional footer row at the last position. When a header exists, a position maps to a list index
 * by subtracting one. Header and footer rows get their own view types and holders and are never
 * bound. Item views come from the view factory by item type. They are bound when they implement
 * Bindable and notified on recycling when they implement Recyclable.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.chat.sdk.ui.chatroom.ChatRoomAdapterFactory;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter<T> extends HeaderFooterAdapter {
    /**
     * Backing list, which starts empty; positions map to it after skipping the header row.
     */
    public List<T> items;
    public final ViewFactory2<T> viewFactory;

    public interface ViewHolderListener {
        void onAttached(@NonNull RecyclerView.ViewHolder viewHolder);

        void onDetached(@NonNull RecyclerView.ViewHolder viewHolder);
    }

    public ItemListAdapter(ChatRoomAdapterFactory chatRoomAdapterFactory) {
        // Unchecked cast: a factory that does not implement ViewFactory2 fails here with a
        // ClassCastException.
        this.viewFactory = (ViewFactory2<T>) chatRoomAdapterFactory;
        this.items = new ArrayList<>();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @Deprecated
    public final long getItemId(int i) {
        // Only header and footer rows get fixed ids: Long.MAX_VALUE for the header and
        // Long.MIN_VALUE for the footer. Every item row, and every row when neither exists, gets
        // -1.
        if (hasHeader() || hasFooter()) {
            if (!hasHeader() || i != 0) {
                return (!hasFooter() || i != getItemCount() - 1) ? -1L : Long.MIN_VALUE;
            }
            return Long.MAX_VALUE;
        }
        return -1L;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        // The header check comes first, so with a header, an empty list and a footer, position 0
        // is the header and position 1 is the footer. Item types from the factory must differ from
        // -99 and -98, because onCreateViewHolder tests those values first.
        if (hasHeader() || hasFooter()) {
            if (hasHeader() && i == 0) {
                // header view type
                return -99;
            }
            if (hasFooter() && i == getItemCount() - 1) {
                // footer view type
                return -98;
            }
        } else {
            // Here getItem returns null for an out-of-range position, and that null is passed to
            // the factory.
            return this.viewFactory.getItemType(getItem(i));
        }
        return this.viewFactory.getItemType(this.items.get(hasHeader() ? i - 1 : i));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        View view;
        View view2;
        // Header and footer rows are left as created. For item rows the position is shifted past
        // the header before indexing, so with a header, position 3 binds items.get(2).
        if (hasHeader() || hasFooter()) {
            if (hasHeader() && i == 0) {
                return;
            }
            if (hasFooter() && i == getItemCount() - 1) {
                return;
            }
            if (hasHeader()) {
                i--;
            }
            view2 = viewHolder.itemView;
            if (view2 instanceof Bindable) {
                ((Bindable) view2).bind(this.items.get(i));
                return;
            }
            return;
        }
        // Views that do not implement Bindable are shown without being bound.
        view = viewHolder.itemView;
        if (view instanceof Bindable) {
            ((Bindable) view).bind(this.items.get(i));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The header and footer factories run only for their reserved types, and getItemViewType
        // returns those only while the matching factory is set.
        if (i == -99) {
            return new HeaderViewHolder(this.headerFactory.invoke());
        }
        if (i == -98) {
            return new FooterViewHolder(this.footerFactory.invoke());
        }
        // Any other type goes to the view factory together with the parent's context.
        return new ItemViewHolder(this.viewFactory.createView(i, viewGroup.getContext()));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
    }

    /**
     * Returns null for header and footer rows and for positions outside the list, instead of
     * throwing. Example: with a header, two items and a footer, the count is 4. Positions 1 and 2
     * map to items 0 and 1, while positions 0 and 3 return null.
     */
    public final T getItem(int i) {
        if (!hasHeader()) {
            if (!hasFooter()) {
                if (i >= 0 && i < this.items.size()) {
                    return this.items.get(i);
                }
                return null;
            }
        }
        if (!hasHeader() || i != 0) {
            if (!hasFooter() || i != getItemCount() - 1) {
                int i2 = hasHeader() ? i - 1 : i;
                if (i2 < 0 || i2 >= this.items.size()) {
                    return null;
                }
                return this.items.get(i2);
            }
            return null;
        }
        return null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        View view;
        // After the default handling, the item view is notified through Recyclable.onRecycled;
        // other views are left alone.
        super.onViewRecycled(viewHolder);
        view = viewHolder.itemView;
        if (view instanceof Recyclable) {
            ((Recyclable) view).onRecycled();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Adds one row each for the header and the footer, so 5 items with both gives 7.
        return this.items.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }
}
