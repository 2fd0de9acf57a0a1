/*
 * Builds a React tab cell from the tab's config. When the tab is selected, it refreshes the action
 * bar and then applies a theme chosen from the tab's stored theme mode.
 */
package com.dalveren.app.ui.home.tabcontroller.components.rn

import com.ixtefen.android.uikit.tab.cell.TabCell
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.home.react.ReactTabView
import com.dalveren.app.ui.home.tabcontroller.components.lazy.LazyTabComponent
import com.dalveren.app.util.HasComponent
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.app.util.theme.ThemeUtils

class RnTabComponent(
    host: BaseActivity,
    tabData: RnTabData,
) : LazyTabComponent<RnTabData>(
    host,
    tabData,
) {
    override fun createLazyCell(): TabCell {
        val rnContent = tabData.config
        val activity = host
        // The host must implement HasComponent, and its get() must return a ReactTabView.Injector;
        // otherwise these casts throw ClassCastException.
        return ReactTabView(
            activity,
            rnContent.rnModuleName,
            rnContent.props,
            (activity as HasComponent<*>).get() as ReactTabView.Injector,
        )
    }

    override fun onSelected() {
        host.actionBarHolder?.refreshLayout()
        // The elvis binds before the equality, so a missing entry for tabKey counts as mode 0 and
        // gets the default theme, while any nonzero mode gets the alternate one.
        if (ThemeManager.getInstance().tabThemeModes[tabData.tabKey]
                ?: 0 == 0
        ) {
            ThemeUtils.applyDefaultTheme(host)
        } else {
            ThemeUtils.applyAlternateTheme(host)
        }
    }
}
