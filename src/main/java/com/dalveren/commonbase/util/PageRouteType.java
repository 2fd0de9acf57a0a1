package com.dalveren.commonbase.util;

import com.dalveren.navigator.NavigationPath;

/**
 * React Native pages that the app opens by route, each with its page path.
 */
public enum PageRouteType {
    IVS_HOME("rn/@shopee-rn/spp-entrance/IVS_HOME");

    public final String path;

    PageRouteType(String path) {
        this.path = path;
    }

    public NavigationPath toPath() {
        return NavigationPath.ofPath(path);
    }
}
