package com.dalveren.leego.js.core.engine;

import android.content.res.AssetManager;

import com.dalveren.leego.js.core.engine.base.IRecycler;

/**
 * A JS context: its global object is a JSValue, and scripts can be run in it.
 */
public interface JSContext extends JSValue {

    Object evaluateJavaScript(String script);

    Object evaluateJavaScript(String script, String sourceUrl);

    void evaluateJavaScriptFile(AssetManager assetManager, String path, String sourceUrl);

    Object evaluateJavaScriptBinary(byte[] data, String sourceUrl);

    void setRecycler(IRecycler recycler);
}
