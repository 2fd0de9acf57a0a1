package com.dalveren.leego.js.core.instantmodule;

import android.util.Pair;

import java.util.List;

/**
 * 用于注册实例模块和对应的provider
 */
public interface IInstantModuleRegister {

    /**
     * 根据当前的属性名称获取实例模块
     *
     * @param suggestInstantModules 当前使用的属性名称
     * @return 实例模块集合
     */
    List<Class<? extends InstantModule>> getInstantModules(List<String> suggestInstantModules);

    /**
     * 根据当前的属性名称获取实例模块提供者
     *
     * @param suggestInstantModules 当前使用的属性名称
     * @return 实例模块提供者集合
     */
    List<Pair<Class<? extends InstantModule>, InstantModuleManager.Provider>> getInstantModuleProviders(List<String> suggestInstantModules);
}
