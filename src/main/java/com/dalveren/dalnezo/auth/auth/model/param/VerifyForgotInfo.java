/*
 * Content of a forgot-password popup: a title, a body and a list of buttons, with null-returning
 * accessors for the first two buttons and a validity check over all of them.
 */
package com.dalveren.dalnezo.auth.auth.model.param;

import text.LogHelper;

import java.util.List;

public class VerifyForgotInfo {
    public String title;
    public String content;
    public List<VerifyButtonInfo> buttonList;

    public VerifyButtonInfo getFirstButton() {
        if (buttonList != null && !buttonList.isEmpty()) {
            return buttonList.get(0);
        }
        return null;
    }

    /**
     * Returns null unless at least two buttons exist; for example, a one-item list gives null.
     */
    public VerifyButtonInfo getSecondButton() {
        if (buttonList != null && buttonList.size() >= 2) {
            return buttonList.get(1);
        }
        return null;
    }

    public boolean isValid() {
        boolean valid = !LogHelper.isNullOrEmpty(title)
                && !LogHelper.isNullOrEmpty(content)
                && buttonList != null && !buttonList.isEmpty();
        if (!valid) {
            return false;
        }
        // Reaching here means buttonList is non-null and non-empty, and a single invalid button
        // makes the whole popup invalid.
        for (VerifyButtonInfo info: buttonList) {
            if (!info.isValid()) {
                return false;
            }
        }
        return valid;
    }
}
