package com.dalveren.webpopup;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalveren.app.databinding.PopupLoadingBinding;

/**
 * The web popup screen: the page of the "url" extra in a WebPopupView, under a loading view that
 * the app's posted task (camera.core.l2 kind 17) hides once the page has loaded.
 */
public class WebPopupActivity extends Activity {

    public PopupLoadingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PopupLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.popupView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.post(new androidx.camera.core.l2(WebPopupActivity.this, 17));
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            binding.popupView.loadUrl(url);
        }
    }
}
