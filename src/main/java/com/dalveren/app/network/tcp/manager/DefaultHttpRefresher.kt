/*
 * Function object that, on each call, returns NetworkUtils2's current baggage string.
 */
package com.dalveren.app.network.tcp.manager

import com.dalveren.app.network.http.util.NetworkUtils2

object DefaultHttpRefresher: () -> String {
    override fun invoke(): String {
        return NetworkUtils2.getShopeeBaggage()
    }
}
