package com.dalveren.app.react.protocol;

import com.dalveren.navigator.JsonModel;

/**
 * The JS request to preload one bundle (BundleManager's preload): its name. It is sent back as the
 * data of the success response.
 */
public class BundlePreloadRequest extends JsonModel {
    private String bundle;

    public String getBundle() {
        return bundle;
    }
}
