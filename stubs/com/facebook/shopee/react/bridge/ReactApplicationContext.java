// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.ReactApplicationContext: the ReactContext over the application context.
package com.facebook.shopee.react.bridge;

import com.facebook.react.bridge.*;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
