// Stand-in for Huawei Scan Kit (com.huawei.hms.ml.scan.HmsScan): one decoded code, with the image it
// was decoded from (originalBitmap, when the scan kept it).
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;

public class HmsScan extends HmsScanBase {
    public Bitmap originalBitmap;

    public HmsScan(int scanType, String originalValue, String showResult) {
        super(scanType, originalValue, showResult);
    }
}
