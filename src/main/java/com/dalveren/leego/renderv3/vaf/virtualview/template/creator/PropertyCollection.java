package com.dalveren.leego.renderv3.vaf.virtualview.template.creator;

import com.dalveren.leego.render.common.IPropertyCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The properties of one node of a template (by property id, as read from the binary template or
 * built by an AOT entry) with the nodes below it. The root also carries the number of nodes of
 * the whole tree.
 */
public class PropertyCollection extends PropertyMap implements IPropertyCollection {

    // The bindings of a node stand as maps under the ids of "data", "event", "track" and
    // "animation" (ids are the hashes of the names).
    private static final int KEY_DATA = 3076010;
    private static final int KEY_EVENT = 96891546;
    private static final int KEY_TRACK = 110621003;
    private static final int KEY_ANIMATION = 1118509956;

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

    /**
     * The node's own properties: every one but the binding maps.
     */
    public Map<Integer, Object> getConstant() {
        Map<Integer, Object> constant = new HashMap<>(this);
        constant.remove(KEY_DATA);
        constant.remove(KEY_EVENT);
        constant.remove(KEY_TRACK);
        constant.remove(KEY_ANIMATION);
        return constant;
    }

    public Map<Object, Object> getDataBinding() {
        return binding(KEY_DATA);
    }

    public Map<Object, Object> getEventData() {
        return binding(KEY_EVENT);
    }

    public Map<Object, Object> getTrackData() {
        return binding(KEY_TRACK);
    }

    public Map<Object, Object> getAnimationBinding() {
        return binding(KEY_ANIMATION);
    }

    @SuppressWarnings("unchecked")
    private Map<Object, Object> binding(int key) {
        Object value = get(key);
        if (value instanceof Map) {
            return (Map<Object, Object>) value;
        }
        return Collections.emptyMap();
    }
}
