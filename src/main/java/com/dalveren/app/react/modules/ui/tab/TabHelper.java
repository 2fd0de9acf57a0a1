/*
 * Carries out the legacy tab bridge calls against the host activity. Each method checks whether
 * the activity implements the matching home screen interface and delegates to it; most answer with
 * a fallback when it does not. Dimming turns a React color string and alpha into an ARGB int
 * first, and tab bar visibility resolves from an animation callback instead of immediately.
 */
package com.dalveren.app.react.modules.ui.tab;

import android.app.Activity;
import android.graphics.Color;

import com.dalveren.app.ui.home.animation.AnimationStateProvider;
import com.dalveren.app.ui.home.bottom.BottomNavBridge;
import com.dalveren.app.ui.home.handler.TabIconSwitcher;
import com.dalveren.app.util.IndexedToggle;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.modules.ui.tab.TabHandler;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.react.sdk.bridge.protocol.DimActionBarRequest;
import com.dalveren.react.sdk.bridge.protocol.ShowAnimationInTabResponse;
import com.dalveren.react.sdk.bridge.protocol.ShowHideHomeTabBarRequest;
import com.dalveren.react.sdk.bridge.protocol.SimpleResponse;
import com.dalveren.react.sdk.bridge.protocol.SwitchTabIconRequest;

public final class TabHelper extends TabHandler {

    @Override
    public final void dimActionBar(Activity activity, int instanceId, DimActionBarRequest request,
                                PromiseResolver2<SimpleResponse> resolver) {
        // If the activity is not IndexedToggle, the resolver is not called.
        if (activity != null && activity instanceof IndexedToggle) {
            IndexedToggle dimmable = (IndexedToggle) activity;

            // Stays 0, fully transparent, when undimming or when the color cannot be parsed, so a
            // bad color clears the tint instead of failing the call.
            int colorParsed = 0;
            if (request.isDim) {
                try {
                    // Colors from React may come without the leading '#'
                    if (!request.color.startsWith("#")) {
                        request.color = "#" + request.color;
                    }
                    int colorFromReact = Color.parseColor(request.color);

                    // The alpha is multiplied by 255 and truncated, replacing the parsed color's
                    // own alpha; for example 0.5 with "#336699" gives 127, so 0x7F336699.
                    colorParsed = Color.argb((int) (request.alpha * 255),
                            Color.red(colorFromReact),
                            Color.green(colorFromReact),
                            Color.blue(colorFromReact));
                } catch (IllegalArgumentException e) {
                    // parseColor throws IllegalArgumentException for a string it cannot read, and
                    // this falls back to no tint.
                    colorParsed = 0;
                }

            }

            // Only the selected instance may change the dim state: the promise gets 0 after
            // applying it and 1 when instanceId is not selected and nothing changes.
            if (dimmable.isSelected(instanceId)) {
                dimmable.setSelected(colorParsed, request.isDim);
                resolver.resolve(SimpleResponse.with(0));
            } else {
                resolver.resolve(SimpleResponse.with(1));
            }

        }
    }

    @Override
    public final void queryShowingAnimation(Activity activity,
                                         PromiseResolver2<DataResponse<ShowAnimationInTabResponse>> resolver) {
        // An activity without animation state reports not animating with a success response, not
        // an error.
        if (activity != null && activity instanceof AnimationStateProvider) {
            AnimationStateProvider provider = (AnimationStateProvider) activity;
            resolver.resolve(
                    DataResponse.success(new ShowAnimationInTabResponse(provider.isAnimating())));
        } else {
            resolver.resolve(DataResponse.success(new ShowAnimationInTabResponse(false)));
        }
    }

    @Override
    public final void showHideHomeTabBar(Activity activity, ShowHideHomeTabBarRequest request,
                                      PromiseResolver2<DataResponse> resolver) {
        // The resolver travels inside the callback and is resolved when the bar's animation ends,
        // not here; without the bridge it resolves with an error at once.
        if (activity != null && activity instanceof BottomNavBridge) {
            ((BottomNavBridge) activity)
                    .setTabBarVisibilityLegacy(request, new ShowHideTabBarCallback(resolver));
        } else {
            resolver.resolve(DataResponse.error());
        }
    }

    @Override
    public final void switchTabIcon(Activity activity, SwitchTabIconRequest request,
                                 PromiseResolver2<DataResponse> resolver) {
        if (activity != null && activity instanceof TabIconSwitcher) {
            ((TabIconSwitcher) activity).switchTabIconLegacy();
            // Resolves success as soon as the legacy switch call returns.
            resolver.resolve(DataResponse.success());
        } else {
            resolver.resolve(DataResponse.error());
        }
    }
}
