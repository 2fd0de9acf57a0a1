package com.dalveren.leego.js.core.engine.binding;

/**
 * A value handed to JS as JSON text, which the JS side parses into an object.
 */
public class JSValueAgent {

    public final String json;

    public JSValueAgent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json;
    }
}
