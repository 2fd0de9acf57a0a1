package com.dalveren.materialdialogs;

/**
 * The three action buttons of a MaterialDialog.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
