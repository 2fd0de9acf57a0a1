package com.dalveren.app.react.modules.base;

import com.dalveren.app.react.modules.ui.email.EmailModuleHelper;
import com.dalveren.app.react.modules.ui.progress.ProgressHelper;
import com.dalveren.app.react.modules.ui.video.VideoHelper;

/**
 * What a React page host (ReactPageHost.getBaseModule) gives its module helpers to fill their
 * injected fields from the page's component.
 */
public interface BaseModule {
    void inject(EmailModuleHelper emailModule);

    void injectVideoHelper(VideoHelper videoHelper);

    void injectProgressHelper(ProgressHelper progressHelper);
}
