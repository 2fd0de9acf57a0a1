package com.dalveren.sz.bizcommon.rn.rncviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.dalveren.sz.bizcommon.rn.event.PageScrollEvent;
import com.dalveren.sz.bizcommon.rn.event.PageScrollStateChangedEvent;
import com.dalveren.sz.bizcommon.rn.event.PageSelectedEvent;

import java.util.ArrayList;
import java.util.Map;

/**
 * React Native pager (react-native-pager-view's RNCViewPager): the JS children become the pages of
 * a ViewPager2 held in a host frame. It sends onPageScroll, onPageScrollStateChanged ("idle",
 * "dragging", "settling") and onPageSelected, and takes the setPage, setPageWithoutAnimation and
 * setScrollEnabled commands.
 */
public class PagerViewViewManager extends ViewGroupManager<PagerViewViewManager.PagerHost> {

    public static final String NAME = "RNCViewPager";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    protected PagerHost createViewInstance(@NonNull ThemedReactContext reactContext) {
        PagerHost host = new PagerHost(reactContext);
        UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
        EventDispatcher dispatcher = uiManager != null ? uiManager.getEventDispatcher() : null;
        host.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (dispatcher != null) {
                    dispatcher.dispatchEvent(new PageScrollEvent(host.getId(), position, positionOffset));
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (dispatcher != null) {
                    dispatcher.dispatchEvent(new PageSelectedEvent(host.getId(), position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                String name = state == ViewPager2.SCROLL_STATE_DRAGGING ? "dragging"
                        : state == ViewPager2.SCROLL_STATE_SETTLING ? "settling" : "idle";
                if (dispatcher != null) {
                    dispatcher.dispatchEvent(new PageScrollStateChangedEvent(host.getId(), name));
                }
            }
        });
        return host;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of(
                "topPageScroll", MapBuilder.of("registrationName", "onPageScroll"),
                "topPageScrollStateChanged", MapBuilder.of("registrationName", "onPageScrollStateChanged"),
                "topPageSelected", MapBuilder.of("registrationName", "onPageSelected"));
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

    @Override
    public void addView(PagerHost parent, View child, int index) {
        parent.adapter.addChild(child, index);
        parent.applyInitialPage();
    }

    @Override
    public int getChildCount(PagerHost parent) {
        return parent.adapter.getItemCount();
    }

    @Override
    public View getChildAt(PagerHost parent, int index) {
        return parent.adapter.children.get(index);
    }

    @Override
    public void removeViewAt(PagerHost parent, int index) {
        parent.adapter.removeChildAt(index);
    }

    @Override
    public void removeView(PagerHost parent, View view) {
        int index = parent.adapter.children.indexOf(view);
        if (index >= 0) {
            parent.adapter.removeChildAt(index);
        }
    }

    @Override
    public void removeAllViews(PagerHost parent) {
        parent.adapter.removeAll();
    }

    @ReactProp(name = "scrollEnabled", defaultBoolean = true)
    public void setScrollEnabled(PagerHost host, boolean enabled) {
        host.pager.setUserInputEnabled(enabled);
    }

    @ReactProp(name = "initialPage", defaultInt = 0)
    public void setInitialPage(PagerHost host, int page) {
        host.initialPage = page;
        host.applyInitialPage();
    }

    @ReactProp(name = "orientation")
    public void setOrientation(PagerHost host, String orientation) {
        host.pager.setOrientation("vertical".equals(orientation) ? ViewPager2.ORIENTATION_VERTICAL : ViewPager2.ORIENTATION_HORIZONTAL);
    }

    @ReactProp(name = "offscreenPageLimit", defaultInt = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT)
    public void setOffscreenPageLimit(PagerHost host, int limit) {
        host.pager.setOffscreenPageLimit(limit > 0 ? limit : ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
    }

    @ReactProp(name = "overScrollMode")
    public void setOverScrollMode(PagerHost host, String mode) {
        View child = host.pager.getChildAt(0);
        if (child == null) {
            return;
        }
        child.setOverScrollMode("never".equals(mode) ? View.OVER_SCROLL_NEVER
                : "always".equals(mode) ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    @ReactProp(name = "layoutDirection")
    public void setLayoutDirection(PagerHost host, String direction) {
        host.pager.setLayoutDirection("rtl".equals(direction) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void receiveCommand(@NonNull PagerHost root, String commandId, ReadableArray args) {
        switch (commandId) {
            case "setPage":
            case "setPageWithoutAnimation": {
                int page = args != null && args.size() > 0 ? args.getInt(0) : 0;
                if (page >= 0 && page < root.adapter.getItemCount()) {
                    root.pager.setCurrentItem(page, "setPage".equals(commandId));
                }
                break;
            }
            case "setScrollEnabled":
                root.pager.setUserInputEnabled(args != null && args.size() > 0 && args.getBoolean(0));
                break;
            default:
                break;
        }
    }

    /**
     * The pager's host: a frame around the ViewPager2 that owns the page adapter.
     */
    public static final class PagerHost extends FrameLayout {
        public final ViewPager2 pager;
        public final PageAdapter adapter = new PageAdapter();
        public int initialPage;
        private boolean initialPageApplied;

        public PagerHost(Context context) {
            super(context);
            pager = new ViewPager2(context);
            pager.setAdapter(adapter);
            addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * The first time the initial page exists, the pager shows it without animation.
         */
        void applyInitialPage() {
            if (!initialPageApplied && initialPage < adapter.getItemCount()) {
                pager.setCurrentItem(initialPage, false);
                initialPageApplied = true;
            }
        }
    }

    /**
     * One page per JS child; a page's frame takes its child when bound.
     */
    public static final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<View> children = new ArrayList<>();

        void addChild(View child, int index) {
            children.add(index, child);
            notifyItemInserted(index);
        }

        void removeChildAt(int index) {
            children.remove(index);
            notifyItemRemoved(index);
        }

        void removeAll() {
            int count = children.size();
            children.clear();
            notifyItemRangeRemoved(0, count);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout page = (FrameLayout) holder.itemView;
            View child = children.get(position);
            page.removeAllViews();
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            page.addView(child);
        }

        @Override
        public int getItemCount() {
            return children.size();
        }
    }
}
