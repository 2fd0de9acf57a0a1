/*
 * Uses the same latch-and-flag handshake as ExtractListener for a thread blocked on the latch.
 * onSucceed and onError each set result before counting down, so the value is in place when await
 * returns. Start is logged at debug level, while success and error are logged at info level. File
 * counts and progress are ignored.
 */
package com.ixtefen.reactpush.util;

import com.ixtefen.reactpush.PixelDensity;
import com.hzy.lib7z.IExtractCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LoggingExtractListener implements IExtractCallback {
    public final AtomicBoolean result;
    public final CountDownLatch latch;

    @Override
    public final void onGetFileNum(int fileNum) {}

    @Override
    public final void onProgress(String name, long size) {}

    @Override
    public final void onStart() {
        PixelDensity.logger.debug("extractFile onStart");
    }

    @Override
    public final void onSucceed() {
        PixelDensity.logger.info("extractFile onSucceed");
        result.set(true);
        latch.countDown();
    }

    @Override
    public final void onError(int errorCode, String message) {
        PixelDensity.logger.info("extractFile onError, errorCode :" + errorCode + ", message :" + message);
        result.set(false);
        latch.countDown();
    }

    public LoggingExtractListener(AtomicBoolean result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }
}
