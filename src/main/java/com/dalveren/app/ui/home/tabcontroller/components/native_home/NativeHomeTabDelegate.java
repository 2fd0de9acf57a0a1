/*
 * Tab component for the native home page. It builds a NativeHomeView with the banner flag given at
 * construction. On selection it refreshes the host's action bar layout and then applies one of two
 * themes. The theme is chosen from ThemeManager's per-tab mode map, looked up by this tab's key.
 */
package com.dalveren.app.ui.home.tabcontroller.components.native_home;

import com.ixtefen.android.uikit.tab.cell.TabCellView;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.base.PageView;
import com.dalveren.app.ui.home.native_home.page.NativeHomeView;
import com.dalveren.app.ui.home.tabcontroller.components.TabComponent;
import com.dalveren.app.util.theme.ThemeManager;
import com.dalveren.app.util.theme.ThemeUtils;

import org.jetbrains.annotations.NotNull;

public final class NativeHomeTabDelegate extends TabComponent<NativeHomeTabData> {

    /**
     * Fixed at construction and passed to every NativeHomeView this delegate creates.
     */
    public final boolean showBanner;

    public NativeHomeTabDelegate(@NotNull BaseActivity p, @NotNull NativeHomeTabData nativeHomeTabData, boolean z) {
        super(p, nativeHomeTabData);
        this.showBanner = z;
    }

    @Override
    @NotNull
    public final TabCellView createCell() {
        return new NativeHomeView(this.host, this.showBanner);
    }

    @Override
    public final void onSelected() {
        PageView pageView = this.host.actionBarHolder;
        if (pageView != null) {
            pageView.refreshLayout();
        }
        ThemeManager themeManager = ThemeManager.getInstance();
        BaseActivity activity = this.host;
        String tabKey = this.tabData.tabKey;
        // a tab without a stored theme mode uses mode 0
        Integer themeMode = themeManager.tabThemeModes.get(tabKey);
        // A stored mode of 0, or no entry, gives the default theme; any other value, for example
        // 1, gives the alternate theme.
        if ((themeMode == null ? Integer.valueOf(0) : themeMode).intValue() == 0) {
            ThemeUtils.applyDefaultTheme(activity);
        } else {
            ThemeUtils.applyAlternateTheme(activity);
        }
    }
}
