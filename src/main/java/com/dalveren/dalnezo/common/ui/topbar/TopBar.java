package com.dalveren.dalnezo.common.ui.topbar;

import android.view.View;

import com.dalveren.app.dre.TaggedClickListener;

import org.jetbrains.annotations.NotNull;

/**
 * A Top bar interface which provides basic interface for further extension
 */
public interface TopBar {

    /**
     * Bind an action to the top bar
     *
     * @param listener the click listener
     */
    void bindAction(@NotNull final TaggedClickListener listener);

    /**
     * Set top bar title
     *
     * @param title new title
     */
    void setTitle(@NotNull final String title);

    /**
     * Get the view
     *
     * @return top bar's view
     */
    @NotNull
    View getView();
}
