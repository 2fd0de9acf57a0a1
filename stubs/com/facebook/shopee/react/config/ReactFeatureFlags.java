package com.facebook.shopee.react.config;

/**
 * Stand-in for React Native's (the fork's) global feature flags: static switches the host sets
 * before it builds an instance manager. The plain-Java stand-in has no Fabric renderer, TurboModule
 * or bridgeless runtime to steer; the flags are kept as set so the host and its readers agree.
 */
public class ReactFeatureFlags {
    public static boolean enableFabricRenderer = false;
    public static boolean unstable_useFabricInterop = false;
    public static boolean enableEagerRootViewAttachment = false;
    public static boolean enableViewRecycling = false;
    public static boolean enableTextSpannableCache = false;
    public static boolean enableEarlyScheduledMountItemExecution = false;
    public static boolean enableFabricPendingEventQueue = false;
    public static boolean enableFabricSharedEventPipeline = false;
    public static boolean enableFixSoftKeyboard = false;
    public static boolean enableCleanParagraphYogaNode = false;
    public static boolean enableClonelessStateProgression = false;
    public static boolean enableFixDoubleTextMeasure = false;
    public static boolean useRuntimeShadowNodeReferenceUpdate = false;
    public static boolean enableBridgelessArchitecture = false;
    public static boolean unstable_useTurboModuleInterop = false;
    public static boolean useTurboModules = false;
    public static boolean useNativeViewConfigsInBridgelessMode = false;
}
