package com.dalveren.app.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalveren.app.util.HasComponent;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The generated form of WebPageView that layouts (sp_web_tab_view) inflate: on creation it has the
 * screen's component (a WebViewHost, such as HomeComponent) fill the page's fields, and it builds
 * the page once, when inflation finishes.
 */
public final class WebPageView_ extends WebPageView implements HasViews, OnViewChangedListener {
    public boolean alreadyInflated = false;
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public WebPageView_(Context context) {
        super(context);
        init_();
    }

    public WebPageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Injection comes first, so onFinishInflate finds the fields filled. A context that holds no
     * WebViewHost component leaves them empty.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
        Context context = getContext();
        if (context instanceof HasComponent) {
            Object component = ((HasComponent<?>) context).get();
            if (component instanceof WebViewHost) {
                ((WebViewHost) component).inject(this);
            }
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Builds the page only the first time, even if onFinishInflate runs again.
     */
    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated) {
            this.alreadyInflated = true;
            this.onViewChangedNotifier.notifyViewChanged(this);
            super.onFinishInflate();
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The page's views are built in code, so there are none to bind from a layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
    }
}
