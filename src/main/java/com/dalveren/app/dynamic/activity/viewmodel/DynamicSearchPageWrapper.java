/*
 * Refresh controller for the search page. setItems re-renders the cached views of the listed
 * templates. startRefresh asks the live search activity, if any, to reload its data when the
 * thread manager is idle, and reports back through a RefreshCallbackAdapter.
 */
package com.dalveren.app.dynamic.activity.viewmodel;

import com.renreren.common.thread.ThreadManager2;
import com.dalveren.app.dynamic.activity.DynamicBaseListActivity;
import com.dalveren.app.dynamic.activity.DynamicSearchActivity;
import com.dalveren.app.dynamic.activity.RefreshPageDataTask;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.dynamic.DynamicView;
import com.ixbevo.dynamic.wrapper.RefreshController.RefreshCallback;
import com.ixbevo.dynamic.base.DUTemplate;
import com.ixbevo.dynamic.wrapper.RefreshController;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DynamicSearchPageWrapper implements RefreshController {
  @Override
  public final void setItems(@NotNull String pageId, List items) {
    Logger2.info("DynamicSearchActivity", "page " + pageId + " dataRefresh, templatedIds: " + items);
    Iterator<String> iterator = items.iterator();

    while (iterator.hasNext()) {
      String templateId = iterator.next();
      Logger2.error("DynamicSearchActivity", "page " + pageId + " dataRefresh, invalidate templateId: " + templateId);
      // The cache is looked up for each template id; a missing page map, view or template skips
      // that id silently.
      HashMap views = DynamicBaseListActivity.cachedViews.get(pageId);
      if (views != null) {
        DynamicView view = (DynamicView) views.get(templateId);
        if (view != null) {
          DUTemplate template = view.getTemplate();
          if (template != null) {
            template.renderRoot();
          }
        }
      }
    }

  }

  @Override
  public final void startRefresh(@NotNull String pageId, RefreshCallback listener) {
    Logger2.info("DynamicBaseListActivity", "page " + pageId + " silentRefresh");
    // instance is a Reference; when it is null or cleared, nothing is scheduled and listener is
    // never called.
    Reference reference = DynamicSearchActivity.instance;
    if (reference != null) {
      DynamicSearchActivity activity = (DynamicSearchActivity) reference.get();
      if (activity != null) {
        RefreshCallbackAdapter refreshCallback = new RefreshCallbackAdapter(listener);

        // The listener is wrapped so that the gateway result maps onto RefreshCallback.onSuccess
        // and onError.
        ThreadManager2.runWhenIdle(new RefreshPageDataTask(activity, true, refreshCallback));
      }
    }

  }

  @Override
  public final void reset() {
  }
}
