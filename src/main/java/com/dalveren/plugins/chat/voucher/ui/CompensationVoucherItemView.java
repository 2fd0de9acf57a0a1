/*
 * Displays one compensation voucher. It inflates its layout into itself and starts in a loading
 * state, with only the progress bar visible. The button overrides route the shared listener and
 * text setters to the two inner buttons of the embedded CompensationVoucherItemButton. The view
 * fields are public, so callers switch between content, failure and loading by changing visibility
 * directly.
 */
package com.dalveren.plugins.chat.voucher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renreren.login.ui.activity.ViewActionDispatcher;
import com.beeasy.toppay.R;

public class CompensationVoucherItemView extends BaseVoucherItemButton {

    public TextView titleView;
    public TextView contentView;
    public TextView validTillView;
    public CompensationVoucherItemButton activeButton;
    public ProgressBar progressBar;
    public TextView failView;
    public ImageView agentIconView;

    public CompensationVoucherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this must happen before the findViewById calls, which would otherwise
        // return null.
        LayoutInflater.from(context).inflate(R.layout.compensation_message_voucher_childview_item_view, this, true);
        titleView = findViewById(R.id.tv_voucher_title);
        contentView = findViewById(R.id.tv_voucher_content);
        validTillView = findViewById(R.id.tv_valid_till);
        activeButton = findViewById(R.id.voucher_item_button);
        progressBar = findViewById(R.id.loading_progress);
        failView = findViewById(R.id.tv_fail);
        agentIconView = findViewById(R.id.shopee_icon);

        // Content, button and failure views stay hidden until a caller fills them and reveals
        // them.
        titleView.setVisibility(GONE);
        contentView.setVisibility(GONE);
        validTillView.setVisibility(GONE);
        activeButton.setVisibility(GONE);
        failView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Wraps the caller's listener with index 0 rather than setting it directly on the active
     * button.
     */
    @Override
    public void setActiveButtonListener(@NonNull OnClickListener onClickListener) {
        activeButton.activeBtn.setOnClickListener(new VoucherClickListener(0, onClickListener));
    }

    @Override
    public void setActiveButtonText(@NonNull String text) {
        activeButton.activeBtn.setText(text);
    }

    /**
     * The use button gets its listener through ViewActionDispatcher with argument 2, unlike the
     * active button.
     */
    @Override
    public void setUseButtonListener(@NonNull OnClickListener onClickListener) {
        activeButton.useBtn.setOnClickListener(new ViewActionDispatcher(onClickListener, 2));
    }

    @Override
    public void setUseButtonText(@NonNull String text) {
        activeButton.useBtn.setText(text);
    }

    public ImageView getAgentIconView() {
        return agentIconView;
    }
}
