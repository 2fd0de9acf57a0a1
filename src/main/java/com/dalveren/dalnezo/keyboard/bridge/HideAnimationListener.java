/*
 * Finishes hiding the bottom keyboard once its slide-out animation runs, and cuts that slide short
 * when a show has been flagged in the meantime. SPPNumKeyboardModule.hideKbd creates one of these
 * for each hide and shares two pieces of module state with it: flagNoHiding, read when the
 * animation starts, and notNeedAnimation, set here so that the next ShowAnimationListener skips
 * its slide-up. Removal from the parent is posted to the module's main-looper handler rather than
 * done inside the animation callback.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.dalnezo.keyboard.keyboard.BaseKeyboardView;

public final class HideAnimationListener implements Animation.AnimationListener {
    public final SPPNumKeyboardModule module;
    public final BaseKeyboardView view;
    public final Animation animation;

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        if (view != null) {
            view.setVisibility(View.GONE);
            if (view.getParent() != null) {
                // The parent is read again inside the runnable because the view may have been
                // detached between posting and running.
                module.handler.post(new Runnable() {
                    public void run() {
                        // 主线程执行时记录方法耗时
                        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                        if (onMainThread) {
                            Tracer.begin("run",
                                    "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$4$2", "runnable");
                        }
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            ((ViewGroup)parent).removeView(view);
                        }
                        if (onMainThread) {
                            Tracer.end("run",
                                    "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$4$2", "runnable");
                        }
                    }
                });
            }
        }

        // Cleared at the end of each hide, whether or not the view was null.
        module.notNeedAnimation = false;
    }

    public final void onAnimationStart(Animation animation) {
        // Any tag whose value is true counts, including this tag if it was shown again between
        // hideKbd and the animation's first frame; hideKbd set this tag to false before starting,
        // so a hide with no show in between finds no true entry and plays in full.
        for (String key : module.flagNoHiding.keySet()) {
            if (module.flagNoHiding.get(key) != null && module.flagNoHiding.get(key)) {
                module.notNeedAnimation = true;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    if (view.getParent() != null) {
                        module.handler.post(new Runnable() {
                            public void run() {
                                // 主线程执行时记录方法耗时
                                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                                if (onMainThread) {
                                    Tracer.begin("run",
                                            "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$4$1", "runnable");
                                }
                                ((ViewGroup)view.getParent()).removeView(view);
                                if (onMainThread) {
                                    Tracer.end("run",
                                            "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$4$1", "runnable");
                                }
                            }
                        });
                    }
                }

                // Stops the slide-out after the view is already gone, and the return skips the
                // remaining keys.
                this.animation.cancel();
                return;
            }
        }
    }

    public HideAnimationListener(Animation animation, SPPNumKeyboardModule module, BaseKeyboardView view) {
        this.module = module;
        this.view = view;
        this.animation = animation;
    }
}
