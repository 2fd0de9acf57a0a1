// Stand-in for the fork com.facebook.shopee.react of React Native's
// devsupport.ReactInstanceDevHelper: the hooks the developer support calls on the React instance.
// Only the one the app posts is named: a JS bundle was loaded from the packager.
package com.facebook.shopee.react.devsupport;

public interface ReactInstanceDevHelper {
    void onJSBundleLoadedFromServer();
}
