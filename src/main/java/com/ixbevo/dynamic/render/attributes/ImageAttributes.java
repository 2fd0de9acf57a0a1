/*
 * Attribute holder for an image node. Source, placeholder and resize mode start as empty strings,
 * the placeholder resource starts null, and autoLoad starts true.
 */
package com.ixbevo.dynamic.render.attributes;

import app.text.bundle.AnalyticsCallbackHelper;

import org.jetbrains.annotations.NotNull;

public final class ImageAttributes extends BaseAttributes {

    /**
     * A boxed Integer, so it can be null, as it is by default; unboxing it unchecked would throw
     * NullPointerException.
     */
    public Integer placeHolderRes;
    @NotNull
    public String resizeMode;
    @NotNull
    public String placeHolder;
    @NotNull
    public String src;
    public boolean autoLoad;

    public ImageAttributes() {
        this(0);
    }

    public ImageAttributes(int unused) {
        super();
        this.src = "";
        this.placeHolder = "";
        this.resizeMode = "";
        this.placeHolderRes = null;
        this.autoLoad = true;
        AnalyticsCallbackHelper.checkAllNotNull("", "src", "", "placeHolder", "", "resizeMode");
    }
}
