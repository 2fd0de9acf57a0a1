package com.ixtefen.android.uikit.image.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixtefen.android.uikit.image.helper.ImagePageView;

/**
 * A full-screen browser of pictures and videos: an ImagePageView pager (always child 0) whose pages
 * the ImageBrowserCallbacks build. Each page holds the item's content view and, above it, an
 * optional overlay view. The callbacks are told when a page is selected, left and recycled.
 */
public class GImageBrowserView extends FrameLayout {

    /**
     * What the browser asks of its adapter. loadData and getCount are required; the page hooks
     * have defaults, so an adapter overrides the ones it needs, under any of their names
     * (createItemView, createImageView or getImageView build the content; instantiateView or
     * getView the overlay; onPageSelected or resetView run on selection; onPageRecycled or
     * onRecyclePage when a page is dropped). overlayView is the page itself when the adapter
     * makes no overlay.
     */
    public interface ImageBrowserCallbacks {
        void loadData();

        int getCount();

        default View getImageView(int position, Context context) {
            return null;
        }

        default View createImageView(int position, Context context) {
            return getImageView(position, context);
        }

        default View createItemView(int position, Context context) {
            return createImageView(position, context);
        }

        default View getView(int position, Context context) {
            return null;
        }

        default View instantiateView(int position, Context context) {
            return getView(position, context);
        }

        default void resetView(View contentView, View overlayView, int position) {
        }

        default void onPageSelected(View contentView, View overlayView, int position) {
            resetView(contentView, overlayView, position);
        }

        default void onPageUnselected(View contentView, View overlayView, int position) {
        }

        default void onPageRecycled(View contentView, View overlayView, int position) {
            onRecyclePage(contentView, overlayView, position);
        }

        default void onRecyclePage(View contentView, View overlayView, int position) {
        }

        /**
         * Called once a page's views are built and added.
         */
        default void onBindPage(View contentView, View overlayView, int position) {
        }

        /**
         * Called when the pager comes to rest on the selected page.
         */
        default void onPageShown(View contentView, View overlayView, int position) {
        }

        /**
         * Called for the page after the selected one, before it is shown.
         */
        default View preloadItem(int position, Context context) {
            return null;
        }
    }

    public interface PageChangeListener {
        void onPageChanged(int position);
    }

    private final ImagePageView pager;
    private final SparseArray<View[]> pages = new SparseArray<>();
    private ImageBrowserCallbacks callbacks;
    private PageChangeListener pageChangeListener;
    private int selectedIndex = -1;

    public GImageBrowserView(Context context) {
        this(context, null);
    }

    public GImageBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ImagePageView(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ImagePageView.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                View[] current = pages.get(selectedIndex);
                if (state == ImagePageView.SCROLL_STATE_IDLE && current != null && callbacks != null) {
                    callbacks.onPageShown(current[0], current[1], selectedIndex);
                }
            }
        });
    }

    public void setAdapter(ImageBrowserCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Reloads the adapter's data and updates the pages in place.
     */
    public void refresh() {
        if (callbacks == null) {
            return;
        }
        callbacks.loadData();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            pager.setAdapter(new Pages());
        } else {
            selectedIndex = -1;
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        refresh();
    }

    /**
     * Reloads the adapter's data and builds every page anew.
     */
    public void reload() {
        if (callbacks == null) {
            return;
        }
        callbacks.loadData();
        selectedIndex = -1;
        pager.setAdapter(new Pages());
    }

    public void setSelectedIndex(int index) {
        pager.setCurrentItem(index, false);
    }

    public int getSelectedIndex() {
        return pager.getCurrentItem();
    }

    private void select(int position) {
        if (position == selectedIndex) {
            return;
        }
        View[] previous = pages.get(selectedIndex);
        if (previous != null) {
            callbacks.onPageUnselected(previous[0], previous[1], selectedIndex);
        }
        selectedIndex = position;
        View[] current = pages.get(position);
        if (current != null) {
            callbacks.onPageSelected(current[0], current[1], position);
        }
        if (position + 1 < callbacks.getCount()) {
            callbacks.preloadItem(position + 1, getContext());
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(position);
        }
    }

    private final class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return callbacks == null ? 0 : callbacks.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            View content = callbacks.createItemView(position, context);
            if (content != null) {
                page.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            View overlay = callbacks.instantiateView(position, context);
            if (overlay != null) {
                page.addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                overlay = page;
            }
            pages.put(position, new View[] {content, overlay});
            container.addView(page);
            callbacks.onBindPage(content, overlay, position);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View[] views = pages.get(position);
            if (views != null) {
                callbacks.onPageRecycled(views[0], views[1], position);
                pages.remove(position);
            }
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            select(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Every page is rebuilt on a data change, since items may have moved.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
