// Stand-in for React Native's com.facebook.react.uimanager.BaseViewManager: the props every native view takes.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.uimanager.annotations.ReactProp;

public abstract class BaseViewManager<T extends View, C extends LayoutShadowNode> extends ViewManager<T, C> {

    @ReactProp(name = "backgroundColor", defaultInt = 0, customType = "Color")
    public void setBackgroundColor(T view, int backgroundColor) {
        view.setBackgroundColor(backgroundColor);
    }

    @ReactProp(name = "opacity", defaultFloat = 1.0f)
    public void setOpacity(T view, float opacity) {
        view.setAlpha(opacity);
    }

    @ReactProp(name = "elevation")
    public void setElevation(T view, float elevation) {
        view.setElevation(PixelUtil.toPixelFromDIP(elevation));
    }

    @ReactProp(name = "zIndex")
    public void setZIndex(T view, float zIndex) {
        view.setZ(zIndex);
    }

    @ReactProp(name = "testID")
    public void setTestId(T view, String testId) {
        view.setTag(testId);
    }

    @ReactProp(name = "nativeID")
    public void setNativeId(T view, String nativeId) {
        view.setTag(com.facebook.react.R.id.view_tag_native_id, nativeId);
    }

    @ReactProp(name = "accessibilityLabel")
    public void setAccessibilityLabel(T view, String accessibilityLabel) {
        view.setContentDescription(accessibilityLabel);
    }

    @ReactProp(name = "accessibilityLiveRegion")
    public void setAccessibilityLiveRegion(T view, String liveRegion) {
        if (liveRegion == null || liveRegion.equals("none")) {
            view.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_NONE);
        } else if (liveRegion.equals("polite")) {
            view.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        } else if (liveRegion.equals("assertive")) {
            view.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
        }
    }

    @ReactProp(name = "importantForAccessibility")
    public void setImportantForAccessibility(T view, String importantForAccessibility) {
        if (importantForAccessibility == null || importantForAccessibility.equals("auto")) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        } else if (importantForAccessibility.equals("yes")) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else if (importantForAccessibility.equals("no")) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else if (importantForAccessibility.equals("no-hide-descendants")) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    @ReactProp(name = "rotation")
    public void setRotation(T view, float rotation) {
        view.setRotation(rotation);
    }

    @ReactProp(name = "scaleX", defaultFloat = 1f)
    public void setScaleX(T view, float scaleX) {
        view.setScaleX(scaleX);
    }

    @ReactProp(name = "scaleY", defaultFloat = 1f)
    public void setScaleY(T view, float scaleY) {
        view.setScaleY(scaleY);
    }

    @ReactProp(name = "translateX", defaultFloat = 0f)
    public void setTranslateX(T view, float translateX) {
        view.setTranslationX(PixelUtil.toPixelFromDIP(translateX));
    }

    @ReactProp(name = "translateY", defaultFloat = 0f)
    public void setTranslateY(T view, float translateY) {
        view.setTranslationY(PixelUtil.toPixelFromDIP(translateY));
    }

    @Override
    public void updateExtraData(T root, Object extraData) {
    }
}
