package com.dalveren.leego.renderv3.vaf.virtualview.template.creator;

import com.dalveren.leego.render.common.IPropertyCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * The properties of one node of a template (by property id, as read from the binary template or
 * built by an AOT entry) with the nodes below it. The root also carries the number of nodes of
 * the whole tree.
 */
public class PropertyCollection extends PropertyMap implements IPropertyCollection {

    private final List<PropertyCollection> children = new ArrayList<>();

    private int nodeCount;

    public PropertyCollection() {
        super(null);
    }

    public List<PropertyCollection> getChildren() {
        return children;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    @Override
    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    @Override
    public void putProperty(int id, Object value) {
        put(id, value);
    }

    @Override
    public void addChild(IPropertyCollection child) {
        children.add((PropertyCollection) child);
    }
}
