package com.dalveren.sz.bizcommon.rn.spannableText;

import android.graphics.Color;
import android.text.Spanned;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.text.ReactTextUpdate;
import com.dalveren.sz.bizcommon.rn.expandText.ExpandTextView;

/**
 * The view of RCTFeedsText: an ExpandTextView whose text comes from the shadow node's span items.
 * A tap on a piece marked with an ExtraSpan is sent to JS as a PressEvent (onPress) with the piece's
 * type, text and extra payload.
 */
public class FeedsTextView extends ExpandTextView {

    public FeedsTextView(ThemedReactContext context) {
        super(context, false);
    }

    /**
     * The label shown after cut text: "text" with its "color", "backgroundColor" (pressed
     * highlight) and "fontSize" (dp); missing keys keep what is set.
     */
    public void setEllipsisText(ReadableMap config) {
        if (config == null) {
            return;
        }
        if (config.hasKey("text") && !config.isNull("text")) {
            setEllipsizeText(config.getString("text"));
        }
        if (config.hasKey("color") && !config.isNull("color")) {
            setEllipsizeFgColor(Color.parseColor(SpannableTextUtils.expandShortHexColor(config.getString("color"))));
        }
        if (config.hasKey("backgroundColor") && !config.isNull("backgroundColor")) {
            setEllipsizeBgColor(Color.parseColor(
                    SpannableTextUtils.expandShortHexColor(config.getString("backgroundColor"))));
        }
        if (config.hasKey("fontSize") && !config.isNull("fontSize")) {
            setEllipsizeFontSize((int) config.getDouble("fontSize"));
        }
    }

    @Override
    public void setText(ReactTextUpdate reactTextUpdate) {
        super.setText(reactTextUpdate);
        CharSequence text = getText();
        // Pieces JS listens to need the movement method to get their taps.
        if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ExtraSpan.class).length > 0) {
            setMovementMethod(new SpannableTextMovementMethod());
        }
    }

    /** Sends the tapped piece to JS; a view without a dispatcher (a measuring one) sends nothing. */
    public void onExtraSpanPressed(final ExtraSpan span) {
        if (eventDispatcher == null) {
            return;
        }
        eventDispatcher.dispatchEvent(new Event(getId()) {
            @Override
            public String getEventName() {
                return "PressEvent";
            }

            @Override
            public void dispatch(RCTEventEmitter rctEventEmitter) {
                WritableMap params = Arguments.createMap();
                params.putInt("target", getViewTag());
                params.putInt("type", span.type);
                params.putString("text", span.text);
                params.putString("extra", span.extra);
                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
            }
        });
    }
}
