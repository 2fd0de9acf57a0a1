/*
 * Holds a fixed two-level table from session type to country code to Environment and answers
 * lookups from it.
 */
package com.ixbevo.tcp.env

import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.exception.TcpException
import java.util.concurrent.ConcurrentHashMap

/**
 * 按会话类型和地区查找对应的环境配置。
 */
internal object EnvRegistry {
    /**
     * The table is private and only read by resolve after this initializer fills it, with five
     * regions for the first session type and two for the second.
     */
    private val regionEnvironments: ConcurrentHashMap<ClientType, Map<CountryCode, Environment>> =
        ConcurrentHashMap<ClientType, Map<CountryCode, Environment>>().apply {
            put(ClientType.SHOPEEPAY_NOTI, ConcurrentHashMap<CountryCode, Environment>().apply {
                put(CountryCode.ID, IndonesiaEnv())
                put(CountryCode.TH, ThailandEnv())
                put(CountryCode.VN, VietnamEnv())
                put(CountryCode.MY, MalaysiaEnv())
                put(CountryCode.BR, BrazilEnv())
            })
            put(ClientType.SHOPEE_CHAT, ConcurrentHashMap<CountryCode, Environment>().apply {
                put(CountryCode.TH, ThailandAccountEnv())
                put(CountryCode.ID, IndonesiaAccountEnv())
            })
        }

    @Throws(TcpException::class)
    fun resolve(regionType: CountryCode, sessionType: ClientType): Environment {
        return regionEnvironments.get(sessionType)?.let {
            it.get(regionType)
        } ?: throw TcpException(
            30000, "do not support $sessionType in $regionType region"
        )
    }
}
