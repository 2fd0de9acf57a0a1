/*
 * Holds the parameters for a camera route, read from JSON by Gson: each field binds to the key in
 * its SerializedName and has a plain getter. Every field has a boxed or object type, so a key
 * missing from the JSON leaves the field null. The getters return that null unchanged and apply no
 * defaults. The nested PhotoFrameInfo2 and RouteMeta objects do fill in defaults of their own, but
 * only once the nested object is present.
 */
package com.dalveren.commonbase.apprl.routes.shared;

import com.google.gson.annotations.SerializedName;
import com.dalveren.navigator.JsonModel;

/**
 * There are no setters and no constructor arguments; Gson sets the private fields directly by
 * reflection during deserialization.
 */
public final class CameraRouteParams extends JsonModel {
    @SerializedName("cameraMode")
    private Integer cameraMode;

    @SerializedName("galleryMode")
    private Integer galleryMode;

    @SerializedName("maxImageCount")
    private Integer maxImageCount;

    @SerializedName("maxVideoCount")
    private Integer maxVideoCount;

    @SerializedName("preferMinImageSize")
    private Integer preferMinImageSize;

    @SerializedName("ratioWidth")
    private Integer ratioWidth;

    @SerializedName("ratioHeight")
    private Integer ratioHeight;

    @SerializedName("uri")
    private String uri;

    @SerializedName("allowSpacing")
    private Boolean allowSpacing;

    @SerializedName("resourceId")
    private Integer resourceId;

    @SerializedName("allowEdit")
    private Boolean allowEdit;

    /**
     * This nested object is null when its key is missing; when present, its getters fall back to a
     * ratio of 0.6 and a margin of 30.
     */
    @SerializedName("photoFrameInfo")
    private PhotoFrameInfo2 photoFrameInfo;

    @SerializedName("harborActivity")
    private Integer harborActivity;

    @SerializedName("showPreview")
    private Boolean showPreview;

    @SerializedName("applyCrop")
    private Boolean applyCrop;

    @SerializedName("filterCode")
    private String filterCode;

    @SerializedName("fullscreen")
    private Boolean fullscreen;

    @SerializedName("disableGallerySelection")
    private Boolean disableGallerySelection;

    /**
     * Parsed as RouteMeta, so its type reads 0 when absent, while its tracking data can still be
     * null.
     */
    @SerializedName("icCamera3Info")
    private RouteMeta icCamera3Info;

    @SerializedName("cropCamera")
    private Boolean cropCamera;

    @SerializedName("fromAlbum")
    private Boolean fromAlbum;

    /**
     * The Java field name differs from the JSON key; only SerializedName decides the key, and
     * getFromInstagram reads this field.
     */
    @SerializedName("fromInstagram")
    private Boolean fromInstagrm;

    @SerializedName("useCamera")
    private Boolean useCamera;

    /**
     * Callers that unbox these Boolean and Integer getters must check for null first, because a
     * missing key unboxes into a NullPointerException.
     */
    public final Boolean getAllowEdit() {
        return this.allowEdit;
    }

    public final Boolean getAllowSpacing() {
        return this.allowSpacing;
    }

    public final Boolean getApplyCrop() {
        return this.applyCrop;
    }

    public final Integer getCameraMode() {
        return this.cameraMode;
    }

    public final Boolean getCropCamera() {
        return this.cropCamera;
    }

    public final Boolean getDisableGallerySelection() {
        return this.disableGallerySelection;
    }

    public final String getFilterCode() {
        return this.filterCode;
    }

    public final String getUri() {
        return this.uri;
    }

    public final Boolean getFromAlbum() {
        return this.fromAlbum;
    }

    public final Boolean getFromInstagram() {
        return this.fromInstagrm;
    }

    public final Boolean getFullscreen() {
        return this.fullscreen;
    }

    public final Integer getGalleryMode() {
        return this.galleryMode;
    }

    public final Integer getHarborActivity() {
        return this.harborActivity;
    }

    public final RouteMeta getIcCamera3Info() {
        return this.icCamera3Info;
    }

    public final Integer getMaxImageCount() {
        return this.maxImageCount;
    }

    public final Integer getMaxVideoCount() {
        return this.maxVideoCount;
    }

    public final PhotoFrameInfo2 getPhotoFrameInfo() {
        return this.photoFrameInfo;
    }

    public final Integer getPreferMinImageSize() {
        return this.preferMinImageSize;
    }

    public final Integer getRatioHeight() {
        return this.ratioHeight;
    }

    public final Integer getRatioWidth() {
        return this.ratioWidth;
    }

    public final Integer getResourceId() {
        return this.resourceId;
    }

    public final Boolean getShowPreview() {
        return this.showPreview;
    }

    public final Boolean getUseCamera() {
        return this.useCamera;
    }
}
