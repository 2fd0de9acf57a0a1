/*
 * Ties a click on a view to closing an anti-scam screen: the listener keeps the dialog, button and
 * activity given at construction and passes all three to the companion's dismissAndFinish each
 * time a click arrives.
 */
package com.dalveren.dalnezo.auth.shpssdk.ui;

import android.view.View;

import com.dalveren.ui.component.base.BaseDialog;
import com.dalveren.ui.component.button.PButton;

/**
 * Click listener that hands the dialog, its button and the activity over to {@link AntiScamActivity}.
 */
public final class AntiScamClickListener implements View.OnClickListener {

    public final BaseDialog dialog;

    public final PButton button;

    public final AntiScamActivity activity;

    public AntiScamClickListener(final BaseDialog dialog,
                                 final PButton button,
                                 final AntiScamActivity activity) {
        this.dialog = dialog;
        this.button = button;
        this.activity = activity;
    }

    /**
     * The clicked view v is ignored; the objects acted on come only from the constructor, so every
     * click repeats the same call on them.
     */
    @Override
    public final void onClick(final View v) {
        AntiScamActivity.Companion.dismissAndFinish(dialog, button, activity);
    }
}
