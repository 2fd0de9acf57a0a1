/*
 * A concrete search bar that inflates search_bar_display_view into the SearchTagLayout it extends
 * and binds the parent's view fields from it. The constructor registers the wrapper as its own
 * view-change listener. The first onFinishInflate inflates the layout and notifies, so
 * onViewChanged fills searchIcon, titleText, tagContainer, scrollView and searchContainer and
 * forwards scroll touches to the gesture detector. Callers must reach onFinishInflate before using
 * any SearchTagLayout setter.
 */
package com.dalveren.app.ui.search;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.beeasy.toppay.R;

public final class SearchTagLayoutWrapper extends SearchTagLayout implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that the layout is inflated and bound only once.
     */
    public boolean viewInjected;
    public final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SearchTagLayoutWrapper(Context context) {
        super(context);
        init$_();
    }

    private void init$_() {
        viewInjected = false;
        // Register this view with its own notifier, then restore the previous one
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected) {
            viewInjected = true;
            inflate(getContext(), R.layout.search_bar_display_view, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        searchIcon = hasViews.internalFindViewById(R.id.search_icon);
        titleText = hasViews.internalFindViewById(R.id.title_text);
        tagContainer = hasViews.internalFindViewById(R.id.container);
        scrollView = hasViews.internalFindViewById(R.id.scroll);
        searchContainer = hasViews.internalFindViewById(R.id.search_container);

        // The local shadows the field; if the layout has no scroll id, the null check skips touch
        // forwarding.
        View scrollView = this.scrollView;
        if (scrollView != null) {
            scrollView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    // Events the detector does not report as handled still reach the scroll view,
                    // so it can scroll, while a single tap is turned into a click on the layout.
                    return SearchTagLayoutWrapper.this.gestureDetector.onTouchEvent(event);
                }
            });

        }


    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
