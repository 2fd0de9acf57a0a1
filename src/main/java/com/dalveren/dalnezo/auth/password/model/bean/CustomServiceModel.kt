/*
 * Builds the customer service phone number and help URL for a region, and prefers a config
 * delivered remotely over the built-in values for each region. createCustomService calls
 * getCSConfig first and returns that result unless both of its fields are empty. Otherwise it
 * chooses by region, and for some regions also by app edition and runtime environment through
 * getCustomServiceByEnv. The constructor is private, so instances come only from the companion
 * factories, and isDataEmpty decides when a model counts as absent. Default groups further URL
 * constants by region.
 */
package com.dalveren.dalnezo.auth.password.model.bean

import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.basesdk.constant.AppEdition
import com.ixbevo.basesdk.model.EnvironmentType
import com.ixbevo.basesdk.model.Region2

/**
 * helpUrl defaults to empty, which the final else branch of createCustomService relies on when it
 * passes only a phone.
 */
class CustomServiceModel private constructor(
    val customServicePhone: String,
    val helpUrl: String = "",
) {
    companion object {

        /**
         * Returns test for the TEST and UAT environments, and other for LIVE and any other value;
         * the phone is always empty. For example, a UAT build in MY whose edition is in the second
         * group gets the UAT portal 13 URL.
         */
        private fun getCustomServiceByEnv(test:String ="", other: String = ""): CustomServiceModel {
            val environment = DalneZo.appInfoProvider.getEnvironment()
            return when (environment) {
                EnvironmentType.TEST -> {
                    CustomServiceModel("",test)
                }
                EnvironmentType.UAT -> {
                    CustomServiceModel("", test)
                }
                EnvironmentType.LIVE,
                -> {
                    CustomServiceModel("",other)
                }
                else -> {
                    CustomServiceModel("", other)
                }
            }
        }
        /**
         * 创建国家的客服以及官方帮助链接
         *
         * @param regionType 国家类型
         * @return 对应国家的客服以及帮助链接
         */
        @JvmStatic
        fun createCustomService(regionType: Region2): CustomServiceModel {
            // 优先使用远程下发的客服配置
            val csConfig = getCSConfig()
            // A remote config wins if either field is non-empty. A config with only a phone
            // therefore still overrides the built-in table and leaves helpUrl empty.
            if (!csConfig.isDataEmpty()) {
                return csConfig
            }
            // This built-in table is used only when the remote config is empty. Each listed region
            // fixes its own phone and URL.
            return when (regionType) {
                Region2.TH -> {
                    CustomServiceModel("020000000",
                        "https://help-th.vendor.example/portal/webform/4b7f890a165f4502ac092b9d5f86e849")
                }

                Region2.MY -> {
                    // Compares DalneZo.environment against AppEdition groups, and then checks the
                    // runtime environment inside getCustomServiceByEnv. Editions outside both
                    // groups get the same URL in every environment.
                    when (DalneZo.environment) {
                        AppEdition.SHOPEE,
                        AppEdition.SHOPEE_SELLER,
                        -> getCustomServiceByEnv("https://help-my.uat.vendor.example/portal/4?entry=100001&__dsrn__=1", "https://help-my.vendor.example/portal/4?source=4&__dsrn__=1")

                        AppEdition.SHOPEE_PAY,
                        -> getCustomServiceByEnv("https://help-my.uat.vendor.example/portal/13", "https://help-my.vendor.example/portal/13")
                        else -> {
                            getCustomServiceByEnv("https://help-my.vendor.example/portal/webform/14e1e252ae224bda842591e73cc0abb8",
                                "https://help-my.vendor.example/portal/webform/14e1e252ae224bda842591e73cc0abb8")
                        }
                    }
                }
                Region2.ID -> {
                    CustomServiceModel("1500000",
                        "https://help-id.vendor.example/portal/webform/36a1aed0d57e45b1a1b1396fe27ac9f8")
                }

                Region2.VN -> {
                    CustomServiceModel("19000000", "https://help-vn.vendor.example/s/contactus")

                }


                Region2.SG -> {
                    // Uses the same environment split as getCustomServiceByEnv, written inline.
                    // TEST and UAT each get their own host, while LIVE and unknown environments
                    // share the live URL.
                    val environment = DalneZo.appInfoProvider.getEnvironment()
                    when (environment) {
                        EnvironmentType.TEST -> CustomServiceModel(
                            "",
                            "https://chatbot-sg.test.vendor.example/?useWKWebView=1&from=helpCentre&lastArticleID="
                        )

                        EnvironmentType.UAT -> {
                            CustomServiceModel(
                                "",
                                "https://chatbot-sg.uat.vendor.example/?useWKWebView=1&from=helpCentre&lastArticleID="
                            )
                        }

                        EnvironmentType.LIVE,
                        -> {
                            CustomServiceModel(
                                "",
                                "https://chatbot-sg.vendor.example/?useWKWebView=1&from=helpCentre&lastArticleID="
                            )
                        }
                        else -> {
                            CustomServiceModel(
                                "",
                                "https://chatbot-sg.vendor.example/?useWKWebView=1&from=helpCentre&lastArticleID="
                            )
                        }
                    }
                }


                Region2.PH -> {
                    // This helpUrl is a relative route rather than an http address, so helpUrl
                    // values are not always absolute web URLs.
                    CustomServiceModel("0200000000",
                        "rn/@vendor-rn/web-chatbot-rn/HOME?from=helpCentre")

                }
                Region2.BR -> {
                    CustomServiceModel("",
                        "https://help-br.vendor.example/portal/webform/d75e2dbb49594bd19d1ea83485339a45?entryPoint=1&lastArticleID")
                }
                else -> CustomServiceModel("")
            }
        }

        fun getCSConfig(): CustomServiceModel {
            // Any exception while reading the config is swallowed and yields an empty model, which
            // createCustomService treats as having no remote config.
            return try {
                val moduleNamePrefix = RemoteConfig.moduleNamePrefix
                // The key is the remote module prefix followed by customer_service_config. A
                // missing config or a missing field leaves that field as an empty string.
                val configJson =
                    DalneZo.configProvider.getJsonConfig(moduleNamePrefix + "customer_service_config")
                val phoneElement = configJson?.get("phone")
                val phone = phoneElement?.asString ?: ""
                // The URL is read from the key apprl.
                val urlElement = configJson?.get("apprl")
                val url = urlElement?.asString ?: ""
                CustomServiceModel(phone, url)
            } catch (e: Exception) {
                CustomServiceModel("", "")
            }
        }


        /**
         * 创建解耦客服页面
         */
        @JvmStatic
        fun createAccountDecoupleCustomerService(defaultUrl: String): CustomServiceModel {
            // Skips both the remote config and the region lookup. The phone is empty, so the
            // result is empty only if defaultUrl is also empty.
            return CustomServiceModel("",defaultUrl)
        }
    }

    /**
     * 判断客服页面数据是否为空
     *
     * @return 客服页面数据是否为空
     */
    fun isDataEmpty(): Boolean {
        // Returns true only when both strings are empty, so a model with just a phone or just a
        // URL is not empty.
        return customServicePhone.isEmpty() && helpUrl.isEmpty()
    }

    /**
     * The MY constants repeat the same literals that createCustomService uses in its MY branch.
     */
    object Default {
        object TH {
            const val SPP_ACCOUNT_DECOUPLE_URL =
                "https://help-th.vendor.example/portal/webform/cd55e0521bae4162b86a72d6f5ba6cd9"
        }

        object VN {
            const val SPP_ACCOUNT_DECOUPLE_URL =
                "https://help-vn-cs.vendor.example/portal/webform/c93746f346b849f1853dbcca046ad206"
        }
        object MY {

            const val SPP_UAT_URL = "https://help-my.uat.vendor.example/portal/13"
            const val SPP_LIVE_URL = "https://help-my.vendor.example/portal/13"

            const val OTHER_LIVE_URL =
                "https://help-my.vendor.example/portal/webform/14e1e252ae224bda842591e73cc0abb8"

            const val SP_UAT_URL = "https://help-my.uat.vendor.example/portal/4?entry=100001&__dsrn__=1"
            const val SP_LIVE_URL = "https://help-my.vendor.example/portal/4?source=4&__dsrn__=1"
        }
    }
}
