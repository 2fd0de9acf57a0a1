/*
 * Runs a list of FlowHandler objects in order. proceed at index i passes the request to handler i
 * together with a new chain at i+1, and each handler decides whether to call proceed again. Every
 * step builds a new chain object that shares the same list.
 */
package com.dalveren.app.deeplink.flow;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * HandlerChain - handler链
 * 
 * 负责传递给下一个handler
 */
public final class HandlerChain {
    
    @NotNull
    public final List<FlowHandler> handlers;
    public final int index;
    
    public HandlerChain(List<? extends FlowHandler> handlers, int index) {
        this.handlers = (List<FlowHandler>) handlers;
        this.index = index;
    }
    
    /**
     * 传递给下一个handler
     * 
     * @param request 深链请求
     * @return 处理结果
     */
    @NotNull
    public final DeepLinkResult proceed(@NotNull DeepLinkRequest request) {
        // With three handlers, index 3 means every handler has passed, so the result reports the
        // link as not handled.
        if (index >= handlers.size()) {
            return new DeepLinkResult(false, request.uri);
        }
        HandlerChain next = new HandlerChain(handlers, index + 1);
        return handlers.get(index).handle(request, next);
    }
}
