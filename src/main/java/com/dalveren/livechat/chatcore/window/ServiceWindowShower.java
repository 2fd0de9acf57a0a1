/*
 * Callback that ContentViewWindow.show uses, when registered, instead of adding the view to the
 * activity.
 */
package com.dalveren.livechat.chatcore.window;

public interface ServiceWindowShower {
    void showFromService();
}
