package com.dalveren.luban.common.koom;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface KoomProgressCallback {

    void onStateChanged(int state);

    /**
     * One (key, class name, page id) triple per leaked object.
     */
    void onFinished(@NotNull ArrayList<kotlin.Triple<String, String, String>> leakNames);

}
