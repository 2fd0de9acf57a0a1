package com.dalveren.arch.network.factory

import androidx.biometric.c0

/**
 * UseIp carries a c0 with its domain; UseDomainName only the name.
 */
sealed class ConnectAddress {
    data class UseIp(val tcpIPCallback: c0, val domainName: String) : ConnectAddress()

    data class UseDomainName(val domainName: String) : ConnectAddress()
}
