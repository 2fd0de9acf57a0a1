package com.facebook.shopee.react.views.textinput;

import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.ixbevo.scan.hmsscan.CodeScanView;

/**
 * The code scanner's light-visible callback: tells the scan view's
 * listener, with the view's id, whether the torch should be offered.
 */
public final class CodeScanLightCallback implements OnLightVisibleCallBack {
    public final CodeScanView view;

    public CodeScanLightCallback(CodeScanView view) {
        this.view = view;
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // Nothing is told while no listener was stored (see setOnLightVisibleCallback).
        CodeScanView.LightVisibleCallback callback = view.getLightVisibleCallback();
        if (callback != null) {
            callback.onLightVisible(view.getId(), visible);
        }
    }
}
