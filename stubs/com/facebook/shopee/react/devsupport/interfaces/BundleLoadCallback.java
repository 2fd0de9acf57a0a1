// Stand-in for the fork com.facebook.shopee.react of React Native's
// com.facebook.react.devsupport.interfaces.BundleLoadCallback: told when a bundle has loaded.
package com.facebook.shopee.react.devsupport.interfaces;

public interface BundleLoadCallback {
    void onSuccess();
}
