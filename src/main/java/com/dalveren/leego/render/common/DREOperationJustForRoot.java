package com.dalveren.leego.render.common;

import java.util.List;

/**
 * What only the root view of a page answers: action delegates, keyboard and touch notifications.
 */
public interface DREOperationJustForRoot {

    void registerActionDelegate(String eventKey, String action, String extra, IVVCallback callBackObj);

    void registerKeyboardStatusChange(boolean open);

    /** Starts reporting the given touch events, at most once per interval (ms) when one is given. */
    void registerTouchNotify(List<Integer> eventList, Long interval);

    void removeTouchNotify();
}
