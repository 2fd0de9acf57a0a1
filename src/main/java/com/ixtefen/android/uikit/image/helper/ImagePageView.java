package com.ixtefen.android.uikit.image.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager inside GImageBrowserView: one page a picture (or video), swiped sideways. Callers
 * find a page's views in it by their tags.
 */
public class ImagePageView extends ViewPager {

    public ImagePageView(Context context) {
        super(context);
    }

    public ImagePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
