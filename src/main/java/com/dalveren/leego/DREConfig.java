package com.dalveren.leego;

import com.dalveren.leego.adapter.IDREFeatureToggleAdapter;
import com.dalveren.leego.adapter.dataStore.IDataStoreProvider;
import com.dalveren.leego.adapter.enginepool.IEnginePoolCallback;
import com.dalveren.leego.adapter.font.IFontProvider;
import com.dalveren.leego.adapter.ga.IGANotifyProvider;
import com.dalveren.leego.adapter.hermes.IHermesAdapter;
import com.dalveren.leego.adapter.http.IHttpAdapter;
import com.dalveren.leego.adapter.i18n.I18nProvider;
import com.dalveren.leego.adapter.imageloader.IImageLoaderAdapter;
import com.dalveren.leego.adapter.impression.IImprReportListener;
import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider;
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader;
import com.dalveren.leego.adapter.packagermanager.IItemCardAssetParser;
import com.dalveren.leego.adapter.storage.IStorageAdapter;
import com.dalveren.leego.adapter.toggle.IToggleValueProvider;
import com.dalveren.leego.adapter.tracker.ITrackerAdapter;
import com.dalveren.leego.adapter.tracker.IUserTrackActionAdapter;
import com.dalveren.leego.adapter.translate.ITranslateToastProvider;
import com.dalveren.leego.js.core.exception.ExceptionCallback;
import com.dalveren.leego.tools.BreadcrumbLogger;

/**
 * What the host gives the engine for one namespace: its adapters (images, fonts, toggles, bundle
 * config and downloads ...) and callbacks. Built with Builder and registered in DREConfigManager.
 */
public class DREConfig {

    private String namespace;
    private ExceptionCallback exceptionCallback;
    private BreadcrumbLogger breadcrumbLogger;
    private IImageLoaderAdapter imageLoaderAdapter;
    private IHttpAdapter httpAdapter;
    private IStorageAdapter storageAdapter;
    private IDREFeatureToggleAdapter featureToggleAdapter;
    private IDREAssetDataProvider assetDataProvider;
    private IDREAssetDownloader assetDownloader;
    private IEnginePoolCallback enginePoolCallback;
    private I18nProvider i18nProvider;
    private IToggleValueProvider iToggleValueProvider;
    private IHermesAdapter hermesAdapter;
    private ITranslateToastProvider translateToastProvider;
    private IFontProvider fontProvider;
    private IItemCardAssetParser itemCardAssetParser;
    private ITrackerAdapter trackerAdapter;
    private IDataStoreProvider dataStoreProvider;
    private IGANotifyProvider gaNotifyProvider;
    private IImprReportListener imprReportListener;
    private IUserTrackActionAdapter userTrackActionAdapter;

    /** Where bundles are downloaded and unpacked; the SDK's default when null or empty. */
    public String bundleCachePath;

    private DREConfig() {
    }

    public String getNamespace() {
        return namespace;
    }

    public ExceptionCallback getExceptionCallback() {
        return exceptionCallback;
    }

    public BreadcrumbLogger getBreadcrumbLogger() {
        return breadcrumbLogger;
    }

    public IImageLoaderAdapter getImageLoaderAdapter() {
        return imageLoaderAdapter;
    }

    public IHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public IStorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public IDREFeatureToggleAdapter getFeatureToggleAdapter() {
        return featureToggleAdapter;
    }

    public IDREAssetDataProvider getAssetDataProvider() {
        return assetDataProvider;
    }

    public IDREAssetDownloader getAssetDownloader() {
        return assetDownloader;
    }

    public IEnginePoolCallback getEnginePoolCallback() {
        return enginePoolCallback;
    }

    public I18nProvider getI18nProvider() {
        return i18nProvider;
    }

    public IToggleValueProvider getIToggleValueProvider() {
        return iToggleValueProvider;
    }

    public IHermesAdapter getHermesAdapter() {
        return hermesAdapter;
    }

    public ITranslateToastProvider getTranslateToastProvider() {
        return translateToastProvider;
    }

    public IFontProvider getFontProvider() {
        return fontProvider;
    }

    public IItemCardAssetParser getItemCardAssetParser() {
        return itemCardAssetParser;
    }

    public ITrackerAdapter getTrackerAdapter() {
        return trackerAdapter;
    }

    public IDataStoreProvider getDataStoreProvider() {
        return dataStoreProvider;
    }

    public IGANotifyProvider getGANotifyProvider() {
        return gaNotifyProvider;
    }

    public IImprReportListener getImprReportListener() {
        return imprReportListener;
    }

    public IUserTrackActionAdapter getUserTrackActionAdapter() {
        return userTrackActionAdapter;
    }

    public static class Builder {
        private final DREConfig config = new DREConfig();

        public Builder setNamespace(String namespace) {
            config.namespace = namespace;
            return this;
        }

        public Builder setExceptionCallback(ExceptionCallback exceptionCallback) {
            config.exceptionCallback = exceptionCallback;
            return this;
        }

        public Builder setBreadcrumbLogger(BreadcrumbLogger breadcrumbLogger) {
            config.breadcrumbLogger = breadcrumbLogger;
            return this;
        }

        public Builder setImageLoaderAdapter(IImageLoaderAdapter imageLoaderAdapter) {
            config.imageLoaderAdapter = imageLoaderAdapter;
            return this;
        }

        public Builder setHttpAdapter(IHttpAdapter httpAdapter) {
            config.httpAdapter = httpAdapter;
            return this;
        }

        public Builder setStorageAdapter(IStorageAdapter storageAdapter) {
            config.storageAdapter = storageAdapter;
            return this;
        }

        public Builder setFeatureToggleAdapter(IDREFeatureToggleAdapter featureToggleAdapter) {
            config.featureToggleAdapter = featureToggleAdapter;
            return this;
        }

        public Builder setAssetDataProvider(IDREAssetDataProvider assetDataProvider) {
            config.assetDataProvider = assetDataProvider;
            return this;
        }

        public Builder setAssetDownloader(IDREAssetDownloader assetDownloader) {
            config.assetDownloader = assetDownloader;
            return this;
        }

        public Builder setEnginePoolCallback(IEnginePoolCallback enginePoolCallback) {
            config.enginePoolCallback = enginePoolCallback;
            return this;
        }

        public Builder setI18nProvider(I18nProvider i18nProvider) {
            config.i18nProvider = i18nProvider;
            return this;
        }

        public Builder setIToggleValueProvider(IToggleValueProvider iToggleValueProvider) {
            config.iToggleValueProvider = iToggleValueProvider;
            return this;
        }

        public Builder setHermesAdapter(IHermesAdapter hermesAdapter) {
            config.hermesAdapter = hermesAdapter;
            return this;
        }

        public Builder setTranslateToastProvider(ITranslateToastProvider translateToastProvider) {
            config.translateToastProvider = translateToastProvider;
            return this;
        }

        public Builder setFontProvider(IFontProvider fontProvider) {
            config.fontProvider = fontProvider;
            return this;
        }

        public Builder setItemCardAssetParser(IItemCardAssetParser itemCardAssetParser) {
            config.itemCardAssetParser = itemCardAssetParser;
            return this;
        }

        public Builder setBundleCachePath(String bundleCachePath) {
            config.bundleCachePath = bundleCachePath;
            return this;
        }

        public Builder setTrackerAdapter(ITrackerAdapter trackerAdapter) {
            config.trackerAdapter = trackerAdapter;
            return this;
        }

        public Builder setDataStoreProvider(IDataStoreProvider dataStoreProvider) {
            config.dataStoreProvider = dataStoreProvider;
            return this;
        }

        public Builder setGANotifyProvider(IGANotifyProvider gaNotifyProvider) {
            config.gaNotifyProvider = gaNotifyProvider;
            return this;
        }

        public Builder setImprReportListener(IImprReportListener imprReportListener) {
            config.imprReportListener = imprReportListener;
            return this;
        }

        public Builder setUserTrackActionAdapter(IUserTrackActionAdapter userTrackActionAdapter) {
            config.userTrackActionAdapter = userTrackActionAdapter;
            return this;
        }

        public DREConfig build() {
            return config;
        }
    }
}
