package com.dalveren.app.react.modules.base;

import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.react.modules.ui.email.EmailModuleHelper;
import com.dalveren.app.react.modules.ui.progress.ProgressHelper;
import com.dalveren.app.react.modules.ui.video.VideoHelper;

/**
 * Fills the injected fields of the React module helpers of a page (implemented by the sdk layer's
 * activity component, ActivityComponentImpl).
 */
public interface ReactModuleBase {
    void injectVideoModule(VideoHelper videoHelper);

    void injectEmailModule(EmailModuleHelper emailModule);

    void inject(NavigateHelper navigateHelper);

    void injectProgress(ProgressHelper progressHelper);
}
