package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * The early place for the React Native warm-up: the bundle marker listeners and the bundle
 * preload, i.e. the warm-up action HeavyObjectTask shares. It runs here only when
 * HeavyObjectTask.isInitialized() gives it to this task; otherwise HeavyObjectTask runs it, so it
 * runs once either way.
 */
class ReactMakerListenerTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeReactMakerListenerTask", true, application) {
    override fun execute(name: String) {
        if (HeavyObjectTask.isInitialized()) {
            HeavyObjectTask.warmUpAction.run()
        }
    }
}
