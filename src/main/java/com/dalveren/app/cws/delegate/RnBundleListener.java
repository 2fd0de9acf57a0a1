/*
 * RN item callback whose only effect is a log line when onResult fires.
 */
package com.dalveren.app.cws.delegate;

import com.dalveren.app.cws.model.CwsItem;

public final class RnBundleListener implements CwsItem.RnItem.RnItemCallback {
    @Override
    public final void onResult() {
        com.dalveren.sz.picuploadsdk.Logger2.log("CwsContentActivity", "RNBundle on loaded");
    }
}
