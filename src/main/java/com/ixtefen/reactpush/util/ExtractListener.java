/*
 * Callback for a 7z extraction that reports the outcome to a waiting thread. On success or error
 * it stores true or false in the shared result and then releases the latch, so whoever waits on it
 * reads the final value. File count and progress events are ignored. Start, success and error are
 * all logged at debug level.
 */
package com.ixtefen.reactpush.util;

import com.ixtefen.reactpush.PixelDensity;
import com.hzy.lib7z.IExtractCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractListener implements IExtractCallback {
    public final AtomicBoolean result;
    public final CountDownLatch latch;

    public ExtractListener(AtomicBoolean result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onGetFileNum(int fileNum) {

    }

    @Override
    public void onProgress(String name, long size) {

    }

    @Override
    public void onStart() {
        PixelDensity.logger.debug("extractFile onStart");
    }

    @Override
    public void onSucceed() {
        PixelDensity.logger.debug("extractFile onSucceed");
        result.set(true);
        latch.countDown();
    }

    @Override
    public void onError(int errorCode, String message) {
        PixelDensity.logger.debug("extractFile onError, errorCode :" + errorCode + ", message :" + message);
        result.set(false);
        latch.countDown();
    }
}
