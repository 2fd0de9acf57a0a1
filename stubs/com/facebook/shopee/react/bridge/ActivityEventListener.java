// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.ActivityEventListener: told of activity results and new intents.
package com.facebook.shopee.react.bridge;

import com.facebook.react.bridge.*;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
