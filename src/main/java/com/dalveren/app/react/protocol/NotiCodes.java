package com.dalveren.app.react.protocol;

import java.util.List;

/**
 * The notification codes a React page registers for (GANotiRegister.registerNotiCodes).
 */
public class NotiCodes {
    public List<Integer> notiCodes;
}
