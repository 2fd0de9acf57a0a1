/*
 * Holds a reference to a login card delegate and has no behaviour of its own.
 */
package com.dalveren.app.ui.home;

public final class LoginCardHolder {
    
    public final HomeLoginCardDelegate cardDelegate;

    public LoginCardHolder(HomeLoginCardDelegate cardDelegate) {
        this.cardDelegate = cardDelegate;
    }
}
