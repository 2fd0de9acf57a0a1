/*
 * Contract for nodes that render into a parent ViewGroup from JSON data at a given render stage,
 * and later update from new data, each call tagged with a NodeType kind.
 */
package com.ixbevo.dynamic.render.base;

import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ixbevo.dynamic.base.node.ElementNode;

import org.jetbrains.annotations.NotNull;

public interface NodeRenderer extends ElementNode {
  void render(ViewGroup parent, @NotNull NodeType type, JsonObject data, int renderStage);

  void update(@NotNull NodeType type, JsonObject data);

  enum NodeType {
    NODE_TYPE_NORMAL(1),
    NODE_TYPE_ROOT(2),
    NODE_TYPE_ADAPTER(3);

    private final int nodeType;

    /**
     * Each kind carries a fixed int code that getNodeType returns, e.g. NODE_TYPE_ADAPTER gives 3.
     */
    NodeType(int i) {
      this.nodeType = i;
    }

    public final int getNodeType() {
      return nodeType;
    }
  }
}
