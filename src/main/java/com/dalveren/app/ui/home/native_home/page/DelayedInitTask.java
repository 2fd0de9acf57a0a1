/*
 * Runnable that performs one of several deferred startup actions, chosen by the integer it was
 * built with: requesting templates for the home page id, finishing launch timing, showing the task
 * debug view, or loading the FFmpeg library.
 */
package com.dalveren.app.ui.home.native_home.page;

import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider;
import com.dalveren.sz.downloadmanager.viewpanel.view.TaskDebugView;
import com.dalveren.sz.ffmpeg.FfmpegLibrary;
import com.ixbevo.dynamo.template.DynamoTemplateHelper;
import com.ixbevo.dynamo.template.interv.TemplateBridge;

public final class DelayedInitTask implements Runnable {

    public final int action;

    @Override
    public final void run() {
        // Any value other than 0, 1 or 2, such as 3 or -1, falls through to loading the FFmpeg
        // library.
        switch (this.action) {
            case 0:
                TemplateBridge bridge = DynamoTemplateHelper.instance;
                DynamoTemplateHelper.requestTemplate(NativeHomeRefreshManager.getHomePageId(), null);
                break;
            case 1:
                LaunchTimeProvider.finishLaunching();
                break;
            case 2:
                TaskDebugView.show();
                break;
            default:
                FfmpegLibrary.load();
        }
    }

    public DelayedInitTask(int action) {
        this.action = action;
    }

}
