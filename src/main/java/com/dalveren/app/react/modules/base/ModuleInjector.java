package com.dalveren.app.react.modules.base;

import com.dalveren.app.helper.VideoRecordHelper;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.react.modules.ui.email.EmailModuleHelper;
import com.dalveren.app.react.modules.ui.progress.ProgressHelper;
import com.dalveren.app.react.modules.ui.video.VideoHelper;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.ui.common.MaterialTabView;

/**
 * Fills the injected fields of the helpers and views a React tab page builds (implemented by its
 * component, ReactTabComponent).
 */
public interface ModuleInjector {
    void inject(NavigateHelper navigateHelper);

    void injectHelper(VideoRecordHelper videoRecordHelper);

    void injectActionBar(ActionBarHost actionBarHost);

    void injectEmailModule(EmailModuleHelper emailModule);

    void injectProgressModule(ProgressHelper progressHelper);

    void injectVideoModule(VideoHelper videoHelper);

    void injectMaterialTabView(MaterialTabView materialTabView);
}
