package com.dalveren.app.react.view.sketchview;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

/**
 * The drawing pad view: props set the stroke, the "clear" and "save" commands act on the view,
 * and onImageAvailable and onSaveComplete go back to JS.
 */
public class SketchViewManager extends SimpleViewManager<SketchView> {
    public static final String REACT_CLASS = "RNSketchView";
    public static final int COMMAND_CLEAR = 1;
    public static final int COMMAND_SAVE = 2;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public SketchView createViewInstance(ThemedReactContext context) {
        return new SketchView(context);
    }

    @ReactProp(name = "strokeColor", customType = "Color")
    public void setStrokeColor(SketchView view, Integer color) {
        if (color != null) {
            view.setStrokeColor(color);
        }
    }

    @ReactProp(name = "strokeWidth", defaultFloat = 5f)
    public void setStrokeWidth(SketchView view, float width) {
        view.setStrokeWidth(width);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commands = new HashMap<>();
        commands.put("clear", COMMAND_CLEAR);
        commands.put("save", COMMAND_SAVE);
        return commands;
    }

    @Override
    public void receiveCommand(SketchView view, int commandId, ReadableArray args) {
        if (commandId == COMMAND_CLEAR) {
            view.clear();
        } else if (commandId == COMMAND_SAVE) {
            view.save();
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> events = new HashMap<>();
        events.put("onImageAvailable", registration("onImageAvailable"));
        events.put("onSaveComplete", registration("onSaveComplete"));
        return events;
    }

    private static Map<String, Object> registration(String name) {
        Map<String, Object> registration = new HashMap<>();
        registration.put("registrationName", name);
        return registration;
    }
}
