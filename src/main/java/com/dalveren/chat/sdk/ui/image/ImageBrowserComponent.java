/*
 * Declares an injection method for a non-null ImageBrowserLayout, alongside the members inherited
 * from ChatSdkInjector.
 */
package com.dalveren.chat.sdk.ui.image;

import com.dalveren.chat.sdk.di.ChatSdkInjector;

import org.jetbrains.annotations.NotNull;

public interface ImageBrowserComponent extends ChatSdkInjector {

    void injectImageBrowser(@NotNull ImageBrowserLayout imageBrowserLayout);
}
