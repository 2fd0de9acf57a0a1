/*
 * Describes one bottom navigation tab and the fixed set of tabs, and binds a tab's icon into an
 * ImageView. Each icon is either a drawable id or a URL. A nonzero id is used directly; otherwise
 * the URL is loaded through the app image loader with a placeholder and immediate priority, and a
 * failed load is reported as an image_failed flow error keyed by the tab. Tabs flagged
 * hasMiddleImage take a separate path that sizes the view to the image.
 */
package com.dalveren.app.ui.home;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.core.imageloader.DataSource;
import com.dalveren.core.imageloader.ExtendedResourceCallback;
import com.dalveren.core.imageloader.Priority;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.merge_common.utils.EnvUtils;

public final class BottomTab {
    public final String key;
    public final String subtitle;
    public final int titleRes;
    public final String titleText;
    /**
     * A drawable id of 0 means none, which makes the binder load iconUrl instead; selectedIconRes
     * pairs with selectedIconUrl the same way.
     */
    public final int iconRes;
    public final String iconUrl;
    public final int selectedIconRes;
    public final String selectedIconUrl;
    /**
     * This is empty for every tab built with the short constructor; SCAN sets a region-specific
     * key.
     */
    public final String naviBarKey;
    public final boolean isCentered;

    /**
     * Chooses the sizing path in bindTab. It is false by default, so tabs bind through bindImage
     * unless it is set.
     */
    public boolean hasMiddleImage = false;
    public boolean isMiddleImageSet = false;

    public BottomTab(String key, String subtitle, int titleRes, String titleText, int iconRes, String iconUrl, int selectedIconRes, String selectedIconUrl, String naviBarKey, boolean isCentered) {
        this.key = key;
        this.subtitle = subtitle;
        this.titleRes = titleRes;
        this.titleText = titleText;
        this.iconRes = iconRes;
        this.iconUrl = iconUrl;
        this.selectedIconRes = selectedIconRes;
        this.selectedIconUrl = selectedIconUrl;
        this.naviBarKey = naviBarKey;
        this.isCentered = isCentered;
    }

    public BottomTab(int titleRes, int iconRes, int selectedIconRes, String key, boolean isCentered) {
        // Fills every text and URL field with an empty string, so these tabs rely only on their
        // drawable ids.
        this(key, "", titleRes, "", iconRes, "", selectedIconRes, "", "", isCentered);
    }

    public static final class BottomTabImageBinder {
        /**
         * Despite the parameter names, bindTab passes the unselected icon here. The placeholder id
         * is shown while the URL loads.
         */
        public static void bindImage(@NonNull ImageView imageView, int selectedIconRes, String selectedIconUrl, int comGarenaShopeeIcProductDefault, String key) {
            if (selectedIconRes != 0) {
                imageView.setImageResource(selectedIconRes);
            } else {
                Logger2.debug("SppBottomTabManager", "setImageInternal start. imageUrl=" + selectedIconUrl);
                // Exceptions thrown while building or starting the request are logged and
                // swallowed, leaving the ImageView as it was.
                try {
                    ShopeeApplication application = ShopeeApplication.getInstance();
                    ImageRequestBuilder<Drawable> load = ImageLoaderManager.getLoader()
                            .with(application)
                            .load(selectedIconUrl);
                    load.placeholder(comGarenaShopeeIcProductDefault);
                    load.priority(Priority.IMMEDIATE);
                    load.addRequestListenerV2(new ExtendedResourceCallback() {
                        @Override
                        public void onLoadFailed(Exception e, Object model, boolean isFirstResource) {
                            // Only failures are reported. onResourceReady adds nothing, because
                            // the image reaches the view through into(imageView).
                            FlowReporter.reportFlowError("image_failed", key);
                        }

                        @Override
                        public void onResourceReady(Object resource, Object model, @NonNull DataSource dataSource, boolean isFirstResource) {
                        }
                    });
                    load.into(imageView);
                } catch (Exception e3) {
                    Logger2.error("SppBottomTabManager", e3);
                }
            }
        }

        public static void bindTab(@NonNull ImageView imageView, @NonNull BottomTab tab) {
            if (tab.hasMiddleImage) {
                int iconRes = tab.iconRes;
                String iconUrl = tab.iconUrl;
                String key = tab.key;
                if (iconRes != 0) {
                    // A drawable id shows at its own size, so both dimensions are set to wrap
                    // content before the resource is applied.
                    ViewGroup.LayoutParams layoutParam2 = imageView.getLayoutParams();
                    layoutParam2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParam2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.setLayoutParams(layoutParam2);
                    imageView.setImageResource(iconRes);
                } else {
                    Logger2.debug("SppBottomTabManager", "setMiddleImageInternal start. imageUrl=" + iconUrl);
                    try {
                        ShopeeApplication application = ShopeeApplication.getInstance();
                        ImageRequestBuilder<Drawable> load = ImageLoaderManager.getLoader()
                            .with(application)
                            .load(iconUrl);
                        load.placeholder(R.drawable.com_ixtefen_shopee_ic_product_default);
                        load.priority(Priority.IMMEDIATE);
                        // TabImageTarget receives the URL image and sets the view's size from it,
                        // instead of wrap content.
                        load.into(new TabImageTarget(imageView, key));
                    } catch (Exception e3) {
                        Logger2.error("SppBottomTabManager", e3);
                    }
                }
            } else {
                // Without a middle image, the unselected icon goes through bindImage with the
                // default product placeholder.
                bindImage(imageView, tab.iconRes, tab.iconUrl, R.drawable.com_ixtefen_shopee_ic_product_default, tab.key);
            }
        }
    }

    /**
     * Titles are picked by region when the class initializes, so each constant keeps that choice
     * for the life of the process.
     */
    public static final BottomTab NOTIFICATION = new BottomTab(EnvUtils.isBrazil() ? R.string.label_notifications : R.string.spp_tab_noti, R.drawable.ic_spp_noti_line, R.drawable.ic_spp_noti_selected, "notification", false);
    public static final BottomTab HOME = new BottomTab(EnvUtils.isBrazil() ? R.string.spp_tab_home_br : R.string.spp_tab_home, R.drawable.ic_spp_home_line, R.drawable.ic_spp_home_selected, "home", true);
    public static final BottomTab HISTORY = new BottomTab(EnvUtils.isBrazil() ? R.string.spp_tab_history_br : R.string.spp_tab_history, R.drawable.ic_spp_history_line, R.drawable.ic_spp_history_selected, "history", false);
    /**
     * The title checks Indonesia, then Brazil, then falls back to the default. Both icons are
     * transparent, and the navi bar key is set only for Malaysia, Thailand and Vietnam and is
     * empty elsewhere.
     */
    public static final BottomTab SCAN = new BottomTab("scan", "", EnvUtils.isIndonesia() ? R.string.spp_tab_scan_id : EnvUtils.isBrazil() ? R.string.spp_tab_scan_br : R.string.spp_tab_scan, "", R.drawable.md_transparent, "", R.drawable.md_transparent, "", EnvUtils.isMalaysia() ? "navi_bar_9" : EnvUtils.isThailand() ? "navi_bar_10" : EnvUtils.isVietnam() ? "navi_bar_17" : "", true);
    /**
     * HOME, SCAN and ME are built with isCentered true; the other tabs are built with false.
     */
    public static final BottomTab ME = new BottomTab(R.string.spp_tab_me, R.drawable.ic_spp_me_line, R.drawable.ic_spp_me_selected, "me", true);
    public static final BottomTab FINANCIAL_CYCLE = new BottomTab(R.string.spp_tab_financial_cycle, R.drawable.ic_spp_financial_cycle, R.drawable.ic_spp_financial_cycle_selected, "finance_circle", false);
    public static final BottomTab FOODY = new BottomTab(R.string.spp_tab_shopeefood, R.drawable.ic_food_tab, R.drawable.ic_food_tab_selected, "foody", false);
}
