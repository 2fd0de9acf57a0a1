package com.dalveren.chat.sdk.ui.chatroom.contextmenu;

/**
 * Switches a caller sets for one context menu: an option that has a switch is offered only when
 * it is available for the message and its switch is on. All are on unless the caller turns one
 * off.
 */
public final class ContextMenuOptions {
    public boolean copyTextEnabled = true;
    public boolean showOriginalEnabled = true;
    public boolean hideOriginalEnabled = true;
    public boolean reportErrorEnabled = true;
}
