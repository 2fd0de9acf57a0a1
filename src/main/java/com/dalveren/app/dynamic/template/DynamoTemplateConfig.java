/*
 * Reads the download settings for dynamic templates from one remote config group and holds them as
 * static constants. The values are read once, when the class is first initialised, so later config
 * changes are not seen by this class in the same process. Each missing value falls back to a
 * built-in default: download enabled, 2 retries, a timeout limit of 30000 and a check interval of
 * 60000.
 */
package com.dalveren.app.dynamic.template;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.dynamic.DynamicPageManager;

import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class DynamoTemplateConfig {
	public static final boolean enableUseDynamoDownload = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_dynamo_config_android", "enable_use_dynamo_download", true);
	public static final int templateDownloadRetryCount = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getIntConfig("spp_dynamo_config_android", "template_download_retry_count", 2);
	public static final int templateDownloadTimeoutLimit = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getIntConfig("spp_dynamo_config_android", "template_download_timeout_limit", 30000);
	@NotNull
	public static final List<String> preDownloadPageList;
	public static final int checkInterval;

	static {
		// Only a null result falls back to the home page ids from DynamicPageManager, so an empty
		// list that comes from config is kept as it is.
		List<String> pageList = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getStringListConfig("spp_dynamo_config_android", "pre_download_page_list", null);
		if (pageList == null) {
			pageList = ArraysKt.toList(DynamicPageManager.homePageIdsOnly);
		}
		preDownloadPageList = pageList;
		checkInterval = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getIntConfig("spp_dynamo_config_android", "check_interval", 60000);
	}

}
