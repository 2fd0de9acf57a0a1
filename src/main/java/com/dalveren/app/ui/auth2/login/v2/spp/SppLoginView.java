/*
 * Contract for the login screen: report its source, switch views, show errors.
 */
package com.dalveren.app.ui.auth2.login.v2.spp;

import org.jetbrains.annotations.NotNull;

public interface SppLoginView {

    String getSource();

    void switchToOriginLoginView();

    void showError(@NotNull String msg);
}
