/*
 * Base record for one bottom tab: a string key naming it and the BottomTab type it stands for,
 * both set by the constructor and exposed as public fields.
 */
package com.dalveren.app.ui.home.tabcontroller.components;

import com.dalveren.app.ui.home.BottomTab;

import org.jetbrains.annotations.NotNull;

public class TabData {

    @NotNull
    public String tabKey;

    @NotNull
    public BottomTab tabType;

    public TabData(@NotNull String str, @NotNull BottomTab bottomTab) {
        this.tabKey = str;
        this.tabType = bottomTab;
    }
}
