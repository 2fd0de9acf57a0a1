package com.dalveren.sz.mediasdk.image.bean;

/**
 * Settings a processor is initialised with: the id of the media SDK configuration it works under.
 */
public final class ImageConfig {
    public final int configId;

    public ImageConfig(int configId) {
        this.configId = configId;
    }

    @Override
    public String toString() {
        return "ImageConfig{configId=" + configId + '}';
    }
}
