/*
 * Concrete action bar that inflates action_bar_layout into itself once, binds its child views into
 * the fields the ActionBar base declares, and then calls afterViews. Binding follows the
 * AndroidAnnotations notifier pattern. The constructor registers this view as a listener on its
 * own notifier, and onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged. The constructor also caches the dimension values the base class uses for layout.
 */
package com.dalveren.app.ui.actionbar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.common.TintedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionBarView extends ActionBar implements HasViews, OnViewChangedListener {
    public boolean alreadyInflated;
    public final OnViewChangedNotifier onViewChangedNotifier;

    public ActionBarView(Context context, ActionBarConfig actionBarConfig) {
        super(context, actionBarConfig);
        this.alreadyInflated = false;
        this.onViewChangedNotifier = new OnViewChangedNotifier();
        // The static notifier is swapped for this view's own so that the registration below
        // attaches to it; the previous one is restored at the end of the constructor.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
        Resources resources = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.dp24Offset = resources.getDimensionPixelOffset(R.dimen.dp24);
        resources.getDimensionPixelOffset(R.dimen.dp16);
        this.actionBarHeight = resources.getDimensionPixelSize(R.dimen.action_bar_height);
        this.actionIconWidth = resources.getDimensionPixelSize(R.dimen.action_icon_width);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so an id missing from the inflated layout
        // leaves that field null.
        this.leadingSpace = hasViews.internalFindViewById(R.id.leading_space);
        this.homeButton = hasViews.internalFindViewById(R.id.home_btn);
        // This id comes from the com.facebook R class, not the app's own R.
        this.actionContainer = hasViews.internalFindViewById(com.facebook.R.id.action_container);
        this.mainContainer = hasViews.internalFindViewById(R.id.main_container);
        this.titleIcon = hasViews.internalFindViewById(R.id.title_icon);
        this.titleText = hasViews.internalFindViewById(R.id.title_text);
        this.titleHeadingContainer = hasViews.internalFindViewById(R.id.title_heading_container);
        this.subTitle = hasViews.internalFindViewById(R.id.sub_title);
        this.titleTextContainer = hasViews.internalFindViewById(R.id.title_text_container);
        this.searchViewStub = hasViews.internalFindViewById(R.id.search_view_stub);
        this.searchIcon = hasViews.internalFindViewById(R.id.search_icon);
        this.titleContainer = hasViews.internalFindViewById(R.id.title_container);
        this.titleBox = hasViews.internalFindViewById(R.id.title_box);
        this.trailingSpace = hasViews.internalFindViewById(R.id.trailing_space);
        // Runs after every field is bound, so afterViews can use all of them.
        afterViews();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void onFinishInflate() {
        // The flag stops a second onFinishInflate from inflating the layout again and adding
        // duplicate children.
        if (!this.alreadyInflated) {
            this.alreadyInflated = true;
            inflate(getContext(), R.layout.action_bar_layout, this);
            // Calls onViewChanged, with this view serving the id lookups.
            this.onViewChangedNotifier.notifyViewChanged(this);
        }
        // The base call runs on every invocation, whether or not this call inflated the layout.
        super.onFinishInflate();
    }
}
