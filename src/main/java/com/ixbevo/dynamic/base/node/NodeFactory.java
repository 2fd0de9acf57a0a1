/*
 * Builds an element node from a DUContext; the result is marked NotNull.
 */
package com.ixbevo.dynamic.base.node;

import com.ixbevo.dynamic.base.DUContext;

import org.jetbrains.annotations.NotNull;

public interface NodeFactory {
    /**
     * 根据DUContext创建节点
     */
    @NotNull
    ElementNode createNode(@NotNull DUContext ctx);
}
