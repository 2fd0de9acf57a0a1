package com.dalveren.livechat.chatcore.window;

/**
 * Implemented by SystemWindow and ContentViewWindow; x and y are pixel offsets from the top-left.
 */
public interface FloatWindowController {
    /**
     * 移动窗口（横向方向）
     *
     * @param deviateX
     */
    void moveHorizontally(int deviateX);

    /**
     * 移动图标位置
     *
     * @param x
     * @param y
     */
    void moveTo(int x, int y);

    /**
     * 移除图标View
     */
    void removeView();

    /**
     * 隐藏图标View
     */
    void hideView();

    /**
     * 显示图标View
     */
    void showView();
}
