package com.dalveren.leego.adapter.packagermanager.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One front-end bundle (module) of the engine: its name and version as the config service gives
 * them, where to download it, and what is read from the unpacked bundle (engine version, image
 * manifest, template md5s). The fields marked @Expose are the ones kept in local storage; the
 * manifests are read again from the unpacked files.
 */
public class DREAsset implements Serializable {

    /** The patch type of a Hermes bytecode bundle. */
    public static final String PATCH_TYPE_HBC = "hbc";

    @Expose
    private String moduleName;
    @Expose
    private int versionCode;
    @Expose
    private String version;
    @Expose
    private String engineVersion;
    @Expose
    private String url;
    @Expose
    private String mdd5;
    @Expose
    private boolean embedded;
    @Expose
    private boolean debug;
    /** A bundle published to the pre-release (PFB) environment. */
    @Expose
    private boolean isPFB;
    @Expose
    private List<Patch> patch;
    /** Set by setUsePatchIfNeed: the download then takes the hbc patch's url and md5. */
    @Expose
    private Patch usePatch;
    @Expose
    private String dreBuildId;
    @Expose
    private boolean supportShareJSContext;
    @Expose
    private boolean useItemCard;

    private transient Map<String, Map<String, Object>> imgManifest;
    private transient Map<String, String> templateMD5;

    public DREAsset() {
    }

    public DREAsset(String moduleName, int versionCode, String version, String engineVersion, String url,
                    String mdd5, boolean embedded, boolean debug, List<Patch> patch) {
        this.moduleName = moduleName;
        this.versionCode = versionCode;
        this.version = version;
        this.engineVersion = engineVersion;
        this.url = url;
        this.mdd5 = mdd5;
        this.embedded = embedded;
        this.debug = debug;
        this.patch = patch;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMdd5() {
        return mdd5;
    }

    public void setMdd5(String mdd5) {
        this.mdd5 = mdd5;
    }

    /** True for a bundle shipped inside the app package (unpacked, never downloaded). */
    public boolean isEmbedded() {
        return embedded;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isPFB() {
        return isPFB;
    }

    public void setPFB(boolean isPFB) {
        this.isPFB = isPFB;
    }

    public List<Patch> getPatch() {
        return patch;
    }

    public void setPatch(List<Patch> patch) {
        this.patch = patch;
    }

    public Patch getUsePatch() {
        return usePatch;
    }

    public void setUsePatch(Patch usePatch) {
        this.usePatch = usePatch;
    }

    public String getDreBuildId() {
        return dreBuildId;
    }

    public void setDreBuildId(String dreBuildId) {
        this.dreBuildId = dreBuildId;
    }

    public boolean getSupportShareJSContext() {
        return supportShareJSContext;
    }

    public void setSupportShareJSContext(boolean supportShareJSContext) {
        this.supportShareJSContext = supportShareJSContext;
    }

    public boolean getUseItemCard() {
        return useItemCard;
    }

    public void setUseItemCard(boolean useItemCard) {
        this.useItemCard = useItemCard;
    }

    public Map<String, Map<String, Object>> getImgManifest() {
        return imgManifest;
    }

    public void setImgManifest(Map<String, Map<String, Object>> imgManifest) {
        this.imgManifest = imgManifest;
    }

    public Map<String, String> getTemplateMD5() {
        return templateMD5;
    }

    public void setTemplateMD5(Map<String, String> templateMD5) {
        this.templateMD5 = templateMD5;
    }

    /** The url to download: the chosen patch's url when one is in use, else the bundle's url. */
    public String getDownloadUrl() {
        if (usePatch != null && usePatch.getContent() != null) {
            return usePatch.getContent().getUrl();
        }
        return url;
    }

    /** The md5 the download is checked against, taken like getDownloadUrl. */
    public String getDownloadMd5() {
        if (usePatch != null && usePatch.getContent() != null) {
            return usePatch.getContent().getMd5();
        }
        return mdd5;
    }

    /** A short description for logs and reports. */
    @NonNull
    public String getAssetInfo() {
        return "moduleName=" + moduleName + " versionCode=" + versionCode + " version=" + version
                + " embedded=" + embedded + " debug=" + debug + " url=" + getDownloadUrl();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DREAsset)) return false;
        DREAsset other = (DREAsset) o;
        return versionCode == other.versionCode
                && embedded == other.embedded
                && debug == other.debug
                && java.util.Objects.equals(moduleName, other.moduleName)
                && java.util.Objects.equals(getDownloadUrl(), other.getDownloadUrl());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(moduleName, versionCode, embedded, debug, getDownloadUrl());
    }

    @NonNull
    @Override
    public String toString() {
        return "DREAsset(" + getAssetInfo() + ")";
    }

    /** A prebuilt form of the bundle (for example Hermes bytecode for one bytecode version). */
    public static class Patch implements Serializable {
        @Expose
        private String type;
        @Expose
        private int version;
        @Expose
        private Content content;

        public Patch() {
        }

        public Patch(String type, int version, Content content) {
            this.type = type;
            this.version = version;
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public int getVersion() {
            return version;
        }

        public Content getContent() {
            return content;
        }

        @NonNull
        @Override
        public String toString() {
            return "Patch(type=" + type + ", version=" + version + ", content=" + content + ")";
        }

        /** Where a patch is downloaded from and its md5. */
        public static class Content implements Serializable {
            @Expose
            private String md5;
            @Expose
            private String url;

            public Content() {
            }

            public Content(String md5, String url) {
                this.md5 = md5;
                this.url = url;
            }

            public String getMd5() {
                return md5;
            }

            public String getUrl() {
                return url;
            }

            @NonNull
            @Override
            public String toString() {
                return "Content(md5=" + md5 + ", url=" + url + ")";
            }
        }
    }
}
