package com.dalveren.sdk.modules.ui.navigator.options;

/**
 * The SDK navigator's push option. NavigationRouter reads and lowers exitAnim before it opens a
 * page.
 */
public class PushOption {
    public int exitAnim;

    public PushOption(int exitAnim) {
        this.exitAnim = exitAnim;
    }
}
