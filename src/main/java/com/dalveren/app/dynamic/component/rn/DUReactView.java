/*
 * A FrameLayout that holds one content frame sized from contentHeight and reports a React root
 * view's tag and context as a ReactTabHost. When built, it registers itself weakly in
 * ReactViewRegistry.liveViews, so ReactNotifyProcessor can find it by tag without keeping it
 * alive. reactContextProvider and reactRootView are assigned from outside; until then
 * getReactContext gives null and getReactTag gives -1. applyContentHeight pushes the height into
 * the frame, the parent YogaLayout and the template.
 */
package com.dalveren.app.dynamic.component.rn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.yoga.android.YogaLayout;
import com.dalveren.app.react.lifecycle.ReactPageEventListener;
import com.dalveren.app.react.lifecycle.ReactTabHost;
import com.dalveren.app.react.lifecycle.ReactTabNotifier;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.rncompat.compat.CompatReactContext;
import com.dalveren.rncompat.compat.CompatReactInstanceManager;
import com.dalveren.rncompat.compat.ReactRootViewHolder;
import com.ixbevo.dynamic.base.DUContext;
import com.ixbevo.dynamic.base.DUTemplate;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public final class DUReactView extends FrameLayout implements ReactTabHost {
    /**
     * Set only when the constructing Context is itself a HomeActivity; a wrapper context around
     * that activity leaves it false.
     */
    public boolean isInHomeScreen;
    /**
     * Guard for applyContentHeight, which sets it before any resizing; this class never clears it.
     */
    public boolean layoutScheduled;
    public ReactRootViewHolder reactRootView;
    public CompatReactInstanceManager reactContextProvider;
    public ReactPageEventListener lifecycleListener;
    /**
     * Copied into contentView's LayoutParams.height by applyContentHeight, so it is read as
     * pixels, with -1 and -2 meaning match-parent and wrap-content; assigning it alone changes
     * nothing on screen.
     */
    public int contentHeight;
    public boolean hasPendingUpdate;
    @NotNull
    public final FrameLayout contentView;
    @NotNull
    public final DUContext duContext;
    @NotNull
    public final ReactTabNotifier viewWillAppearEvent;
    @NotNull
    public final ReactTabNotifier viewWillReappearEvent;
    @NotNull
    public final ReactTabNotifier viewDidDisappearEvent;

    public DUReactView(@NotNull final Context context, @NotNull DUContext duContext) {
        super(context);
        this.duContext = duContext;

        if (context instanceof HomeActivity) {
            isInHomeScreen = true;
        }

        contentView = new FrameLayout(context);
        // Width fills this view and height starts at 0, so nothing shows until applyContentHeight
        // runs; applyContentHeight later changes these same params, which is why they must be set
        // here.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        ReactViewRegistry.liveViews.add(new WeakReference<>(this));

        viewWillAppearEvent = new ReactTabNotifier(this, "viewWillAppear");
        viewWillReappearEvent = new ReactTabNotifier(this, "viewWillReappear");
        viewDidDisappearEvent = new ReactTabNotifier(this, "viewDidDisappear");
    }

    public final void applyContentHeight() {
        if (layoutScheduled) {
            return;
        }
        layoutScheduled = true;

        final int height = this.contentHeight;
        contentView.getLayoutParams().height = height;
        contentView.requestLayout();

        final ViewParent parent = getParent();
        final YogaLayout yogaLayout = parent instanceof YogaLayout
                ? (YogaLayout) parent : null;
        if (yogaLayout != null) {
            yogaLayout.invalidate(this);
        }
        DUTemplate template = duContext.template;
        if (template != null) {
            template.syncYogaSize();
        }
    }

    @NotNull
    public final FrameLayout getContentView() {
        return contentView;
    }

    @NotNull
    public final DUContext getDuContext() {
        return duContext;
    }

    @SuppressLint("VisibleForTests")
    @Override
    public CompatReactContext getReactContext() {
        final CompatReactInstanceManager provider = this.reactContextProvider;
        return provider != null ? provider.getCompatContext() : null;
    }

    public final ReactRootViewHolder getReactRootView() {
        return reactRootView;
    }

    @Override
    public int getReactTag() {
        ReactRootViewHolder rootViewHolder = this.reactRootView;
        // With no root view the tag is -1, so a notification with reactTag 5 passes over this
        // view.
        return rootViewHolder != null
                ? rootViewHolder.getViewTag()
                : -1;
    }

    @NotNull
    @Override
    public View getViewRef() {
        return this;
    }

    public final void setReactRootView(ReactRootViewHolder reactRootView) {
        this.reactRootView = reactRootView;
    }
}
