/*
 * On any update to the watched config module, rereads the HTTP DNS toggle, logs it and pushes it
 * to HTTP DNS, so turning the toggle off also takes effect.
 */
package com.dalveren.app.network.util;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.ccms.ModuleUpdateListener;
import com.dalveren.httpdns.HttpDNS;

import java.util.List;

public final class HttpDnsCcmsListener implements ModuleUpdateListener {
    @Override
    public final void onModuleUpdate(String module, List keys) {
        boolean isEnabled = HttpDnsHelper.isHttpDnsEnabled();
        AppLogger.log("sync CCMS config callback HttpDNS " + isEnabled);
        HttpDNS.getInstance().updateToggle(isEnabled);
    }
}
