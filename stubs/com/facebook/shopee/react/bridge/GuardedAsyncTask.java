// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.GuardedAsyncTask: an AsyncTask whose
// background work hands any RuntimeException to the React context's exception handler instead of crashing the pool thread.
package com.facebook.shopee.react.bridge;

import android.os.AsyncTask;

public abstract class GuardedAsyncTask<Params, Progress> extends AsyncTask<Params, Progress, Void> {
    private final JSExceptionHandler mExceptionHandler;

    protected GuardedAsyncTask(ReactContext reactContext) {
        this(reactContext::handleException);
    }

    protected GuardedAsyncTask(JSExceptionHandler exceptionHandler) {
        mExceptionHandler = exceptionHandler;
    }

    @Override
    protected final Void doInBackground(Params... params) {
        try {
            doInBackgroundGuarded(params);
        } catch (RuntimeException e) {
            mExceptionHandler.handleException(e);
        }
        return null;
    }

    protected abstract void doInBackgroundGuarded(Params... params);
}
