package com.dalveren.app.react.view.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.viewpager.ReactViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * React Native pager "RNViewPager": its JS children (RNViewPagerItemView pages) become the pages of
 * a ReactViewPager, in order. Scrolling goes to JS as topPageScroll (position and offset) and
 * topPageScrollStateChanged ("idle", "dragging" or "settling"); the commands setPage and
 * setPageWithoutAnimation move to a page.
 */
public final class RNViewPagerManager extends ViewGroupManager<ReactViewPager> {

    public static final String REACT_CLASS = "RNViewPager";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected ReactViewPager createViewInstance(@NonNull ThemedReactContext reactContext) {
        final ReactViewPager pager = new ReactViewPager(reactContext);
        pager.setAdapter(new PageAdapter());
        UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
        final EventDispatcher dispatcher = uiManager != null ? uiManager.getEventDispatcher() : null;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (dispatcher != null) {
                    dispatcher.dispatchEvent(new PageScrollEvent(pager.getId(), position, positionOffset));
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                String name = state == ViewPager.SCROLL_STATE_DRAGGING ? "dragging"
                        : state == ViewPager.SCROLL_STATE_SETTLING ? "settling" : "idle";
                if (dispatcher != null) {
                    dispatcher.dispatchEvent(new PageScrollStateEvent(pager.getId(), name));
                }
            }
        });
        return pager;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of(
                "topPageScroll", MapBuilder.of("registrationName", "onPageScroll"),
                "topPageScrollStateChanged", MapBuilder.of("registrationName", "onPageScrollStateChanged"));
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

    @Override
    public void addView(ReactViewPager parent, View child, int index) {
        adapter(parent).addPage(child, index);
    }

    @Override
    public int getChildCount(ReactViewPager parent) {
        return adapter(parent).getCount();
    }

    @Override
    public View getChildAt(ReactViewPager parent, int index) {
        return adapter(parent).pages.get(index);
    }

    @Override
    public void removeViewAt(ReactViewPager parent, int index) {
        adapter(parent).removePage(index);
    }

    @Override
    public void removeAllViews(ReactViewPager parent) {
        adapter(parent).removeAll();
    }

    @ReactProp(name = "scrollEnabled", defaultBoolean = true)
    public void setScrollEnabled(ReactViewPager pager, boolean enabled) {
        pager.setScrollEnabled(enabled);
    }

    @Override
    public void receiveCommand(@NonNull ReactViewPager pager, String commandId, ReadableArray args) {
        if ("setPage".equals(commandId) || "setPageWithoutAnimation".equals(commandId)) {
            int page = args != null && args.size() > 0 ? args.getInt(0) : 0;
            // A page that does not exist (yet) is ignored.
            if (page >= 0 && page < adapter(pager).getCount()) {
                pager.setCurrentItem(page, "setPage".equals(commandId));
            }
        }
    }

    private static PageAdapter adapter(ReactViewPager pager) {
        return (PageAdapter) pager.getAdapter();
    }

    /** The pages, one view each, in the order JS gives them. */
    static final class PageAdapter extends PagerAdapter {
        final List<View> pages = new ArrayList<>();

        void addPage(View page, int index) {
            pages.add(index, page);
            notifyDataSetChanged();
        }

        void removePage(int index) {
            pages.remove(index);
            notifyDataSetChanged();
        }

        void removeAll() {
            pages.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /** Pages move when JS inserts or removes one, so every page is placed again. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = pages.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }
    }
}
