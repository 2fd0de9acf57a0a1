/*
 * Shows the floating view inside the activity's own content rather than in a separate window.
 * Moves set translation, so positions are offsets from where the parent laid the view out. show
 * detaches the view from any old parent. It then either hands off to a ServiceWindowShower
 * registered in ServiceRouter or adds the view to the activity as wrap-content content.
 */
package com.dalveren.livechat.chatcore.window;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.core.servicerouter.ServiceRouter;

public final class ContentViewWindow extends AbstractWindow {
    @Override
    public void hideView() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void moveHorizontally(int xPosition) {
        if (view != null) {
            view.setTranslationX(xPosition);
        }
    }

    @Override
    public void moveTo(int x, int y) {
        if (view != null) {
            view.setTranslationX(x);
            view.setTranslationY(y);
        }
    }

    @Override
    public void removeView() {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // Visibility is set to GONE only when the view had a parent to leave; otherwise
            // nothing changes.
            if (parent != null) {
                parent.removeView(view);
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show(Activity activity) {

        // Does nothing when there is no view or the activity is finishing or destroyed.
        if (view == null || activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        adjustForStatusBar(activity);

        // A view can have only one parent, so it must leave the old one before it is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // When a ServiceWindowShower is registered, the view is not added here at all and showing
        // is left to that service.
        if (ServiceRouter.INSTANCE.getService(ServiceWindowShower.class) != null) {
            ServiceRouter.INSTANCE.getService(ServiceWindowShower.class).showFromService();
        } else {
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
