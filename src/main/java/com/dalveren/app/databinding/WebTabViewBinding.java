/*
 * Inflates sp_web_tab_view straight into a given parent and binds the WebPageView_ found there.
 * The parent itself becomes the binding's root, because the layout's views are added to it rather
 * than returned as a separate tree.
 */
package com.dalveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import text.LogHelper;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.webview.WebPageView_;

public final class WebTabViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final WebPageView_ webPageView;

    public WebTabViewBinding(@NonNull View rootView, @NonNull WebPageView_ webPageView) {
        this.rootView = rootView;
        this.webPageView = webPageView;
    }

    @NonNull
    public static WebTabViewBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent throws NullPointerException with the message parent, since the
        // two-argument inflate below needs a container to attach to.
        if (viewGroup != null) {
            // The two-argument inflate attaches the new views to viewGroup. The webPageView id is
            // then looked up through LogHelper.findViewInGroup in that same parent, and a null
            // result throws an exception naming the id.
            layoutInflater.inflate(R.layout.sp_web_tab_view, viewGroup);
            WebPageView_ webPageView = (WebPageView_) LogHelper.findViewInGroup(R.id.webPageView, viewGroup);
            if (webPageView != null) {
                return new WebTabViewBinding(viewGroup, webPageView);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(R.id.webPageView)));
        }
        throw new NullPointerException("parent");
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
