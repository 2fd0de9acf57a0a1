package com.dalveren.arch.network.factory

import androidx.biometric.HttpDnsSocketConnector

/**
 * UseIp carries an HttpDnsSocketConnector with its domain; UseDomainName only the name.
 */
sealed class ConnectAddress {
    data class UseIp(val tcpIPCallback: HttpDnsSocketConnector, val domainName: String) : ConnectAddress()

    data class UseDomainName(val domainName: String) : ConnectAddress()
}
