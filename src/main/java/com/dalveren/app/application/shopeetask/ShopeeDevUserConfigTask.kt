package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * The developer user-component configuration step of the launch graph. The app has no developer
 * tools to set up for the user component, so it only holds its place in the order.
 */
class ShopeeDevUserConfigTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeDevUserComponentConfigTask", false, application) {
    override fun execute(name: String) {
    }
}
