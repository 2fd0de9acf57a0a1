package com.dalveren.app.web2;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import com.dalveren.app.util.Attachable;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * A web page view of the home screen; the home screen's component (HomeComponent.inject) fills its activity, client, network monitor and user.
 */
public class Web2PageView extends FrameLayout {
    public Activity activity;

    public WebPageClient webClient;

    public Attachable networkMonitor;

    public UserInfo userInfo;

    public Web2PageView(Context context) {
        super(context);
    }
}
