package com.facebook.shopee.react.views.textinput;

import com.google.android.gms.tasks.OnFailureListener;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.ml.scan.HmsScan;
import com.ixbevo.scan.hmsscan.CodeScanView;

import java.util.ArrayList;

/**
 * Scan result callbacks kept under one short name, picked by kind. Kind 9 is the code scan view's:
 * the codes of a frame go to its result callback as QR codes and bar codes (every other format).
 * Kind 8 is RiskTokenManager2's failure listener of the integrity token's preparation: the
 * failure goes to the manager (its own OnFailureListener, its integrity error path).
 * Other kinds do nothing.
 */
public final class d implements OnResultCallback, OnFailureListener {
    public final Object target;
    public final int kind;

    public d(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(HmsScan[] result) {
        if (kind != 9) {
            return;
        }
        CodeScanView view = (CodeScanView) target;
        CodeScanView.ResultCallback callback = view.getResultCallback();
        // An empty frame reports nothing.
        if (callback == null || result == null || result.length == 0) {
            return;
        }
        ArrayList<String> qrCodes = new ArrayList<>();
        ArrayList<String> barCodes = new ArrayList<>();
        for (HmsScan scan : result) {
            if (scan == null || scan.getOriginalValue() == null) {
                continue;
            }
            if (scan.getScanType() == HmsScan.QRCODE_SCAN_TYPE) {
                qrCodes.add(scan.getOriginalValue());
            } else {
                barCodes.add(scan.getOriginalValue());
            }
        }
        // No image of the frame is kept, so no image URI goes with the codes.
        callback.onResult(view.getId(), qrCodes, barCodes, new ArrayList<>());
    }

    @Override
    public void onFailure(Exception e) {
        if (kind == 8) {
            ((OnFailureListener) target).onFailure(e);
        }
    }
}
