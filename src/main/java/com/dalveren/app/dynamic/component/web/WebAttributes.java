/*
 * Attribute holder extending BaseAttributes with a template name, JSON props, a visibility flag
 * and a content height, starting as empty, null, false and zero.
 */
package com.dalveren.app.dynamic.component.web;

import com.google.gson.JsonObject;
import com.ixbevo.dynamic.render.attributes.BaseAttributes;

import org.jetbrains.annotations.NotNull;

public final class WebAttributes extends BaseAttributes {
    @NotNull
    public String templateName = "";
    public JsonObject jsonProps = null;
    public boolean isVisible = false;
    public int contentHeight = 0;

    public WebAttributes(int i) {
        super();
    }

    public WebAttributes() {
        this(0);
    }
}
