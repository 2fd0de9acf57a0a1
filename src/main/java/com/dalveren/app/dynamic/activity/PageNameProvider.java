package com.dalveren.app.dynamic.activity;

import org.jetbrains.annotations.NotNull;

/**
 * 提供当前页面的pageName
 */
public interface PageNameProvider {
    /**
     * 获取页面的pageName
     *
     * @return 页面名
     */
    @NotNull
    String getPageName();
}
