// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.JavaScriptContextHolder: the pointer to the JavaScript runtime (0 here: no JavaScript engine runs on the JVM).
package com.facebook.shopee.react.bridge;

public class JavaScriptContextHolder {
    private long mContext;

    public JavaScriptContextHolder(long context) {
        mContext = context;
    }

    public long get() {
        return mContext;
    }

    public synchronized void clear() {
        mContext = 0;
    }
}
