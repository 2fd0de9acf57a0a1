/*
 * Packs an int, an integer tag and two objects into one Runnable, so that three unrelated deferred
 * actions can be posted through the same class. Tag 0 applies a status bar style for a React
 * module, tag 1 shows a loaded banner on the home login card, and any other tag scrolls a list and
 * schedules a follow-up. The constructor sets every field once, and run reads them back, casting
 * receiver and argument according to the tag.
 */
package com.dalveren.addon.statusbar.bridge.react;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalveren.app.csb.view.input.DispatchRunnable;
import com.dalveren.app.ui.home.HomeLoginCardDelegate;
import com.dalveren.app.ui.home.LoginCardImageTarget;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.sz.bizcommon.rn.viewpage2.ViewPager2;
import com.dalveren.sz.picuploadsdk.Logger2;

// Shared runnable: the type selects which deferred action runs on the given receiver
public final class StatusBarTask implements Runnable {
    public final int type;
    public final Object receiver;
    public final int value;
    public final Object argument;

    /**
     * The first int becomes value and the second becomes type, the reverse of the field order; for
     * example new StatusBarTask(3, 2, manager, handler) scrolls manager to position 3.
     */
    public StatusBarTask(int i, int i2, Object obj, Object obj2) {
        this.type = i2;
        this.receiver = obj;
        this.value = i;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        // Only 0 and 1 are matched exactly, so every other type falls to the scroll branch; each
        // branch casts receiver and argument, and a mismatched pair throws ClassCastException.
        switch (this.type) {
            case 0:
                RNStatusBarModule.applyStatusBarStyle((RNStatusBarModule) this.receiver, this.value, (PromiseResolver2) this.argument);
                return;
            case 1: {
                LoginCardImageTarget target = (LoginCardImageTarget) this.receiver;
                int height = this.value;
                Drawable drawable = (Drawable) this.argument;
                HomeLoginCardDelegate delegate = target.delegate;
                // With no banner image view, the whole branch is skipped, including the canShow
                // update and the tab refresh.
                if (delegate.bannerImage != null) {
                    View container = delegate.loginCardView;
                    if (container != null) {
                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                        // Layout params are reassigned and a layout requested only when the height
                        // differs, so repeated deliveries at the same height cause no extra layout
                        // pass.
                        if (layoutParams != null && layoutParams.height != height) {
                            layoutParams.height = height;
                            delegate.loginCardView.setLayoutParams(layoutParams);
                            delegate.loginCardView.requestLayout();
                        }
                    }
                    ImageView imageView = target.delegate.bannerImage;
                    if (!Logger2.isSameDrawable(drawable, imageView)) {
                        imageView.setImageDrawable(drawable);
                    }
                    if (drawable instanceof GifDrawable) {
                        GifDrawable gif = (GifDrawable) drawable;
                        gif.setLoopCount(0);
                        gif.start();
                    }
                    HomeLoginCardDelegate card = target.delegate;
                    card.canShow = true;
                    boolean pending = card.pendingDisplay;
                    String currentTabId = card.host.getCurrentTabId();
                    // The pending flag is consumed only while the current tab is home or me,
                    // compared case-insensitively; on any other tab it stays set for a later
                    // delivery.
                    if (("home".equalsIgnoreCase(currentTabId) || "me".equalsIgnoreCase(currentTabId)) && pending) {
                        card.pendingDisplay = false;
                        card.tabSelected = true;
                    }
                    // The tab refresh runs on every delivery that reaches this point, whichever
                    // tab is current.
                    card.updateForTab(currentTabId);
                }
                return;
            }
            default: {
                LinearLayoutManager layoutManager = (LinearLayoutManager) this.receiver;
                int position = this.value;
                Handler handler = (Handler) this.argument;
                layoutManager.scrollToPosition(position);
                // The follow-up gets the same position and manager and runs 200 ms after the
                // immediate scroll.
                handler.postDelayed(new DispatchRunnable(position, 2, layoutManager), 200L);
                return;
            }
        }
    }
}
