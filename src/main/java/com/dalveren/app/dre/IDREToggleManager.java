package com.dalveren.app.dre;

import org.jetbrains.annotations.NotNull;

/**
 * Title: IDREToggleManager
 */
public interface IDREToggleManager {

    /**
     * 判断是否要进入初始化
     *
     * @return 是否可以初始化
     */
    boolean enableInit();

    /**
     * 是否有这个开关，有这个key，说明是当前DREConfig能控制的，否则走以前的逻辑
     */
    boolean hasToggle(@NotNull String key);

    /**
     * 是否进入DRE搜索
     */
    boolean shouldEnterDRESearch();

    /**
     * 开关是否被打开，根据config来的，如果没有拿到config，走以前流程
     *
     * @param toggleName
     */
    boolean isToggleOn(@NotNull String toggleName);
}
