package com.dalveren.szconfigurationcenter.network.model;

/**
 * Convert SDK settings (model type 2). ConfigManager2 accepts the model and keeps nothing from it.
 */
public class SSZConvertSdkModel {
}
