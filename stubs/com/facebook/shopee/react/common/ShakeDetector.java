// Stand-in for the React Native fork's shake detector (com.facebook.shopee.react.common.ShakeDetector):
// there is no accelerometer here, so no shake is ever detected; its listener type is what the dev
// support manager's shake handler implements.
package com.facebook.shopee.react.common;

public class ShakeDetector {
    public interface ShakeListener {
        void onShake();
    }
}
