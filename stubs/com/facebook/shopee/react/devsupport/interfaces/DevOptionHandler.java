// Stand-in for the fork com.facebook.shopee.react of React Native's
// com.facebook.react.devsupport.interfaces.DevOptionHandler: one entry of the dev options dialog.
package com.facebook.shopee.react.devsupport.interfaces;

public interface DevOptionHandler {
    void onOptionSelected();
}
