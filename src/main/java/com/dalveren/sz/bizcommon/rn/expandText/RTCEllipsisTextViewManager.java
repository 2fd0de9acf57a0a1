/*
 * Registers the ellipsis text component with React Native under the name RCTEllipsisText and
 * allows it to override a module already registered under that name. It creates ExpandTextView
 * instances that can send events for display and ExpandTextShadowNode instances for layout, and
 * hands each JavaScript prop to the matching view setter. The exported event map adds three direct
 * events to the base text manager's map, so the JavaScript handlers onExpand, onTextOverRows and
 * onPressBlankBackground receive them.
 */
package com.dalveren.sz.bizcommon.rn.expandText;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.text.ReactTextViewManager;

import java.util.Iterator;
import java.util.Map;

public class RTCEllipsisTextViewManager extends ReactTextViewManager {
    @VisibleForTesting
    public static final String REACT_CLASS = "RCTEllipsisText";

    public RTCEllipsisTextViewManager() {}

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    @NonNull
    public String getName() {
        return "RCTEllipsisText";
    }

    @ReactProp(
            name = "ellipsisBgColor"
    )
    public void setEllipsizeBgColor(ExpandTextView view, String color) {
        // Color.parseColor reads forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for strings it does not recognize; nothing here catches that.
        int colorInt = Color.parseColor(color);

        view.setEllipsizeBgColor(colorInt);
    }

    @ReactProp(
            name = "ellipsisText"
    )
    public void setEllipsizeText(ExpandTextView view, String text) {
        view.setEllipsizeText(text);
    }

    @ReactProp(
            name = "ellipsisFgColor"
    )
    public void setEllipsizeColor(ExpandTextView view, String color) {
        // Parsed the same way as the background color; the result paints the label text through
        // its click span.
        int colorInt = Color.parseColor(color);

        view.setEllipsizeFgColor(colorInt);
    }

    @ReactProp(
            name = "ellipsisFontSize"
    )
    public void setEllipsizeFontSize(ExpandTextView view, int size) {
        // The size arrives unscaled; the view multiplies it by the screen density before storing
        // it.
        view.setEllipsizeFontSize(size);
    }

    @ReactProp(
            name = "userNameRegex"
    )
    public void setUserNameRegex(ExpandTextView view, String regex) {
        view.setUserNameRegex(regex);
    }

    @ReactProp(
            name = "userNameLength"
    )
    public void setUserNameLength(ExpandTextView view, int length) {
        view.setUserNameLength(length);
    }

    @ReactProp(
            name = "hashTagRegex"
    )
    public void setHashTagRegex(ExpandTextView view, String regex) {
        view.setHashTagRegex(regex);
    }

    @ReactProp(
            name = "hashTagLength"
    )
    public void setHashTagLength(ExpandTextView view, int length) {
        view.setHashTagLength(length);
    }

    @Override
    @NonNull
    public ExpandTextView createViewInstance(@NonNull ThemedReactContext context) {
        // Passing false gives this view an event dispatcher, unlike the shadow node's measuring
        // view, so this instance gets a tappable label and sends events.
        ExpandTextView view = new ExpandTextView(context, false);
        return view;
    }

    @Override
    public ReactTextShadowNode createShadowNodeInstance() {
        // The shadow node measures with its own ExpandTextView, so layout size includes the
        // appended label.
        return new ExpandTextShadowNode();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Entries from the base manager are copied first and the three event types are added after
        // them; each key is an event type name and its value names the JavaScript prop that
        // receives it.
        Map superTypeConstants = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder builder = MapBuilder.builder();
        if (superTypeConstants != null) {
            Iterator iterator = superTypeConstants.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                builder.put((String)e.getKey(), e.getValue());
            }
        }

        // For example, an event of type TextOverRowsEvent reaches the onTextOverRows prop.
        return builder.put("ExpandEvent", MapBuilder.of("registrationName", "onExpand"))
                .put(
                        "TextOverRowsEvent",
                        MapBuilder.of("registrationName", "onTextOverRows")).put("OnPressBlankBackground", MapBuilder.of("registrationName", "onPressBlankBackground")).build();
    }
}
