/*
 * Exposes a non-null string key by which a folder is identified.
 */
package com.dalveren.app.ui.actionbox2.notifolder;

import org.jetbrains.annotations.NotNull;

public interface NamedFolder {
    @NotNull
    String getKey();
}
