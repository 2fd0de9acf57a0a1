/*
 * Shows, hides and slides a login prompt card on the home and me tabs for users who are not
 * authenticated. updateForTab decides visibility from the region check, the tab, the card data and
 * canShow, inflating the card from its stub on first use. It then places the card expanded or
 * collapsed without animation and registers an impression listener. scheduleShow queues
 * showCardRunnable on the main thread to expand the card after 500 ms. tabSelected carries the
 * wanted expanded state between these paths, and animateCard moves the card between full view and
 * a thin visible strip.
 */
package com.dalveren.app.ui.home;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.renreren.common.thread.MainThreadPoster;
import com.beeasy.toppay.R;
import com.dalveren.app.authentication.AuthenticationClickHandler;
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class HomeLoginCardDelegate {
    /**
     * Minimum gap between animated collapses: a collapse asked for within 250 ms of the last one
     * is dropped, while expands are never debounced.
     */
    private static final long ANIMATE_DEBOUNCE_MS = 250;
    /**
     * Wait before showCardRunnable expands the card once scheduleShow queues it.
     */
    private static final long DELAY_SHOW_CARD_MS = 500;

    public final BaseHomeView host;

    /**
     * Null until ensureInflated inflates the stub, so every method checks it before use.
     */
    public ViewGroup loginCardView;
    public ImageView bannerImage;

    /**
     * Whether the card should sit expanded: updateForTab applies it, showCardRunnable sets it true
     * and a collapse on tab resume sets it false.
     */
    public boolean tabSelected = false;
    public long lastAnimateTime = 0;

    /**
     * updateForTab shows the card only when this is non-null and canShow is true.
     */
    public NativeHomeRefreshManager.LoginCardData cardConfig;
    public boolean canShow = false;

    /**
     * Clears pendingRefresh first, then expands with animation only if the card is visible and the
     * current tab is home or me. A run that fires after the user left those tabs only clears the
     * flag.
     */
    public final Runnable showCardRunnable = new Runnable() {
        @Override
        public final void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/app/ui/home/HomeLoginCardDelegate$1", "runnable");
            }
            pendingRefresh = false;
            if (loginCardView != null
                    && loginCardView.getVisibility() == View.VISIBLE) {
                String currentTab = host.getCurrentTabId();
                if ("home".equalsIgnoreCase(currentTab) || "me".equalsIgnoreCase(currentTab)) {
                    tabSelected = true;
                    animateCard(true, true);
                }
            }
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/app/ui/home/HomeLoginCardDelegate$1", "runnable");
            }
        }
    };

    public boolean enabled = true;

    /**
     * Set by BaseHomeView on each tab change: true when no tab was selected before (the first
     * selection).
     */
    public boolean initialSelect = false;

    /**
     * True while a delayed expand is queued; BaseHomeView clears it when it drops the queued run.
     */
    public boolean pendingRefresh = false;

    /**
     * A display asked for before the card's image loaded; the status bar's image load shows it on
     * the home or me tab.
     */
    public boolean pendingDisplay = false;

    public HomeLoginCardDelegate(BaseHomeView host) {
        this.host = host;
    }

    /**
     * Expanded means translationY 0 and alpha 1. Collapsed means the card moves down by its height
     * minus the strip dimension, so only the strip shows, at alpha 0.4. With animated false, any
     * running animation is cancelled and the values are set at once.
     */
    public final void animateCard(boolean expanded, boolean animated) {
        if (loginCardView == null
                || loginCardView.getVisibility() != View.VISIBLE) {
            return;
        }

        int cardHeight = loginCardView.getHeight();
        // Before the first layout the height is 0, so 154 dp is used instead; at density 2.0 that
        // is 308 px.
        if (cardHeight <= 0) {
            cardHeight = (int) (154 * host.getResources().getDisplayMetrics().density);
        }

        // With a 308 px card and a 40 px strip, the collapsed card moves down 268 px.
        final float targetTranslationY = expanded ? 0f : (float) (cardHeight - host.getResources().getDimensionPixelOffset(R.dimen.home_login_card_collapsed_visible_strip_height));

        final float targetAlpha = expanded ? 1f : 0.4f;

        if (animated) {
            if (!expanded) {
                // Only animated collapses are rate-limited, and lastAnimateTime moves only when
                // one actually starts.
                long now = SystemClock.uptimeMillis();
                if (now - lastAnimateTime < ANIMATE_DEBOUNCE_MS) {
                    return;
                }
                lastAnimateTime = now;
            }

            loginCardView.animate()
                    .translationY(targetTranslationY)
                    .alpha(targetAlpha)
                    .setDuration(250)
                    .start();
        } else {
            loginCardView.animate().cancel();
            loginCardView.setTranslationY(targetTranslationY);
            loginCardView.setAlpha(targetAlpha);
        }
    }

    /**
     * Inflates the card from its ViewStub once and caches it. It returns null when the stub is
     * absent, the user is authenticated or inflation throws; loginCardView then stays null, so a
     * later call tries again. The card starts GONE, and updateForTab makes it visible.
     */
    public final ViewGroup ensureInflated() {
        if (loginCardView != null) {
            return loginCardView;
        }

        ViewStub stub = host.findViewById(R.id.home_login_card_stub);
        if (stub == null) {
            return null;
        }

        if (com.dalveren.app.ui.auth2.spp.SppAuthManager2.Companion.getInstance().isSppAuthenticated()) {
            return null;
        }

        try {
            View inflatedView = stub.inflate();
            loginCardView = (ViewGroup) inflatedView;
            bannerImage = inflatedView.findViewById(R.id.home_login_card_image);

            if (bannerImage != null && !Logger2.checkDrawableSize(null, bannerImage)) {
                bannerImage.setImageDrawable(null);
            }

            if (loginCardView != null) {
                loginCardView.setOnClickListener(new AuthenticationClickHandler(this, 2));
                loginCardView.setVisibility(View.GONE);
            }

            return loginCardView;
        } catch (Exception e) {
            Logger2.error("LoginCard", "[ensureLoginCardInflated] failed", e);
            return null;
        }
    }

    /**
     * Cancelling first keeps at most one expand queued, so repeated calls restart the 500 ms wait
     * instead of stacking runs.
     */
    public final void scheduleShow() {
        MainThreadPoster.getInstance().cancel(showCardRunnable);
        MainThreadPoster.getInstance().postDelayed(showCardRunnable, DELAY_SHOW_CARD_MS);
        pendingRefresh = true;
    }

    /** The queued delayed expand, which BaseHomeView removes before deciding a new refresh. */
    public final Runnable getRefreshTask() {
        return showCardRunnable;
    }

    public final BaseHomeView getView() {
        return host;
    }

    /**
     * On the first selection the card is marked expanded at once (updateForTab applies it without
     * animation); later selections expand it after the delay.
     */
    public final void refresh() {
        if (initialSelect) {
            tabSelected = true;
        } else {
            scheduleShow();
        }
    }

    /**
     * Authenticated users get the card reset and hidden. For everyone else, the card shows only
     * when needLoginCheck is true, the tab is home or me, cardConfig is set and canShow is true.
     * In every other case it is hidden with its translation and alpha reset.
     */
    public final void updateForTab(String tabId) {
        if (com.dalveren.app.ui.auth2.spp.SppAuthManager2.Companion.getInstance().isSppAuthenticated()) {
            if (loginCardView != null) {
                loginCardView.setTranslationY(0f);
                loginCardView.setAlpha(1f);
                loginCardView.setVisibility(View.GONE);
            }
            return;
        }

        boolean isSupportedTab = "home".equalsIgnoreCase(tabId)
                || "me".equalsIgnoreCase(tabId);

        boolean shouldShowCard = RegionDiffApiHolder.getApi().needLoginCheck()
                && isSupportedTab && cardConfig != null && canShow;

        if (shouldShowCard) {
            // If inflation is not possible, the method returns without touching anything else.
            ViewGroup cardRoot = ensureInflated();
            if (cardRoot == null) {
                return;
            }

            cardRoot.setVisibility(View.VISIBLE);
            if (loginCardView != null
                    && loginCardView.getVisibility() == View.VISIBLE) {
                String currentTab = host.getCurrentTabId();
                // Expanded only when tabSelected is true and the host's current tab, which may
                // differ from tabId, is home or me; otherwise the card is placed collapsed.
                boolean expanded = "home".equalsIgnoreCase(currentTab)
                        || "me".equalsIgnoreCase(currentTab)
                        ? tabSelected
                        : false;
                animateCard(expanded, false);
            }

            // A new one-shot listener is added on every call; it removes itself on the next
            // pre-draw and logs one impression.
            if (loginCardView != null) {
                loginCardView.getViewTreeObserver()
                        .addOnPreDrawListener(
                                new LoginCardPreDrawListener(this, tabId));
            }
        } else {
            if (loginCardView != null) {
                loginCardView.setTranslationY(0f);
                loginCardView.setAlpha(1f);
                loginCardView.setVisibility(View.GONE);
            }
        }
    }
}
