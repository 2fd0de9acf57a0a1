/*
 * Keeps static registries of controllers keyed by VafContext.getPageId(): one highlight-video
 * module per page, and per page a list of exposure modules with one module for each qualifying
 * RecyclerView. collect and collectViewAbility create a module lazily on first use and hand it the
 * view. remove and removeViewAbility detach single views. The maps keep each page's modules until
 * removeDREHighLightVideoModuleController or removePlayingController is called with that page id,
 * which also releases them.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view;

import android.text.TextUtils;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DREVideoImpl;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DRESearchResultPlayingControllerConfig {
    private static final String TAG = "PlayingSearchResult";
    /**
     * Maps a page id to its exposure modules; CopyOnWriteArrayList lets the lookup and removal
     * loops iterate while other calls add modules.
     */
    public static final ConcurrentHashMap<Long, CopyOnWriteArrayList<DREViewAbilityOfDreSearchResultModule>> handlerMap = new ConcurrentHashMap<>();
    /**
     * Maps a page id to that page's single highlight-video module.
     */
    public static final ConcurrentHashMap<Long, DREHighLightVideoModule> handlerVideoMap = new ConcurrentHashMap<>();

    //高光视频
    public static void collect(DREVideoImpl videoImpl, VafContext vafContext) {
        // The null check looks at the video view's own context, but the map key comes from the
        // vafContext argument.
        if (videoImpl.getVafContext() == null) {
            return ;
        }

        long containerIdHash = vafContext.getPageId();
        DREHighLightVideoModule DREHighLightVideoModuleController = handlerVideoMap.get(containerIdHash);
        // Reuses the page's module if one exists; otherwise it creates one, registers it and only
        // then collects the video into it.
        if (DREHighLightVideoModuleController != null) {
            DREHighLightVideoModuleController.collect(videoImpl);
            videoImpl.hashCode();
        } else {
            DREHighLightVideoModule newDREHighLightVideoModuleController = new DREHighLightVideoModule(containerIdHash, vafContext);
            handlerVideoMap.put(containerIdHash, newDREHighLightVideoModuleController);
            newDREHighLightVideoModuleController.collect(videoImpl);
        }
    }

    //曝光事件
    public static void collectViewAbility(DREFlexLayoutImpl view, VafContext vafContext) {
        if (view.getmContext() == null) {
            return;
        }
        long containerIdHash = vafContext.getPageId();
        // Views with no qualifying RecyclerView ancestor are not tracked for exposure at all.
        RecyclerView recyclerView = getSupportExposureRecyclerView(view, vafContext);
        if (recyclerView == null) {
            return;
        }
        // Modules are matched per RecyclerView, so two lists on one page get separate modules
        // under the same page-id entry.
        DREViewAbilityOfDreSearchResultModule DREViewAbilityOfSearchResultModuleController = findViewAbilityHandler(containerIdHash, recyclerView);
        if (DREViewAbilityOfSearchResultModuleController != null) {
            DREViewAbilityOfSearchResultModuleController.collectViewAbility(view);
        } else {
            DREViewAbilityOfDreSearchResultModule newDREViewAbilityOfSearchResultModuleController = new DREViewAbilityOfDreSearchResultModule(containerIdHash, vafContext);
            CopyOnWriteArrayList<DREViewAbilityOfDreSearchResultModule> DREViewAbilityOfSearchResultModuleControllers = handlerMap.get(containerIdHash);
            if (DREViewAbilityOfSearchResultModuleControllers == null) {
                DREViewAbilityOfSearchResultModuleControllers = new CopyOnWriteArrayList<>();
                handlerMap.put(containerIdHash, DREViewAbilityOfSearchResultModuleControllers);
            }
            DREViewAbilityOfSearchResultModuleControllers.add(newDREViewAbilityOfSearchResultModuleController);
            newDREViewAbilityOfSearchResultModuleController.collectViewAbility(view);
        }
    }

    private static DREViewAbilityOfDreSearchResultModule findViewAbilityHandler(long containerIdHash, RecyclerView recyclerView) {
        CopyOnWriteArrayList<DREViewAbilityOfDreSearchResultModule> DREViewAbilityOfSearchResultModuleControllers = handlerMap.get(containerIdHash);
        if (DREViewAbilityOfSearchResultModuleControllers == null || DREViewAbilityOfSearchResultModuleControllers.isEmpty()) {
            return null;
        }
        for (DREViewAbilityOfDreSearchResultModule controller : DREViewAbilityOfSearchResultModuleControllers) {
            // Matches by reference rather than equals, so only the exact RecyclerView instance
            // selects a module.
            if (controller != null && controller.getRecyclerView() != null && controller.getRecyclerView() == recyclerView) {
                return controller;
            }
        }
        return null;
    }

    private static RecyclerView getSupportExposureRecyclerView(DREFlexLayoutImpl targetView, VafContext vafContext) {
        // Walks up from the direct parent towards the root and returns the nearest match.
        for (ViewParent parent = targetView.getParent(); null != parent; parent = parent.getParent()) {
            // On the CHAT_PAGE page any RecyclerView ancestor qualifies; elsewhere the
            // RecyclerView itself must implement IGetExposureRect, because both tests apply to the
            // same parent.
            boolean isSupport = TextUtils.equals("CHAT_PAGE", vafContext.getDrePageKey()) || parent instanceof IGetExposureRect;
            if (isSupport && parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            }
        }
        return null;
    }

    public static void remove(DREVideoImpl videoImpl, VafContext vafContext) {
        if (videoImpl.getVafContext() == null) {
            return;
        }
        long containerIdHash = vafContext.getPageId();
        DREHighLightVideoModule DREHighLightVideoModuleController = handlerVideoMap.get(containerIdHash);
        if (DREHighLightVideoModuleController != null) {
            DREHighLightVideoModuleController.remove(videoImpl);
        }
    }

    public static void removeDREHighLightVideoModuleController(long containerIdHash) {
        // The module leaves the map before release, so a later collect for this page id builds a
        // fresh module instead of reusing the released one.
        DREHighLightVideoModule DREHighLightVideoModuleController = handlerVideoMap.remove(containerIdHash);
        if (DREHighLightVideoModuleController != null) {
            DREHighLightVideoModuleController.release();
        }
    }

    public static void removePlayingController(long containerIdHash) {
        // The whole list leaves the map first and then each module is released; a later
        // collectViewAbility for this page starts a new list.
        CopyOnWriteArrayList<DREViewAbilityOfDreSearchResultModule> DREViewAbilityOfSearchResultModuleControllers = handlerMap.remove(containerIdHash);
        if (DREViewAbilityOfSearchResultModuleControllers != null) {
            for (DREViewAbilityOfDreSearchResultModule DREViewAbilityOfSearchResultModuleController : DREViewAbilityOfSearchResultModuleControllers) {
                if (DREViewAbilityOfSearchResultModuleController != null) {
                    DREViewAbilityOfSearchResultModuleController.release();
                }
            }
           
        }
    }

    public static void removeViewAbility(DREFlexLayoutImpl view, VafContext vafContext) {
        if (view.getmContext() == null) {
            return;
        }
        long containerIdHash = vafContext.getPageId();
        CopyOnWriteArrayList<DREViewAbilityOfDreSearchResultModule> DREViewAbilityOfSearchResultModuleControllers = handlerMap.get(containerIdHash);
        if (DREViewAbilityOfSearchResultModuleControllers == null || DREViewAbilityOfSearchResultModuleControllers.isEmpty()) {
            return;
        }
        // Every module is checked rather than stopping at the first match, so a view registered in
        // several modules is removed from all of them.
        for (DREViewAbilityOfDreSearchResultModule controller : DREViewAbilityOfSearchResultModuleControllers) {
            if (controller != null && controller.containsViewAbility(view)) {
                controller.removeViewAbility(view);
            }
        }
    }

}
