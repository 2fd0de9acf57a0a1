/*
 * Turns an image fspath into full https URLs using the Endpoint chosen for a country. getEndpoint
 * resolves that Endpoint from the config held by MmsImageConfigManager, trying the country's
 * entry, then key 100, then the shared default endpoint; its first call also submits one task to
 * the manager's executor. getUrlResult builds one URL from a domain picked by index and reports
 * failures as negative codes, while getAllUrls builds one URL per non-empty domain. Both pass
 * through buildUrl, which relies on shouldAppendSuffix to avoid doubling an extension.
 */
package com.dalveren.sz.endpoint.endpointservice.schedule.urlgenerate;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.facebook.appevents.ml.c;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.app.ui.cookie.CookieTask;
import com.dalveren.sz.endpoint.endpointservice.schedule.config.MmsImageConfigManager;
import com.dalveren.sz.endpoint.endpointservice.schedule.config.model.MmsImageConfigModel;
import com.dalveren.sz.mmsendpointcommon.env.EnvConfig;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * @description: 根据当前环境变量和传入的参数, 生成拼接好的 url 列表
 */
public final class UrlGenerator {

    /**
     * @param url     fspath
     * @param subPath 子路径
     * @param domain  域名, 为空字符串时返回空字符串
     */
    @NonNull
    public static String buildUrl(@NonNull String url, String subPath, @NonNull String domain, String defaultSuffix, String extendSuffix) {
        if (TextUtils.isEmpty(domain)) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://")
                .append(domain)
                .append("/")
                .append(url);
        if (!TextUtils.isEmpty(subPath)) {
            stringBuilder.append(subPath);
        }

        //子路径中是否包含后缀，用于判断链接中是否已经包含后缀名
        boolean addSuffix = TextUtils.isEmpty(subPath) ? shouldAppendSuffix(defaultSuffix, url) : shouldAppendSuffix(defaultSuffix, subPath);
        if (addSuffix) {
            stringBuilder.append(defaultSuffix);
        }
        if (!TextUtils.isEmpty(extendSuffix)) {
            stringBuilder.append(extendSuffix);
        }
        return stringBuilder.toString();
    }

    /**
     * @param url 图片 fspath
     * @return pair
     * first url
     * second 错误码
     * -100 url 为空
     * -101 endpoint 已禁用
     * -102 域名为空
     * -103 域名列表为空
     */
    @NonNull
    public static Pair<String, Integer> getUrlResult(String url, int countryId, String subPath) {
        if (TextUtils.isEmpty(url)) {
            return new Pair<>("", -100);
        }
        MmsImageConfigModel.Endpoint endpoint = getEndpoint(countryId);
        // The disable flag is checked before the domains, so a disabled endpoint reports -101 even
        // when it has no domains.
        if (endpoint.disable) {
            return new Pair<>("", -101);
        }
        String[] domains = endpoint.domains;
        if (domains == null || domains.length <= 0) {
            return new Pair<>("", -103);
        }

        // The value from SamplingHelper.a is used directly as the array index, so it must fall
        // within 0 to domains.length - 1 or the next line throws.
        int index = com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(domains.length);
        String domain = domains[index];
        // Only the chosen domain is tested; an empty entry yields -102 here even if other entries
        // are usable, whereas getAllUrls just skips it.
        if (TextUtils.isEmpty(domain)) {
            return new Pair<>("", -102);
        }
        String targetUrl = buildUrl(url, subPath, domain, endpoint.default_suffix, endpoint.extend_suffix);
        return new Pair<>(targetUrl, 0);
    }

    /**
     * @param url fspath
     * @return 将该 fspath 添加 http 信息和所有的备选 domain 后生成的完整的目标 url 列表
     */
    @NonNull
    public static String[] getAllUrls(int countryId, String url, String subPath) {
        if (TextUtils.isEmpty(url)) {
            return new String[]{};
        }
        List<String> urls = new ArrayList<>();
        MmsImageConfigModel.Endpoint endpoint = getEndpoint(countryId);
        // Unlike getUrlResult, the disable flag is not read here, and empty domains are skipped
        // rather than reported, so the result can be shorter than the domain list or empty.
        String[] domains = endpoint.domains;
        if (domains == null || domains.length == 0) {
            return new String[]{};
        }

        for (String domain : domains) {
            if (!TextUtils.isEmpty(domain)) {
                urls.add(buildUrl(url, subPath, domain, endpoint.default_suffix, endpoint.extend_suffix));
            }
        }
        return urls.toArray(new String[0]);
    }

    /**
     * 根据环境变量获取对应的拼接参数
     */
    @NonNull
    public static MmsImageConfigModel.Endpoint getEndpoint(int countryId) {
        // compareAndSet lets exactly one caller, the first, submit the task; every later call only
        // reads whatever config MmsImageConfigManager holds at that moment.
        if (MmsImageConfigManager.initialized.compareAndSet(false, true)) {
            ExecutorService executor = MmsImageConfigManager.executor;
            ThreadPoolProxy.execute(new c(4), executor);
        }
        MmsImageConfigModel.Endpoint _endpoint = null;
        MmsImageConfigModel config = MmsImageConfigManager.config;
        if (config != null && config.data != null && config.data.configs != null) {
            MmsImageConfigModel.Config cfg = config.data.configs.get(countryId);
            if (cfg != null && cfg.endpoint != null) {
                _endpoint = cfg.endpoint;
            }

            // Key 100 is also used when the country's Config exists but has a null endpoint; if
            // the fallback's endpoint is null too, the code drops through to the default endpoint
            // below.
            MmsImageConfigModel.Config defaultConfig = config.data.configs.get(100);
            if (_endpoint == null && defaultConfig != null) {
                _endpoint = defaultConfig.endpoint;
            }
        }

        // With no usable config, the shared defaultEndpoint is returned; when the lower-cased app
        // country differs from the stored region, its domains are first replaced, e.g. country
        // "SG" becomes region "sg" and domain "down-sg.img.cdn.example", and a CookieTask is
        // submitted. The same object goes to every caller, so callers must not modify it.
        if (_endpoint == null) {
            String appCountry = !TextUtils.isEmpty(EnvConfig.countryInfo.getCountryString()) ? EnvConfig.countryInfo.getCountryString() : "";
            if (TextUtils.isEmpty(appCountry)) {
                // 获取国家失败
                new Exception("Endpoint getAppCountry error");
            } else if (!TextUtils.equals(appCountry.toLowerCase(Locale.ROOT), MmsImageConfigManager.practicalDomainRegion)) {
                String country = appCountry.toLowerCase(Locale.ROOT);
                com.chinanetcenter.wcs.android.entity.c.k();
                if (!TextUtils.isEmpty(country)) {
                    MmsImageConfigManager.practicalDomainRegion = country.toLowerCase();
                    MmsImageConfigManager.defaultEndpoint.domains = new String[]{String.format("down-%s.img.cdn.example", MmsImageConfigManager.practicalDomainRegion)};
                    ExecutorService executor = MmsImageConfigManager.executor;
                    ThreadPoolProxy.execute(new CookieTask(3), executor);
                }
            }
            _endpoint = MmsImageConfigManager.defaultEndpoint;
        }
        return _endpoint;
    }

    /**
     * Returns true only when there is a suffix and the tail lacks an extension: a tail with no dot
     * gets the suffix, a tail already ending with the suffix or with an entry of
     * Logger2.imageExtensions does not, and any other dotted tail does.
     */
    public static boolean shouldAppendSuffix(String suffix, @NonNull String url) {
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }
        //如果无后缀，则添加
        if (!url.contains(".")) {
            return true;
        }
        //如果已经添加，不处理
        if (url.endsWith(suffix)) {
            return false;
        }
        //其他后缀不添加
        for (String s : Logger2.imageExtensions) {
            if (url.endsWith(s)) {
                return false;
            }
        }

        return true;
    }
}
