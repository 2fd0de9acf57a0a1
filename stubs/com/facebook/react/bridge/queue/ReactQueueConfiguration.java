// Stand-in for React Native's com.facebook.react.bridge.queue.ReactQueueConfiguration: the UI, native-modules and JS threads.
package com.facebook.react.bridge.queue;

public interface ReactQueueConfiguration {
    MessageQueueThread getUIQueueThread();

    MessageQueueThread getNativeModulesQueueThread();

    MessageQueueThread getJSQueueThread();

    void destroy();
}
