package com.dalveren.app.react.modules.base;

import com.dalveren.app.helper.VideoRecordHelper;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.react.modules.ui.email.EmailModuleHelper;
import com.dalveren.app.react.modules.ui.progress.ProgressHelper;
import com.dalveren.app.react.modules.ui.video.VideoHelper;
import com.dalveren.app.ui.actionbar.ActionBarSwipeMenuView;
import com.dalveren.app.ui.common.MaterialTabView;

/**
 * Fills the injected fields of the React module helpers and views of a page (implemented by the
 * page's activity component, e.g. CsBActivityComponent).
 */
public interface ReactModuleInjector {
    void injectVideoHelper(VideoHelper videoHelper);

    void injectActionBarSwipeMenuView(ActionBarSwipeMenuView actionBarSwipeMenuView);

    void injectEmailModule(EmailModuleHelper emailModule);

    void inject(NavigateHelper navigateHelper);

    void injectProgressHelper(ProgressHelper progressHelper);

    void inject2(MaterialTabView materialTabView);

    void injectVideoRecordHelper(VideoRecordHelper videoRecordHelper);
}
