package com.dalveren.app.react.protocol;

import java.util.List;

/**
 * The notification task names a React page registers for (GANotiRegister.registerNotiTaskNames).
 */
public class NotiTaskNames {
    private List<String> notiTaskNames;

    public List<String> getNotiTaskNames() {
        return notiTaskNames;
    }
}
