package com.dalveren.app.deeplink.flow;

import org.jetbrains.annotations.NotNull;

/**
 * FlowHandler - 责任链中的处理器接口
 * 
 * 每个handler负责一个处理阶段，通过调用chain.proceed()传递给下一个handler。
 */
public interface FlowHandler {
    
    /**
     * 处理请求
     * 
     * @param request 深链请求
     * @param chain handler链，调用proceed()传递给下一个handler
     * @return 处理结果
     */
    @NotNull
    DeepLinkResult handle(@NotNull DeepLinkRequest request, @NotNull HandlerChain chain);
}
