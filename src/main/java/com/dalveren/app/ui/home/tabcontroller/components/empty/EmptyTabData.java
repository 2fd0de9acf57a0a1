/*
 * Subtype of TabData with no extra fields; TabViewDataFactory uses it for the scan tab when the
 * native homepage switch is on.
 */
package com.dalveren.app.ui.home.tabcontroller.components.empty;

import com.dalveren.app.ui.home.BottomTab;
import com.dalveren.app.ui.home.tabcontroller.components.TabData;

import org.jetbrains.annotations.NotNull;

public final class EmptyTabData extends TabData {

    public EmptyTabData(@NotNull String str, @NotNull BottomTab bottomTab) {
        super(str, bottomTab);
    }
}
