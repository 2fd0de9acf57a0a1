/*
 * Adapter that shows pre-built React row views from a shared ViewListMap cache inside
 * ReactItemContainer holders. onCreateViewHolder maps a view type to its name through IdNameMap
 * and takes a cached view of that name that is not already shown. bindItem then stamps the row
 * with its position and data, clears stale images when the row moves to another position, and
 * wires event dispatch. DiffTask replaces the items list before dispatching updates, so position
 * lookups here read the current list.
 */
package com.ixtefen.rnrecyclerview.libraryv2.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shopee.react.bridge.ReactContext;
import com.facebook.shopee.react.bridge.UIManager;
import com.facebook.shopee.react.fabric.FabricUIManager;
import com.facebook.shopee.react.uimanager.UIManagerHelper;
import com.ixtefen.rnrecyclerview.libraryv2.util.ClearImageTagHolder;
import com.ixtefen.rnrecyclerview.libraryv2.util.IdNameMap;
import com.ixtefen.rnrecyclerview.libraryv2.util.TaggedViewFinder;
import com.ixtefen.rnrecyclerview.libraryv2.util.ViewListMap;
import com.ixtefen.rnrecyclerview.libraryv2.view.ReactRowView;
import com.ixtefen.rnrecyclerview.libraryv2.view.ScrollEventEmitter;
import com.dalveren.splogger.SpLogger;

import java.util.ArrayList;
import java.util.List;

public final class ReactRecyclerAdapter extends RecyclerView.Adapter<ReactViewHolder> {

    @NonNull
    public final ViewListMap viewCache;

    @NonNull
    public final IdNameMap viewHelper;

    /**
     * Starts empty, so the adapter shows no rows until a list is assigned, as DiffTask does.
     */
    public List<ReactRecyclerData> items;

    /**
     * Stands in as a holder's row view when the cache has no free view; bindItem skips it because
     * it is not a ReactRowView.
     */
    public static final class PlaceholderView extends View {

        public PlaceholderView(Context context) {
            super(context);
        }
    }

    public ReactRecyclerAdapter(@NonNull final ViewListMap cache, @NonNull final IdNameMap typeMap) {
        this.viewCache = cache;
        this.items = new ArrayList<>();
        this.viewHelper = typeMap;
    }

    @NonNull
    @Override
    public ReactViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The int view type is turned into its name because the cache is keyed by names.
        List cachedViews = (List) this.viewCache.viewMap.get(this.viewHelper.getName(viewType));
        View child;
        if (cachedViews != null && cachedViews.size() != 0) {
            // Takes the first view not shown in another holder's attached container. Together with
            // the re-add below, successive calls rotate through the cached views of one type.
            child = null;
            for (int i = 0; i < cachedViews.size(); i++) {
                View candidate = (View) cachedViews.get(i);
                // A candidate is in use when it sits in a ReactItemContainer that is itself
                // attached to a parent; for example with [A, B, C] and A in use, B is taken and
                // the list becomes [A, C, B].
                if (candidate.getParent() instanceof ReactItemContainer && ((View) candidate.getParent()).getParent() != null) {
                    continue;
                }
                child = (View) cachedViews.remove(i);
                // Detach the cached view from any parent other than a RecyclerView
                if (child.getParent() != null && !(child.getParent() instanceof RecyclerView)) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                // The view stays in the cache, moved to the end of its list
                cachedViews.add(child);
                break;
            }
        } else {
            // A missing or empty list for this type also falls through to the placeholder below.
            child = null;
        }
        final ReactItemContainer container = new ReactItemContainer(parent.getContext(), this);
        // If every cached view is in use, the loop leaves child null and the placeholder path is
        // taken.
        if (child != null) {
            container.addView(child);
        } else {
            SpLogger.INSTANCE.log("RN_Container", "Received a null view from viewCache in ReactRecyclerAdapter for viewType:" + this.viewHelper.getName(viewType), null);
            // The placeholder is not added to the container, so that holder's item view is an
            // empty ReactItemContainer.
            child = new PlaceholderView(parent.getContext());
        }
        return new ReactViewHolder(container, child);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReactViewHolder holder, final int position, @NonNull final List<Object> payloads) {
        // Both branches bind in full; a payload is the new state string from DiffTask's callback
        // and does not narrow the work.
        if (payloads.isEmpty()) {
            ReactRecyclerData item = this.items.get(position);
            String state = item.state;
            bindItem(holder, position);
        } else {
            String state = (String) payloads.get(0);
            bindItem(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ReactViewHolder holder, final int position) {
        ReactRecyclerData item = this.items.get(position);
        String state = item.state;

        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ReactRecyclerData item = items.get(position);
        // This int is what onCreateViewHolder maps back to a cache name.
        return item.type;
    }

    public void bindItem(@NonNull ReactViewHolder holder, int position) {
        View v = holder.rowView;
        if (!(v instanceof ReactRowView)) {
            return;
        }

        ReactRowView reactRowView = (ReactRowView) v;

        this.viewCache.refreshGroup(reactRowView, reactRowView.getViewType());

        // innerRowId still holds the position from the last bind, so a different value means the
        // recycled row now shows another item and its old images must go.
        if (reactRowView.getInnerRowId() != position) {
            if (holder.imageViews != null) {
                holder.clearImages();
            } else if (holder.rowView instanceof ViewGroup) {
                ViewGroup vGroup = (ViewGroup) holder.rowView;
                if (vGroup.getChildCount() > 0) {
                    ClearImageTagHolder imageTagHolder = new ClearImageTagHolder();
                    TaggedViewFinder taggedViewFinder = new TaggedViewFinder(imageTagHolder);
                    // Image views are collected from the row's tree once and kept on the holder,
                    // so later rebinds skip the search; a row with no children gets no list and is
                    // searched again next time.
                    taggedViewFinder.collectTaggedViews(vGroup);
                    holder.imageViews = imageTagHolder.views;

                    holder.clearImages();
                }
            }
        }

        ReactRecyclerData item = this.items.get(position);
        // Recorded so the next bind can tell whether the position changed.
        reactRowView.innerRowId = position;
        reactRowView.dataSourceId = item.dataSourceId;
        reactRowView.defaultHeight = item.defaultHeight;
        reactRowView.getId();
        reactRowView.toString();

        int reactTag = reactRowView.getId();
        // The dispatcher is looked up once per row view and reused across binds.
        if (reactRowView.eventDispatcher == null) {
            reactRowView.eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag((ReactContext) reactRowView.reactContext, reactTag);
        }

        UIManager uiManager = UIManagerHelper.getUIManagerForReactTag((ReactContext) reactRowView.reactContext, reactTag);
        // Only under Fabric, a ScrollEventEmitter for the current item is registered for the row's
        // tag, on every bind.
        if (uiManager instanceof FabricUIManager) {
            reactRowView.getId();
            reactRowView.toString();
            ScrollEventEmitter scrollEventEmitter = new ScrollEventEmitter(reactRowView, item);
            ((FabricUIManager) uiManager).registerEventEmitterUpdateCallback(reactTag, scrollEventEmitter);
        }
    }
}
