package com.dalveren.app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Parcelable
import android.webkit.URLUtil
import androidx.core.app.ActivityCompat
import com.google.gson.JsonObject
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.nfc.NfcRedirectConfig
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.util.DeepLinkUtils as ExternalBrowserConfig
import com.dalveren.app.util.UrlHelper
import com.dalveren.app.web.WebRegister
import com.dalveren.sz.picuploadsdk.Logger2

/**
 * 深度链接通用工具函数集合。
 */
object DeepLinkUtils {

    /**
     * Whether deep links are traced (the spp_deep_link_config switch); traces are started and
     * reported only then.
     */
    @JvmStatic
    fun isActivated(): Boolean = DeepLinkConfig.enabledDeepLinkTrace

    // =========================================================================
    // URL 参数提取
    // =========================================================================

    /**
     * 从 URL 的 query string 中按参数名提取值。
     *
     * 按 `&` / `=` 字符分割 encoded query，返回第一个名称匹配的参数值（保持编码形式）。
     *
     * @param url     待解析的完整 URL 字符串
     * @param key     目标参数名
     * @return 对应的参数值；未找到或发生异常时返回 `null`
     */
    @JvmStatic
    fun extractParamValue(url: String?, key: String): String? = try {
        // A null url returns null without parsing; a URL with no query also yields null.
        val uri = if (url != null) Uri.parse(url) else null
        uri?.encodedQuery?.let {
            // Only trailing empty pieces are dropped, e.g. "a=1&b=2&" gives ["a=1", "b=2"]; an
            // empty piece in the middle stays and never matches.
            val params = it.split("&".toRegex()).dropLastWhile { kv -> kv.isEmpty() }
            // The first matching name wins, so "k=1&k=2" returns "1"; the value comes back still
            // percent-encoded.
            params.firstNotNullOfOrNull { kv ->
                val kvS = kv.split("=".toRegex(), limit = 2)
                // limit = 2 keeps any later '=' in the value, so "k=x=y" gives "x=y"; a piece
                // without '=' is skipped.
                if (kvS.size == 2 && kvS[0] == key) kvS[1] else null
            }
        }
    } catch (e: Exception) {
        Logger2.error("DeepLinkTraceHelper", "url=$url,extractParamValue:${e.message}")
        null
    }

    // =========================================================================
    // NFC 标签处理
    // =========================================================================

    /**
     * 从 Intent 中提取 NFC [Tag] 对象，并重定向到 HomeActivity 进行统一处理。
     *
     * @param activity 当前持有 NFC Intent 的 Activity
     * @param intent   NFC 相关的 [Intent]
     * @return `true` 表示已成功处理并跳转，`false` 表示 Intent 中未包含有效 [Tag]
     */
    @JvmStatic
    fun handleNfcTag(activity: Activity, intent: Intent): Boolean {
        // 先以 Parcelable 读取，再判断是否为 Tag
        val tagParcelable = intent.getParcelableExtra<Parcelable>(NfcAdapter.EXTRA_TAG)
        // A missing extra or a Parcelable of another type returns false and leaves the Activity
        // open.
        if (tagParcelable is Tag) {
            // 由 HomeActivity 统一处理 NFC 事件
            val homeIntent = Intent(activity, HomeActivity_::class.java)
            homeIntent.putExtra("httpURL", NfcRedirectConfig.configJson)
            homeIntent.putExtra(NfcAdapter.EXTRA_TAG, tagParcelable)
            // FLAG_ACTIVITY_CLEAR_TOP + FLAG_ACTIVITY_SINGLE_TOP：
            // 复用已有 HomeActivity 实例（不重建），清除其上方的 Activity 栈。
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(homeIntent)
            // Zero animation ids suppress the transition for this hop; this call sits after
            // startActivity and before finish.
            activity.overridePendingTransition(0, 0)
            activity.finish()
            // The current Activity is finished only on this path.
            return true
        }
        return false
    }

    // =========================================================================
    // App Link 处理
    // =========================================================================

    /**
     * 处理 Android App Link 跳转。
     *
     * <p>分两种场景：</p>
     * - 任务栈根 Activity：将 App Link 的 query 拼到钱包银行列表页链接上，作为 httpURL 携带入 HomeActivity。
     * - 非根 Activity：通过 [WebRegister] 向 H5 发送 `app_link_callback`。
     *
     * 无论哪种场景，最后都会关闭当前 Activity。
     *
     * @param uri      App Link 完整 URI
     * @param activity 当前 Activity
     */
    @JvmStatic
    fun openAppLink(uri: Uri, activity: Activity) {
        try {
            // When no Activity sits below this one in the task, HomeActivity is started; otherwise
            // the page underneath receives the link as an event.
            if (activity.isTaskRoot) {
                // The incoming query is copied verbatim, e.g. "?a=1&b=2" becomes
                // ".../universal-link/wallet/th_bank_list?a=1&b=2"; with no query, none is set.
                val httpUrl = Uri.parse("https://shop.example/")
                    .buildUpon()
                    .appendPath("universal-link")
                    .appendPath("wallet")
                    .appendPath("th_bank_list")
                    .encodedQuery(uri.encodedQuery)
                    .build()
                val homeIntent = Intent(activity, HomeActivity_::class.java)
                homeIntent.putExtra("httpURL", httpUrl.toString())
                homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // A negative request code means no result is delivered back, so this acts like a
                // plain start.
                ActivityCompat.startActivityForResult(activity, homeIntent, -1, null)
            } else {
                val json = JsonObject()
                json.addProperty("url", uri.toString())
                WebRegister.sendEvent("app_link_callback", json.toString())
            }
        } catch (e: Exception) {
            LuBanMgr.getNonFatalTracker().report(e)
        } finally {
            // Runs after success and after a caught exception alike, so this Activity is always
            // finished.
            activity.overridePendingTransition(0, 0)
            activity.finish()
        }
    }

    // =========================================================================
    // 外部链接跳转
    // =========================================================================

    /**
     * 若链接命中白名单路径规则，则以 ACTION_VIEW 打开该链接。
     *
     * @param activity 发起跳转的 Activity
     * @param referrer 待打开的链接字符串
     * @return `true` 表示已触发跳转；`false` 表示未命中规则或跳转失败
     */
    @JvmStatic
    fun openExternalLink(activity: Activity, referrer: String?): Boolean {
        // 将域名中的 "." 转义为正则字面量（避免被当作"任意字符"匹配）
        val escapedDomain = "https://shop.example/".replace(".", "\\.")
        // 去掉协议部分，仅保留 "://" 之后的内容
        val regex = escapedDomain.substringAfter("://", escapedDomain)

        // 检查链接是否命中白名单路径规则
        val useExternalBrowser = ExternalBrowserConfig.whitelistedPaths.any { path ->
            val pattern = Regex("^https?://" + regex + path + ".*")
            // A null referrer matches nothing. Each path is appended to the regex unescaped, e.g.
            // "shop\.example/" + path.
            referrer != null && pattern.containsMatchIn(referrer)
        }

        return if (useExternalBrowser) {
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(referrer)
                }
                // true only means the call returned without throwing; any exception gives false.
                UrlHelper.startActivitySafely(activity, browserIntent)
                true
            } catch (_: Exception) {
                false
            }
        } else {
            false
        }
    }

    // =========================================================================
    // URL 判断
    // =========================================================================

    /**
     * 判断字符串是否为合法的 HTTP/HTTPS URL。
     *
     * 底层委托给 Android 的 [URLUtil.isHttpUrl] / [URLUtil.isHttpsUrl]。
     *
     * @param url 待判断的字符串，可为空或 null
     * @return `true` 表示是 HTTP/HTTPS URL；空字符串或非 HTTP 协议返回 `false`
     */
    @JvmStatic
    fun isHttpUrl(url: String?): Boolean =
        !url.isNullOrEmpty() && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))

    // =========================================================================
    // Referrer 处理
    // =========================================================================

    /**
     * 将来源信息写入新 Intent。
     *
     * <p>版本适配：</p>
     * - API 22 及以上：写入 `Activity.getReferrer()`。
     * - 低版本：将当前 Activity Intent 中已有的 `REFERRER` 和 `REFERRER_NAME` extra 写入新 Intent。
     *
     * @param activity  当前处理 deepLink 的 Activity
     * @param newIntent 即将发出的目标 Intent
     */
    @JvmStatic
    fun copyReferrerExtras(activity: Activity, newIntent: Intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Activity.referrer exists from API 22 and may be null, in which case a null extra is
            // written.
            newIntent.putExtra(Intent.EXTRA_REFERRER, activity.referrer)
            return
        }
        if (activity.intent?.hasExtra(Intent.EXTRA_REFERRER) == true) {
            newIntent.putExtra(Intent.EXTRA_REFERRER, activity.intent.getParcelableExtra<Parcelable>(Intent.EXTRA_REFERRER))
        }
        if (activity.intent?.hasExtra(Intent.EXTRA_REFERRER_NAME) == true) {
            newIntent.putExtra(Intent.EXTRA_REFERRER_NAME, activity.intent.getStringExtra(Intent.EXTRA_REFERRER_NAME))
        }
    }
}
