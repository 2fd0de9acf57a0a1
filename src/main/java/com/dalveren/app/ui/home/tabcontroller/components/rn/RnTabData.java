/*
 * TabData that also carries an RnTabContent, which TabViewDataFactory builds from a module string
 * and serialized JSON parameters; the constructor sets it once.
 */
package com.dalveren.app.ui.home.tabcontroller.components.rn;

import com.dalveren.app.ui.home.BottomTab;
import com.dalveren.app.ui.home.tabcontroller.components.TabData;

import org.jetbrains.annotations.NotNull;

public final class RnTabData extends TabData {

    @NotNull
    public RnTabContent config;

    public RnTabData(@NotNull String str, @NotNull RnTabContent rnTabContent, @NotNull BottomTab bottomTab) {
        super(str, bottomTab);
        this.config = rnTabContent;
    }
}
