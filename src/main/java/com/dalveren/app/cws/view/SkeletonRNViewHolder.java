/*
 * Shows a pulsing skeleton list in a RecyclerView row while a CwsItem.RnItem loads. The
 * constructor inflates cws_item_layout_rn, checks and wraps its views through bindViews, and
 * connects a SkeletonListAdapter to the list. Status dispatch calls onStatusLoading. The first
 * call sizes the skeleton, swaps the empty container for the header container, starts an endless
 * fade and hands the list container to the item's bridge. Later calls for a hidden item measure
 * both containers and post a delayed step. Only the loading status does any work here.
 */
package com.dalveren.app.cws.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.b1;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.dalveren.app.cws.model.CwsItem;
import com.dalveren.app.cws.view.base.BindingViewHolder;
import com.dalveren.app.cws.view.base.StatusListener;
import com.dalveren.app.cws.view.skeleton.SkeletonListAdapter;
import com.dalveren.app.databinding.RecyclerListBinding;
import com.dalveren.app.deeplink.DeepLinkConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import util.ViewFinder;

public final class SkeletonRNViewHolder extends BindingViewHolder<RecyclerListBinding> implements
        StatusListener {
    @NotNull
    public final Context context;
    @NotNull
    public final ViewGroup parent;
    @NotNull
    public final Function0<Unit> onFinished;

    /**
     * Set on the first onStatusLoading call and never cleared in this class, so the skeleton setup
     * and the bridge attach run once per holder.
     */
    public boolean animationStarted;
    /**
     * Created in the constructor. onStatusLoading writes its itemCount and spacing, then notifies
     * it.
     */
    @NotNull
    public final SkeletonListAdapter skeletonAdapter;
    public boolean pendingRefresh;

    public SkeletonRNViewHolder(@NotNull final Context context, @NotNull final ViewGroup parent,
            @NotNull final Function0<Unit> onFinished) {
        super(bindViews(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.cws_item_layout_rn, parent, false)));
        this.context = context;
        this.parent = parent;
        this.onFinished = onFinished;
        var adapter = new SkeletonListAdapter();
        skeletonAdapter = adapter;
        // Lets the parent's children draw outside its bounds instead of being cut at its edges.
        parent.setClipChildren(false);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Status numbers are ignored, and this holder keeps no record of them.
     */
    @Override
    public void setCurrentStatus(final int status) {
    }

    @Override
    public void onStatusLoading(final CwsItem item) {
        var rnItem = (CwsItem.RnItem) item;
        if (!animationStarted) {
            // First pass: show the pulsing skeleton until the RN view is ready
            var adapter = skeletonAdapter;
            // The item's mode becomes the skeleton row count. The spacing is 20 dp in pixels: at
            // density 2.0 it is Math.round(40.0) = 40, and each skeleton icon later uses that as
            // both its width and its height.
            int viewType = rnItem.mode;
            var iconTextSize = Math.round(context.getResources()
                    .getDisplayMetrics().density * 20.0F);
            adapter.itemCount = viewType;
            adapter.spacing = iconTextSize;
            adapter.notifyDataSetChanged();

            binding.emptyContainer.setVisibility(View.GONE);
            binding.headerContainer.setVisibility(View.VISIBLE);
            // Fades the skeleton list from 10% to full opacity over 1.5 s and back again, with no
            // end. Nothing in this class stops it.
            var anim = new AlphaAnimation(0.1F, 1.0F);
            anim.setDuration(1500L);
            anim.setRepeatMode(AlphaAnimation.REVERSE);
            anim.setRepeatCount(AlphaAnimation.INFINITE);
            binding.recyclerView.startAnimation(anim);
            animationStarted = true;

            // The attach comes after animationStarted is set, so any onStatusLoading call that
            // arrives during or after it skips the first-pass setup.
            var callback = new SkeletonHideCallback(rnItem, this);
            rnItem.bridge.attach(binding.listContainer, callback);
        } else if (rnItem.hidden) {
            if (!DeepLinkConfig.enableCwsLayoutChange) {
                measureContent();
                scheduleRelayout();
            }
        }
    }

    /**
     * Measures both containers at exactly the screen width (mode 1073741824 is
     * MeasureSpec.EXACTLY) with an unspecified height (size 0, mode 0), so each reports its
     * natural height for that width. On a 1080 px screen, both get an exact width of 1080. This
     * only measures and does not lay out.
     */
    public final void measureContent() {
        var context = this.context;
        var widthSpecParent = View.MeasureSpec.makeMeasureSpec(context.getResources()
                .getDisplayMetrics().widthPixels, 1073741824);
        var heightSpecParent = View.MeasureSpec.makeMeasureSpec(0, 0);
        binding.emptyContainer.measure(widthSpecParent, heightSpecParent);
        binding.headerContainer.measure(widthSpecParent, heightSpecParent);
    }

    /**
     * Posts b1, built from this holder and 8, to run on emptyContainer's message queue 50 ms
     * later, after measureContent has set the measured sizes.
     */
    public final void scheduleRelayout() {
        binding.emptyContainer.postDelayed(new b1(this, 8), 50L);
    }

    /**
     * Pending and error statuses leave the skeleton as it is.
     */
    @Override
    public void onStatusPending(final CwsItem item) {
    }

    @Override
    public void onStatusError(final CwsItem item) {
    }

    public static final int ITEM_TYPE = 0;

    /**
     * Looks up each required child by ID in a fixed order and builds the binding only when every
     * lookup succeeds. id always holds the ID being looked up, so when a lookup returns null the
     * exception names that view's resource; a missing rv_content, for example, throws with
     * rv_content's resource name. The root is cast to ConstraintLayout, so a root of any other
     * type throws ClassCastException.
     */
    private static final RecyclerListBinding bindViews(final View view) {
        var root = (ConstraintLayout) view;
        int id = R.id.iv_right_icon;
        var ibRightIcon = (ImageView) ViewFinder.findViewInGroup(R.id.iv_right_icon, view);
        if (ibRightIcon != null) {
            id = R.id.ll_skeleton;
            var llSkeleton = (LinearLayout) ViewFinder.findViewInGroup(R.id.ll_skeleton, view);
            if (llSkeleton != null) {
                id = R.id.rl_content;
                var rlContent = (RelativeLayout) ViewFinder.findViewInGroup(R.id.rl_content, view);
                if (rlContent != null) {
                    id = R.id.rn_view_container;
                    var rnViewContainer = (FrameLayout) ViewFinder.findViewInGroup(R.id.rn_view_container, view);
                    if (rnViewContainer != null) {
                        id = R.id.rv_content;
                        var rvContent = (RecyclerView) ViewFinder.findViewInGroup(R.id.rv_content, view);
                        if (rvContent != null) {
                            id = R.id.title_container;
                            var icTitleContainer = (RelativeLayout) ViewFinder.findViewInGroup(R.id.title_container, view);
                            if (icTitleContainer != null) {
                                id = R.id.title_split;
                                var titleSplit = ViewFinder.findViewInGroup(R.id.title_split, view);
                                if (titleSplit != null) {
                                    id = R.id.tv_description;
                                    var tvDescription = (TextView) ViewFinder.findViewInGroup(R.id.tv_description, view);
                                    if (tvDescription != null) {
                                        id = R.id.tvTitle;
                                        var tvTitle = (TextView) ViewFinder.findViewInGroup(R.id.tvTitle, view);
                                        if (tvTitle != null) {
                                            return new RecyclerListBinding(
                                                    root,
                                                    llSkeleton,
                                                    rlContent,
                                                    rnViewContainer,
                                                    rvContent,
                                                    titleSplit,
                                                    tvDescription,
                                                    tvTitle
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
