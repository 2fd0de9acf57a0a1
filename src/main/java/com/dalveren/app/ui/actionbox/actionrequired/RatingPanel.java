/*
 * Shows a three-state rating prompt and records each choice through a RatingInteractor.
 * setRatingState switches the title and buttons to match the state. State 0 asks with two buttons;
 * each one moves the panel to state 1 or 2 and records action 1 or 2. State 1 offers a single rate
 * button and state 2 a single feedback button; both first dismiss, which records action 3 and
 * hides the panel, and then navigate. The view fields and the injected ratingHelper and
 * ratingInteractor must be set before setRatingState or dismiss runs.
 */
package com.dalveren.app.ui.actionbox.actionrequired;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.domain.interactor.RatingInteractor;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.util.AppConstants;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.util.Supplier;
import com.dalveren.app.util.WebPageIntents;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.NavbarMessage;

public class RatingPanel extends RelativeLayout {
    public TextView titleText;
    public LinearLayout buttonPanel;
    public Button leftButton;
    public Button rightButton;
    public Button wholeRowButton;
    public Navigator ratingHelper;
    public RatingInteractor ratingInteractor;
    /**
     * Current state, 0, 1 or 2; setRatingState leaves the views unchanged for any other value.
     */
    public int ratingState = 0;
    /**
     * Sent with every recorded action; ActionRequiredView sets it to true on each bind that shows
     * the panel.
     */
    public boolean ratingPending = true;

    /**
     * Implemented by the object the context supplies; it receives each new panel for injection.
     */
    public interface RatingPanelComponent {
        void injectRatingPanel(RatingPanel ratingPanel);
    }

    /**
     * Requires a context that is a Supplier whose get returns a RatingPanelComponent, or the cast
     * throws ClassCastException.
     */
    public RatingPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ((RatingPanelComponent) ((Supplier) context).get()).injectRatingPanel(this);
    }

    /**
     * Records action 3 with the current pending flag, then hides the panel with GONE so it takes
     * no space.
     */
    public final void dismiss() {
        RatingInteractor ratingInteractor2 = this.ratingInteractor;
        boolean pending = this.ratingPending;
        // action and pending are set on the interactor right before execute, so the call carries
        // the values for this dismissal.
        ratingInteractor2.action = 3;
        ratingInteractor2.pending = pending;
        ratingInteractor2.execute();
        setVisibility(View.GONE);
    }

    /**
     * Each call sets fresh listeners on the buttons it shows, replacing those set for an earlier
     * state.
     */
    public final void setRatingState(int state) {
        this.ratingState = state;
        int i = this.ratingState;
        if (i == 0) {
            this.buttonPanel.setVisibility(View.VISIBLE);
            this.wholeRowButton.setVisibility(View.GONE);
            this.titleText.setText(R.string.sp_enjoying_shopee);
            this.rightButton.setText(R.string.sp_oh_yes);
            this.leftButton.setText(R.string.sp_not_really);
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The panel switches to state 1 before the choice is recorded with action 1.
                    RatingPanel.this.setRatingState(1);
                    RatingPanel ratingPanel = RatingPanel.this;
                    RatingInteractor ratingInteractor = ratingPanel.ratingInteractor;
                    boolean pending = ratingPanel.ratingPending;
                    ratingInteractor.action = 1;
                    ratingInteractor.pending = pending;
                    ratingInteractor.execute();
                }
            });
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RatingPanel.this.setRatingState(2);
                    RatingPanel ratingPanel = RatingPanel.this;
                    RatingInteractor ratingInteractor = ratingPanel.ratingInteractor;
                    boolean pending = ratingPanel.ratingPending;
                    ratingInteractor.action = 2;
                    ratingInteractor.pending = pending;
                    ratingInteractor.execute();
                }
            });
        } else if (i == 1) {
            this.buttonPanel.setVisibility(View.GONE);
            this.wholeRowButton.setVisibility(View.VISIBLE);
            this.titleText.setText(R.string.sp_enjoying_shopee_confirmed);
            this.wholeRowButton.setText(R.string.sp_rate_now);
            this.wholeRowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Dismiss runs before navigation, so the dismissal is recorded and the panel
                    // hidden before the rating screen opens.
                    RatingPanel.this.dismiss();
                    RatingPanel ratingPanel = RatingPanel.this;
                    Context context = ratingPanel.getContext();
                    Navigator.rateApp(context);
                }
            });
        } else if (i == 2) {
            this.buttonPanel.setVisibility(View.GONE);
            this.wholeRowButton.setVisibility(View.VISIBLE);
            this.titleText.setText(R.string.sp_enjoying_shopee_denied);
            this.wholeRowButton.setText(R.string.sp_give_feedback);
            this.wholeRowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RatingPanel.this.dismiss();
                    Navigator navigator = RatingPanel.this.ratingHelper;
                    NavbarMessage navbarMessage = new NavbarMessage();
                    navbarMessage.setTitle(o0.t(R.string.sp_bugs_and_feedback));
                    // useCommonWebPage chooses between the navigator's own web page route and a
                    // web page intent that carries the navbar title as JSON.
                    if (navigator.useCommonWebPage) {
                        navigator.openWebPage(AppConstants.FEEDBACK_URL, navbarMessage);
                    } else {
                        WebPageActivity_.WebPageIntentBuilder builder = WebPageIntents.createWebPageIntent(navigator.appContext, AppConstants.FEEDBACK_URL);
                        builder.navbar(WebRegister.GSON.toJson(navbarMessage));
                        builder.startForResult(-1);
                    }
                }
            });
        }
    }
}
