/*
 * Maps each request type to the ordered list of gateway interceptors applied to it. Every call
 * builds fresh interceptor instances, so lists are never shared between requests. The same
 * interceptor classes recur across types, mainly differing by which header or body processor they
 * wrap and which optional steps are included. Only the GATEWAY_V2_API_RN branch consults global
 * gateway state.
 */
package com.ixbevo.network.gateway.interceptor

import com.ixbevo.network.gateway.api.AppSource
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.api.InterceptType
import com.ixbevo.network.gateway.interceptor.impl.SSdkApiProtectionInterceptor
import com.ixbevo.network.gateway.interceptor.impl.BodyEncryptInternalInterceptor
import com.ixbevo.network.gateway.interceptor.impl.BodyProcessInterceptor
import com.ixbevo.network.gateway.interceptor.impl.DataEncryptInterceptor
import com.ixbevo.network.gateway.interceptor.impl.HeaderInterceptor2
import com.ixbevo.network.gateway.interceptor.impl.MetaInterceptor
import com.ixbevo.network.gateway.interceptor.impl.ShortTokenInterceptor
import com.ixbevo.network.gateway.interceptor.impl.SignatureInterceptor
import com.ixbevo.network.gateway.interceptor.impl.UserAgentInterceptor
import com.ixbevo.network.gateway.processor.body.GatewayV2BodyProcessor
import com.ixbevo.network.gateway.processor.body.RnBodyProcessor
import com.ixbevo.network.gateway.processor.header.GatewayHeaderProcessor
import com.ixbevo.network.gateway.processor.header.GatewayRnV2HeaderProcessor
import com.ixbevo.network.gateway.processor.header.GatewayV2HeaderProcessor
import com.ixbevo.network.gateway.processor.header.TokenHeaderProcessor
import com.ixbevo.network.gateway.token.TokenInterceptor

object InterceptorFactory {

    @JvmStatic
    fun createInterceptors(requestType: InterceptType): List<GatewayInterceptor> {
        // Used as an expression with no else branch, this when must cover every InterceptType
        // constant, so adding a constant fails compilation until a branch is added here.
        return when (requestType) {
            // PB_API and TOKEN build the same three steps and differ only in the header processor.
            InterceptType.PB_API -> {
                listOf(
                    TokenInterceptor(),
                    HeaderInterceptor2(GatewayHeaderProcessor()),
                    DataEncryptInterceptor(),
                )
            }
            InterceptType.TOKEN -> {
                listOf(
                    TokenInterceptor(),
                    HeaderInterceptor2(TokenHeaderProcessor()),
                    DataEncryptInterceptor(),
                )
            }
            InterceptType.GATEWAY_V2_API_RN -> {
                // Reads the lateinit globalConfig, so this branch throws if the gateway config was
                // never assigned. The BANK source adds the user-agent, short-token and SSdk
                // protection steps on top of the four steps the other sources get.
                if (GatewayManager.InstanceAccessor.instance.globalConfig.appSource ==
                    AppSource.BANK
                ) {
                    listOf(
                        TokenInterceptor(),
                        HeaderInterceptor2(GatewayRnV2HeaderProcessor()),
                        UserAgentInterceptor(),
                        DataEncryptInterceptor(),
                        ShortTokenInterceptor(),
                        BodyEncryptInternalInterceptor(),
                        SSdkApiProtectionInterceptor(),
                    )
                } else {
                    listOf(
                        TokenInterceptor(),
                        HeaderInterceptor2(GatewayRnV2HeaderProcessor()),
                        DataEncryptInterceptor(),
                        BodyEncryptInternalInterceptor(),
                    )
                }
            }
            // The fullest chain, and the only one that includes SignatureInterceptor.
            InterceptType.GATEWAY_V2_API -> {
                listOf(
                    TokenInterceptor(),
                    BodyProcessInterceptor(GatewayV2BodyProcessor()),
                    HeaderInterceptor2(GatewayV2HeaderProcessor()),
                    UserAgentInterceptor(),
                    DataEncryptInterceptor(),
                    ShortTokenInterceptor(),
                    BodyEncryptInternalInterceptor(),
                    SignatureInterceptor(),
                    SSdkApiProtectionInterceptor(),
                )
            }
            // Same as GATEWAY_V2_API but without TokenInterceptor and SignatureInterceptor, so
            // callers of this type supply their own token handling.
            InterceptType.GATEWAY_V2_API_WITH_CUSTOM_INTERCEPTOR_TYPE -> {
                listOf(
                    BodyProcessInterceptor(GatewayV2BodyProcessor()),
                    HeaderInterceptor2(GatewayV2HeaderProcessor()),
                    UserAgentInterceptor(),
                    DataEncryptInterceptor(),
                    ShortTokenInterceptor(),
                    BodyEncryptInternalInterceptor(),
                    SSdkApiProtectionInterceptor(),
                )
            }
            // APM_POST and SPP_FETCH_BRIDGE build identical lists; a change to one is not carried
            // to the other.
            InterceptType.APM_POST -> {
                listOf(
                    TokenInterceptor(),
                    BodyProcessInterceptor(RnBodyProcessor()),
                    HeaderInterceptor2(GatewayRnV2HeaderProcessor()),
                    DataEncryptInterceptor(),
                    SSdkApiProtectionInterceptor(),
                    ShortTokenInterceptor(),
                )
            }
            InterceptType.SPP_FETCH_BRIDGE -> {
                listOf(
                    TokenInterceptor(),
                    BodyProcessInterceptor(RnBodyProcessor()),
                    HeaderInterceptor2(GatewayRnV2HeaderProcessor()),
                    DataEncryptInterceptor(),
                    SSdkApiProtectionInterceptor(),
                    ShortTokenInterceptor(),
                )
            }
            // The GET variant uses MetaInterceptor instead of a body processor and leaves out
            // DataEncryptInterceptor.
            InterceptType.APM_GET -> {
                listOf(
                    TokenInterceptor(),
                    MetaInterceptor(),
                    HeaderInterceptor2(GatewayRnV2HeaderProcessor()),
                    SSdkApiProtectionInterceptor(),
                    ShortTokenInterceptor(),
                )
            }

            // An empty list means the request passes through with no gateway processing.
            InterceptType.NO_INTERCEPT -> {
                listOf()
            }

        }
    }
}
