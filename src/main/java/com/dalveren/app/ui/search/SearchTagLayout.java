/*
 * A search bar view that shows either one line of title text or a horizontally scrolling row of
 * removable keyword tags. setTags copies the keywords and rebuilds the row. Tapping a tag's cross
 * icon calls onClick, which drops that keyword, publishes the rest as one query string on the UI
 * event bus, and rebuilds the row. The view fields start null and a subclass must bind them before
 * any setter runs; single taps reaching gestureDetector become clicks on the whole layout.
 */
package com.dalveren.app.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.dalveren.app.ui.common.TintedImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchTagLayout extends FrameLayout implements View.OnClickListener {

    public TintedImageView searchIcon;
    public TextView titleText;
    public LinearLayout tagContainer;
    public HorizontalScrollView scrollView;
    public View searchContainer;

    /**
     * A raw list holding String keywords, assigned only in setTags and read with unchecked casts,
     * so it must hold only strings and be non-null before refreshTags or onClick run.
     */
    public ArrayList tags;
    /**
     * 0 is the default look; setStyle can only move it to 1.
     */
    public int style = 0;
    public final GestureDetector gestureDetector;

    public SearchTagLayout(Context context) {
        super(context);
        // Touch events fed to this detector (the scroll view's, in SearchTagLayoutWrapper) turn a
        // single tap into performClick on the whole layout, so tapping the tag row acts like
        // tapping the search bar.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                SearchTagLayout.this.performClick();
                return true;
            }
        });

    }

    /**
     * Rebuilds the row from scratch: it removes every child, then adds one SearchTagItem per
     * keyword in list order with this layout as the cross listener, followed by one spacer. With
     * an empty list the row holds only the spacer.
     */
    public final void refreshTags() {
        tagContainer.removeAllViews();
        for (String tag : (ArrayList<String>) tags) {
            SearchTagItem searchTagItem = new SearchTagItem(getContext());
            // The item is built in code, not from XML, so this call is what inflates it and binds
            // label and crossIcon before setText.
            searchTagItem.onFinishInflate();
            searchTagItem.setText(tag);
            // The keyword is stored as the view tag so that onClick can tell which chip's cross
            // was tapped.
            searchTagItem.setTag(tag);
            searchTagItem.setCrossClickListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = com.ixtefen.android.appkit.tools.helper.SampleTimestamps.constantC;
            tagContainer.addView(searchTagItem,
                    layoutParams);
        }
        // Trailing spacer after the last tag
        View emptySpace = new View(getContext());
        tagContainer.addView(emptySpace, new LinearLayout.LayoutParams(com.ixtefen.android.appkit.tools.helper.SampleTimestamps.constantO, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // v is the SearchTagItem passed by its cross wrapper; remove drops only the first equal
        // keyword, so if a keyword is duplicated one copy stays.
        String tag = (String) v.getTag();
        tags.remove(tag);
        StringBuilder stringBuilder = new StringBuilder();
        for (String keyword : (ArrayList<String>) tags) {
            // Keywords with inner spaces are quoted so the query keeps them as one phrase; e.g.
            // tags [red, new york] build red "new york" followed by a space. Only the test uses
            // trim, so a keyword padded only at its ends stays unquoted.
            if (keyword.trim().contains(" ")) {
                stringBuilder.append("\"").append(keyword).append("\"").append(" ");
            } else {
                stringBuilder.append(keyword).append(" ");
            }
        }
        // The trailing space is trimmed before sending, so removing the last tag sends an empty
        // string.
        EventBus.sendEvent("SEARCH_TAG_REMOVED", new BusEvent(stringBuilder.toString().trim()), EventBus.BusType.UI_BUS);
        refreshTags();
    }

    public void setSearchText(String searchText) {
        titleText.setVisibility(VISIBLE);
        // Plain search text is shown in black87, while setTitle uses primary; both hide the tag
        // row.
        titleText.setTextColor(com.google.android.play.core.splitinstall.o0.j(R.color.black87));
        scrollView.setVisibility(GONE);
        titleText.setText(searchText);
    }

    public void setStyle(int style) {
        // Only the switch to style 1 has an effect, and only the first time; any other value
        // leaves the style and colours unchanged.
        if (this.style != style && style == 1) {
            this.style = style;
            titleText.setTextColor(com.google.android.play.core.splitinstall.o0.j(R.color.white));
            searchContainer.setBackgroundResource(R.drawable.search_box_secondary_dark);
            searchIcon.setColor(com.google.android.play.core.splitinstall.o0.j(R.color.white));
        }
    }

    /**
     * Copies the list so that later changes to strings do not alter the shown tags and removals in
     * onClick do not touch the caller's list.
     */
    public void setTags(List<String> strings) {
        tags = new ArrayList(strings);
        titleText.setVisibility(GONE);
        scrollView.setVisibility(VISIBLE);
        refreshTags();
    }

    public void setTitle(String title) {
        titleText.setVisibility(VISIBLE);
        titleText.setTextColor(com.google.android.play.core.splitinstall.o0.j(R.color.primary));
        scrollView.setVisibility(GONE);
        titleText.setText(title);
    }

    /**
     * A null or empty colour leaves the text colour unchanged, and so does any string
     * Color.parseColor cannot parse, because its exception is swallowed.
     */
    public void setTitleColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                titleText.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
