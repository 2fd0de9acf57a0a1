package com.dalveren.app.react.view.sketchview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives a sketch save's result (wrapped in CallbackConsumer) and tells JS through the view's
 * onSaveComplete event; a failed save sends it with no image.
 */
public final class SketchCallback implements Function1<Object, Unit> {
    private final SketchView view;

    public SketchCallback(SketchView view) {
        this.view = view;
    }

    @Override
    public Unit invoke(Object result) {
        view.dispatchEvent(new SaveCompleteEvent(view.getId(), result instanceof ImageInfo ? (ImageInfo) result : null));
        return Unit.INSTANCE;
    }
}
