// Stand-in for Huawei Scan Kit (com.huawei.hms.hmsscankit.ScanUtil). The kit's decoder is native
// code inside HMS Core, which is not on this device: no code is ever found in a frame.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanFrame;
import com.huawei.hms.ml.scan.HmsScanFrameOptions;
import com.huawei.hms.ml.scan.HmsScanResult;

public class ScanUtil {
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_CAMERA_PERMISSION = 1;
    public static final int ERROR_NO_READ_PERMISSION = 2;
    public static final int ERROR_ABNORMAL_RESTRICTION = 3;

    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        return new HmsScan[0];
    }

    public static HmsScanResult decode(Context context, HmsScanFrame frame, HmsScanFrameOptions options) {
        return new HmsScanResult(new HmsScan[0]);
    }
}
