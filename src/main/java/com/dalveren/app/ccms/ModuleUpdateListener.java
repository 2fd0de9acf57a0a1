package com.dalveren.app.ccms;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 当 Ccms 后台有配置更新时, 通知相关模块,该 module 名称对应的 ccms keys 发生了变化
 */
public interface ModuleUpdateListener {

    /**
     * @param moduleName 业务模块名称
     * @param keys       有变化的 keys
     */
    void onModuleUpdate(@NotNull String moduleName, @NotNull List<String> keys);
}
