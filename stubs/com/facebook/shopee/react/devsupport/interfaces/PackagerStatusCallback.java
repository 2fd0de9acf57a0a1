// Stand-in for the fork com.facebook.shopee.react of React Native's
// com.facebook.react.devsupport.interfaces.PackagerStatusCallback: told whether the packager answers.
package com.facebook.shopee.react.devsupport.interfaces;

public interface PackagerStatusCallback {
    void onPackagerStatusFetched(boolean packagerIsRunning);
}
