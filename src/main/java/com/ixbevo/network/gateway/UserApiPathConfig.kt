package com.ixbevo.network.gateway

import com.google.gson.reflect.TypeToken
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.gateway.util.GsonUtils2

object UserApiPathConfig {

  // 默认配置
  private val defaultUserApiPaths: Collection<String> = LinkedHashSet<String>().apply {
    add("/user/v1/auth-method/get")
    add("/user/v1/pin/auth")
    add("/user/v2/restricted/auth")
    add("/user/v2/auth")
    add("/user/v1/pin-change/2fa-flow")
    add("/user/v1/pin/change")
    add("/user/v1/pin/change/pre-check")
    add("/user/v1/pin/strength-check")
    add("/user/v1/pin/forget/init")
    add("/user/v1/pin/forget/set")
    add("/user/v1/pin/set")
    add("/user/v1/pin/forget/verify")
    add("/user/v1/pin/auth/precheck")
    add("/user/v2/restricted/auth/precheck")
    add("/user/v2/auth/precheck")
    add("/user/v1/restricted-token/get")
    add("/user/v1/bio/open")
    add("/user/v1/bio/close")
  }

  // CCMS 开关：true 表示使用 user host 的 API
  val userApiEnabled: Boolean by lazy {
    // Off unless the store sets it; a missing store also means false.
    GatewayManager.instance.globalConfig.keyValueStore?.getBoolean("user_api_enabled", false) ?: false
  }

  // CCMS 白名单路径列表：需要走 user host 的 API 路径
  val userApiPaths: Collection<String> by lazy {
    // Read once on first access. An empty or malformed remote value cannot clear the built-in
    // paths.
    try {
      val data = GatewayManager.instance.globalConfig.keyValueStore?.getString("user_api_host_whitelist_path", null)
      GatewayLogger.debug("UserApiPathConfig", "userApiPaths load ccms value: $data")
      // A non-empty remote set replaces the defaults entirely and is not merged with them.
      GsonUtils2.getGson().fromJson<Set<String>>(data, object : TypeToken<HashSet<String>>() {}.type)?.let {
        if (it.isNullOrEmpty()) {
          defaultUserApiPaths
        } else {
          it
        }
      } ?: defaultUserApiPaths
    } catch (e: Exception) {
      defaultUserApiPaths
    }
  }

  /** True when the switch is on and the path is on the user-host list, so the call goes to the user API host. */
  fun isUserApi(path: String?): Boolean {
    return userApiEnabled && path != null && userApiPaths.contains(path)
  }
}
