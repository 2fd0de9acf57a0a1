/*
 * Holds integer codes for component types (folder preview list 1, action list 2, action header 3);
 * the private constructor leaves INSTANCE as the only object.
 */
package com.dalveren.app.network.http.data.noti;

import org.jetbrains.annotations.NotNull;

public final class FeatureComponentType {
    public static final int ACTION_HEADER = 3;
    public static final int ACTION_LIST = 2;
    public static final int FOLDER_PREVIEW_LIST = 1;
    @NotNull
    public static final FeatureComponentType INSTANCE = new FeatureComponentType();

    private FeatureComponentType() {
    }
}
