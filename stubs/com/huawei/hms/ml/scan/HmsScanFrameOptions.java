// Stand-in for Huawei Scan Kit (com.huawei.hms.ml.scan.HmsScanFrameOptions): which code types to look for
// and how.
package com.huawei.hms.ml.scan;

public class HmsScanFrameOptions {
    public final int mode;
    public final boolean photoMode;
    public final boolean multiMode;
    public final boolean parseResult;

    private HmsScanFrameOptions(Creator creator) {
        this.mode = creator.mode;
        this.photoMode = creator.photoMode;
        this.multiMode = creator.multiMode;
        this.parseResult = creator.parseResult;
    }

    public static class Creator {
        private int mode = HmsScanBase.ALL_SCAN_TYPE;
        private boolean photoMode;
        private boolean multiMode;
        private boolean parseResult = true;

        public Creator setHmsScanTypes(int type, int... otherTypes) {
            int all = type;
            for (int t : otherTypes) {
                all |= t;
            }
            this.mode = all;
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public Creator setMultiMode(boolean multiMode) {
            this.multiMode = multiMode;
            return this;
        }

        public Creator setParseResult(boolean parseResult) {
            this.parseResult = parseResult;
            return this;
        }

        public HmsScanFrameOptions create() {
            return new HmsScanFrameOptions(this);
        }
    }
}
