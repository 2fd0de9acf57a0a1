// Stand-in for React Native's com.facebook.react.bridge.queue.ReactQueueConfigurationImpl: starts the three queue threads.
package com.facebook.react.bridge.queue;

public class ReactQueueConfigurationImpl implements ReactQueueConfiguration {
    private final MessageQueueThreadImpl mUIQueueThread;
    private final MessageQueueThreadImpl mNativeModulesQueueThread;
    private final MessageQueueThreadImpl mJSQueueThread;

    private ReactQueueConfigurationImpl(MessageQueueThreadImpl ui, MessageQueueThreadImpl nativeModules, MessageQueueThreadImpl js) {
        mUIQueueThread = ui;
        mNativeModulesQueueThread = nativeModules;
        mJSQueueThread = js;
    }

    public static ReactQueueConfigurationImpl create() {
        return new ReactQueueConfigurationImpl(
                MessageQueueThreadImpl.startOnMainThread("main_ui"),
                MessageQueueThreadImpl.startNewBackgroundThread("native_modules"),
                MessageQueueThreadImpl.startNewBackgroundThread("js"));
    }

    @Override
    public MessageQueueThread getUIQueueThread() {
        return mUIQueueThread;
    }

    @Override
    public MessageQueueThread getNativeModulesQueueThread() {
        return mNativeModulesQueueThread;
    }

    @Override
    public MessageQueueThread getJSQueueThread() {
        return mJSQueueThread;
    }

    @Override
    public void destroy() {
        mNativeModulesQueueThread.quitSynchronous();
        mJSQueueThread.quitSynchronous();
    }
}
