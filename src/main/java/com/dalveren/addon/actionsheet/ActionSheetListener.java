/*
 * Receives an action sheet's outcome: a cancel, or a tapped button's int.
 */
package com.dalveren.addon.actionsheet;

public interface ActionSheetListener {
    void onCancel();

    void onButtonTapped(int what);
}
