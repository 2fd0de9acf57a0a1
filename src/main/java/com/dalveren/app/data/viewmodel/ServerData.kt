package com.dalveren.app.data.viewmodel

/**
 * The servers the app may talk to.
 */
class ServerData {

    /** One server entry; country is null when the entry names none. */
    class ServerInfo(val country: String?)
}
