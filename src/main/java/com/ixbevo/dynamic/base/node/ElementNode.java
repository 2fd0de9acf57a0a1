/*
 * Contract for one node of a dynamic element tree. A node has a tag name, takes attributes as JSON
 * values and holds child nodes. It also declares bind, render, layout, updateLayout,
 * attach-to-parent and release steps.
 */
package com.ixbevo.dynamic.base.node;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface ElementNode {

    //获取标签名称
    public String getTagName();

    public void setAttribute(@NotNull String str, @NotNull JsonElement value);

    public void setTagName(String str);

    //获取子节点
    @NotNull
    public ArrayList getChildren();

    void bind();
    void render();
    void layout();
    void updateLayout();
    void attachToParent(@NotNull ElementNode parent);

    public void addChild(@NotNull ElementNode child);
    public void release();
}
