/*
 * A RecyclerView adapter that shows the flat list `items`, where each IndexItem's itemType decides
 * how its row is created, bound and clicked. Integer.MAX_VALUE rows are data entries and
 * Integer.MAX_VALUE - 1 rows are index titles, and both are built and bound by the delegate
 * IndexableAdapter. Any other type is served by a ViewHolderFactory looked up first in
 * viewHolderFactories and then in fallbackFactories. Count, type and click handling all read
 * `items` alone, so the other lists take no part in display here.
 */
package com.renreren.common.ui.indexablerv;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class IndexAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only list the adapter displays; getItemCount, getItemViewType, binding and both click
     * handlers index into it, so it must change together with a notify call.
     */
    public ArrayList<IndexItem<T>> items = new ArrayList();
    public ArrayList<IndexItem<T>> headers = new ArrayList();
    /** The data rows set last, between the headers and the footers. */
    public ArrayList<IndexItem<T>> dataItems;
    public ArrayList<IndexItem<T>> footerItems = new ArrayList();
    public ArrayList<IndexItem<T>> filteredItems = new ArrayList();
    public ArrayList<IndexItem<T>> pendingItems;

    public IndexableAdapter<T> delegate;
    public IndexableAdapter.OnTitleClickListener headerClickListener;
    public IndexableAdapter.OnItemClickListener<T> itemClickListener;

    /**
     * Factories keyed by view type, consulted before fallbackFactories; a type found in neither
     * map yields a null factory and a NullPointerException on create or bind.
     */
    public SparseArray<Object> viewHolderFactories = new SparseArray();
    public SparseArray<Object> fallbackFactories = new SparseArray();

    @Override
    public final int getItemViewType(int position) {
        // The two highest int values are reserved for data rows and title rows; every other value
        // names a factory type.
        return ((IndexItem) this.items.get(position)).itemType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexItem indexItem = this.items.get(position);
        int viewType = this.getItemViewType(position);
        if (viewType == Integer.MAX_VALUE) {
            Object data = indexItem.data;
            ((IndexableAdapter) delegate).bindItem(holder, (IndexableEntity) data);
        } else if (viewType == Integer.MAX_VALUE - 1) {
            // Recycled holders keep their visibility, so a title row left INVISIBLE (4 is
            // View.INVISIBLE) is shown again before it is rebound.
            if (4 == holder.itemView.getVisibility()) {
                holder.itemView.setVisibility(View.VISIBLE);
            }

            delegate.bindIndex(holder, indexItem.indexTitle);
        } else {
            ViewHolderFactory viewHolderFactory;
            // indexOfKey tests whether the key is present, so a type registered in the first map
            // wins even when the same key also exists in the fallback map.
            if (this.viewHolderFactories.indexOfKey(viewType) >= 0) {
                viewHolderFactory = (ViewHolderFactory) this.viewHolderFactories.get(viewType);
            } else {
                viewHolderFactory = (ViewHolderFactory) this.fallbackFactories.get(viewType);
            }

            Object data = indexItem.data;
            viewHolderFactory.bindViewHolder();
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        ViewHolderFactory viewHolderFactory;
        if (viewType == Integer.MAX_VALUE) {
            viewHolder = delegate.createItemViewHolder(parent);
        } else if (viewType == Integer.MAX_VALUE - 1) {
            viewHolder = delegate.createIndexViewHolder(parent);
        } else {
            if (this.viewHolderFactories.indexOfKey(viewType) >= 0) {
                viewHolderFactory = (ViewHolderFactory) this.viewHolderFactories.get(viewType);
            } else {
                viewHolderFactory = (ViewHolderFactory) this.fallbackFactories.get(viewType);
            }

            viewHolder = viewHolderFactory.createViewHolder();
        }

        // The listener captures the creation-time viewType, which stays valid because RecyclerView
        // reuses a holder only for rows of the same type.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, seen when the holder was removed or the layout
                // is pending; the click is dropped rather than reading a wrong row.
                if (adapterPosition == -1) {
                    return;
                }
                IndexItem item = IndexAdapter.this.items.get(adapterPosition);
                if (viewType == Integer.MAX_VALUE) {
                    IndexableAdapter.OnItemClickListener<T> itemListener = IndexAdapter.this.itemClickListener;
                    if (itemListener != null) {
                        // Passes originalPosition rather than the adapter position, so the
                        // callback gets the entry's index in the caller's data, not its row among
                        // titles and headers.
                        itemListener.onItemClick(item.originalPosition, (T) item.data);
                    }
                } else if (viewType == Integer.MAX_VALUE - 1) {
                    IndexableAdapter.OnTitleClickListener headerListener = IndexAdapter.this.headerClickListener;
                    if (headerListener != null) {
                        String groupName = item.indexTitle;
                        headerListener.onTitleClick();
                    }
                } else if (IndexAdapter.this.viewHolderFactories.indexOfKey(viewType) >= 0) {
                    ViewHolderFactory factory = (ViewHolderFactory) IndexAdapter.this.viewHolderFactories.get(viewType);
                } else {
                    ViewHolderFactory factory = (ViewHolderFactory) IndexAdapter.this.fallbackFactories.get(viewType);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View v) {
                boolean handled;
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == -1) {
                    return false;
                }
                IndexItem item = items.get(adapterPosition);
                // Data and title rows consume the long click, while factory rows return false so
                // the event falls through to other handlers.
                if (viewType == Integer.MAX_VALUE) {
                    handled = true;
                } else if (viewType == Integer.MAX_VALUE - 1) {
                    return true;
                } else {
                    if (viewHolderFactories.indexOfKey(viewType) >= 0) {
                        ViewHolderFactory factory = (ViewHolderFactory) viewHolderFactories.get(viewType);
                    } else {
                        ViewHolderFactory factory = (ViewHolderFactory) fallbackFactories.get(viewType);
                    }
                    handled = false;
                }

                return handled;
            }
        });
        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

}
