package com.dalveren.app.cws.view;

import android.view.View;

import com.dalveren.app.cws.model.CwsItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Run by the RN bridge once the item's RN view is mounted: the pulsing skeleton stops and goes, the
 * content shows, the item counts as hidden-skeleton from then on, and the holder's listeners are
 * told (the item's callback, then the holder's onFinished), before the holder lays itself out again.
 */
public final class SkeletonHideCallback implements Function0<Unit> {
    @NotNull
    public final CwsItem.RnItem rnItem;
    @NotNull
    public final SkeletonRNViewHolder holder;

    public SkeletonHideCallback(@NotNull CwsItem.RnItem rnItem, @NotNull SkeletonRNViewHolder holder) {
        this.rnItem = rnItem;
        this.holder = holder;
    }

    @Override
    public Unit invoke() {
        holder.binding.recyclerView.clearAnimation();
        holder.binding.headerContainer.setVisibility(View.GONE);
        holder.binding.emptyContainer.setVisibility(View.VISIBLE);
        rnItem.hidden = true;
        if (rnItem.callback != null) {
            rnItem.callback.onResult();
        }
        holder.onFinished.invoke();
        holder.onStatusLoading(rnItem);
        return Unit.INSTANCE;
    }
}
