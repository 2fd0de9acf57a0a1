// Stand-in for React Native's com.facebook.react.ReactActivity: the activity base that hosts one React app by its main
// component name. No React app is mounted here (no JavaScript engine); the host only checks activities against it.
package com.facebook.react;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public abstract class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    /** The name of the React app this activity shows; null, as React Native's default, where none is named. */
    protected String getMainComponentName() {
        return null;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
