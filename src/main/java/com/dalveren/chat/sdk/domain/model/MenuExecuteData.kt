package com.dalveren.chat.sdk.domain.model

/**
 * A context-menu action that a DRE card asked its message to run (DreCardDataProvider
 * .setMenuExecuteData). The card's execute-event listener clears it (null) before it runs the
 * action itself, so no caller reads its contents.
 */
class MenuExecuteData
