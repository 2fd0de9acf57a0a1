/*
 * An auth-flow callback that, once the flow completes, calls
 * SmartRedirectionManager.doNavigateAndReport with the context and SmartInfo captured at
 * construction.
 */
package com.dalveren.app.smartlink;

import android.content.Context;

import com.dalveren.app.smartlink.data.SmartInfo;
import com.ixbevo.merge_common.services.AuthFlowController;

public final class SmartLinkShowCallback implements AuthFlowController.AuthCallback {
    public final Context context;
    public final SmartInfo item;

    public SmartLinkShowCallback(Context context, SmartInfo smartInfo) {
        this.context = context;
        this.item = smartInfo;
    }

    @Override
    public void onComplete() {
        SmartRedirectionManager.doNavigateAndReport(context, item);
    }
}
