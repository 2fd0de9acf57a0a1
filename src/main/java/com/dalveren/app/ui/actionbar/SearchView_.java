/*
 * Concrete SearchView that inflates action_bar_search_layout into itself once, then binds the
 * search field and cross button and wires their listeners. It uses the same notifier pattern as
 * ActionBarView: the constructor registers this view, and onFinishInflate fires the notifier that
 * calls onViewChanged. The cross button clears the text. If there was text, it reports the change;
 * if there was nothing to clear, it hides the keyboard and posts a cancel on the event bus.
 */
package com.dalveren.app.ui.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.dalveren.app.util.EventBusUtil;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchView_ extends SearchView implements HasViews, OnViewChangedListener {
    public boolean alreadyInflated;
    public final OnViewChangedNotifier onViewChangedNotifier;

    public SearchView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.alreadyInflated = false;
        this.onViewChangedNotifier = new OnViewChangedNotifier();
        // Swaps in this view's notifier so the registration attaches to it, then restores the
        // previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.searchEdit = hasViews.internalFindViewById(R.id.search_edit);
        this.crossButton = hasViews.internalFindViewById(R.id.cross_btn);
        View view = this.crossButton;
        // The cross button is optional; without it no clear or cancel handling is wired.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    SearchView_ searchView = SearchView_.this;
                    // Emptiness is read before the field is cleared; read afterwards, it would
                    // always be true.
                    boolean empty = TextUtils.isEmpty(searchView.searchEdit.getText());
                    searchView.searchText = "";
                    // Setting null clears the field, and the text watcher added below also
                    // receives this edit.
                    searchView.searchEdit.setText(null);
                    if (empty) {
                        // Nothing to clear, so the cross button closes the search instead
                        ((InputMethodManager) searchView.getContext().getSystemService("input_method"))
                                .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        EventBusUtil.sendEvent("SEARCH_TEXT_CANCELLED", new BusEvent());
                    } else {
                        // Sends the now-empty text as the event payload.
                        EventBusUtil.sendEvent("SEARCH_TEXT_CHANGED", new BusEvent(""));
                    }
                }
            });
        }
        // searchEdit is used without a null check, so the layout must contain search_edit.
        this.searchEdit.addTextChangedListener(this);
        // This view itself receives the field's text changes and editor actions.
        this.searchEdit.setOnEditorActionListener(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void onFinishInflate() {
        // Only the first onFinishInflate inflates the layout and binds the views; later calls go
        // straight to the base.
        if (!this.alreadyInflated) {
            this.alreadyInflated = true;
            inflate(getContext(), R.layout.action_bar_search_layout, this);
            // Calls onViewChanged, which binds the field and attaches the listeners.
            this.onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
