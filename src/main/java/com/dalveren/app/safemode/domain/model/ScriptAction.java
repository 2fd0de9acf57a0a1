/*
 * Holds the script form of SafeModeAction. Execute keeps the args array of an execute command as
 * given, without copying or checking it.
 */
package com.dalveren.app.safemode.domain.model;

import org.jetbrains.annotations.NotNull;

public abstract class ScriptAction implements SafeModeAction {

    public static final class Execute extends ScriptAction {
        @NotNull
        public final String[] args;

        public Execute(@NotNull String[] args) {
            this.args = args;
        }
    }
}
