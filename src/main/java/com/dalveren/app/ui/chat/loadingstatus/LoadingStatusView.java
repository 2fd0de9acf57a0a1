/*
 * A status overlay inflated from one layout that holds a loading image and a network error view
 * with a retry button. showLoading and showNetworkError each make the overlay visible and show
 * exactly one of the two children. Neither of them hides the overlay itself, so hiding it is left
 * to the caller. The retry button's action is whatever listener the caller passes to
 * setRetryClickListener.
 */
package com.dalveren.app.ui.chat.loadingstatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.beeasy.toppay.R;
import com.dalveren.app.util.ImageLoaderManager;

import org.jetbrains.annotations.NotNull;

public final class LoadingStatusView extends FrameLayout {

    @NotNull
    public final AppCompatImageView loadingImage;

    @NotNull
    public final LinearLayout networkErrorView;

    @NotNull
    public final AppCompatButton retryButton;

    public final void setRetryClickListener(View.OnClickListener onClickListener) {
        retryButton.setOnClickListener(onClickListener);
    }


    public final void showLoading() {
        this.setVisibility(VISIBLE);
        this.loadingImage.setVisibility(VISIBLE);
        this.networkErrorView.setVisibility(GONE);

        // The raw loading animation is loaded into the image through the app's image loader on
        // every showLoading call.
        ImageLoaderManager.getLoader()
                .with(getContext())
                .load(R.raw.loading_animation)
                .into(this.loadingImage);
    }

    /** Swaps the loading animation for the network error view (whose retry button reloads). */
    public final void showNetworkError() {
        this.setVisibility(VISIBLE);
        this.loadingImage.setVisibility(GONE);
        this.networkErrorView.setVisibility(VISIBLE);
    }

    public LoadingStatusView(Context context) {
        super(context, null, 0);
        // attachToRoot is true, so the layout's children become children of this FrameLayout. The
        // findViewById calls below must come after this inflate.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_dre_loading, this, true);
        this.loadingImage = findViewById(R.id.chatroomThreeDotLoadingView);
        this.networkErrorView = findViewById(R.id.networkUnavailableFullScreenView);
        this.retryButton = findViewById(R.id.retry_button);
    }
}
