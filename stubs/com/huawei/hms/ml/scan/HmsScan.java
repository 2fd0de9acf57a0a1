// Stand-in for Huawei Scan Kit (com.huawei.hms.ml.scan.HmsScan): one decoded code.
package com.huawei.hms.ml.scan;

public class HmsScan extends HmsScanBase {
    public HmsScan(int scanType, String originalValue, String showResult) {
        super(scanType, originalValue, showResult);
    }
}
