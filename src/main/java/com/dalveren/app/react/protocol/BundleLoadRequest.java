package com.dalveren.app.react.protocol;

import com.dalveren.navigator.JsonModel;

import java.util.List;

/**
 * The JS request to load bundles (BundleManager's load): the bundle names. It is sent back as the
 * data of the success response.
 */
public class BundleLoadRequest extends JsonModel {
    private List<String> bundles;

    public List<String> getBundles() {
        return bundles;
    }
}
