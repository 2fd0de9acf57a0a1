package com.dalveren.szconfigurationcenter.network.model;

/**
 * Common settings (model type 12). ConfigManager2 accepts the model and keeps nothing from it.
 */
public class SSZCommonModel {
}
