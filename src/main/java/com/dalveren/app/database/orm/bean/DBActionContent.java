package com.dalveren.app.database.orm.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dalveren.app.network.http.data.noti.model.RichContentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * One stored action (notification) content, by action id. The content text and the id info are
 * kept as the raw bytes the server sent; lists are stored serialized.
 */
@DatabaseTable(tableName = "sp_action_content")
public final class DBActionContent {
    @DatabaseField(id = true, columnName = "id")
    private long id;
    @DatabaseField(columnName = "content", dataType = DataType.BYTE_ARRAY)
    private byte[] content;
    @DatabaseField(columnName = "action_redirect_type")
    private int actionRedirectType;
    @DatabaseField(columnName = "images", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> images;
    @DatabaseField(columnName = "createtime")
    private int createTime;
    @DatabaseField(columnName = "action_type")
    private int actionType;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "id_info", dataType = DataType.BYTE_ARRAY)
    private byte[] idInfo;
    @DatabaseField(columnName = "action_redirect_url")
    private String actionRedirectUrl;
    @DatabaseField(columnName = "action_cate")
    private Integer actionCategory;
    @DatabaseField(columnName = "action_app_path")
    private String actionAppPath;
    @DatabaseField(columnName = "action_reactnative_path")
    private String actionReactNativePath;
    @DatabaseField(columnName = "groupid")
    private Long groupId;
    @DatabaseField(columnName = "grouped_count")
    private Integer groupedCount;
    @DatabaseField(columnName = "avatar_image")
    private String avatarImage;
    @DatabaseField(columnName = "apprl")
    private String apprl;
    @DatabaseField(columnName = "trace_id")
    private String traceId;
    @DatabaseField(columnName = "rich_images", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> richImages;
    @DatabaseField(columnName = "ar_big_banner")
    private String arBigBanner;
    @DatabaseField(columnName = "rich_contents", dataType = DataType.SERIALIZABLE)
    private ArrayList<RichContentV2> richContents;
    @DatabaseField(columnName = "business_component_id")
    private String businessComponentId;
    @DatabaseField(columnName = "ar_big_banner_aspect_ratio")
    private Float bigBannerAspectRatio;

    public DBActionContent() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public int getActionRedirectType() {
        return actionRedirectType;
    }

    public void setActionRedirectType(int actionRedirectType) {
        this.actionRedirectType = actionRedirectType;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images == null ? null : new ArrayList<>(images);
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte[] getIdInfo() {
        return idInfo;
    }

    public void setIdInfo(byte[] idInfo) {
        this.idInfo = idInfo;
    }

    public String getActionRedirectUrl() {
        return actionRedirectUrl;
    }

    public void setActionRedirectUrl(String actionRedirectUrl) {
        this.actionRedirectUrl = actionRedirectUrl;
    }

    public Integer getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(Integer actionCategory) {
        this.actionCategory = actionCategory;
    }

    public String getActionAppPath() {
        return actionAppPath;
    }

    public void setActionAppPath(String actionAppPath) {
        this.actionAppPath = actionAppPath;
    }

    public String getActionReactNativePath() {
        return actionReactNativePath;
    }

    public void setActionReactNativePath(String actionReactNativePath) {
        this.actionReactNativePath = actionReactNativePath;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getGroupedCount() {
        return groupedCount;
    }

    public void setGroupedCount(Integer groupedCount) {
        this.groupedCount = groupedCount;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public String getApprl() {
        return apprl;
    }

    public void setApprl(String apprl) {
        this.apprl = apprl;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public List<String> getRichImages() {
        return richImages;
    }

    public void setRichImages(List<String> richImages) {
        this.richImages = richImages == null ? null : new ArrayList<>(richImages);
    }

    public String getArBigBanner() {
        return arBigBanner;
    }

    public void setArBigBanner(String arBigBanner) {
        this.arBigBanner = arBigBanner;
    }

    public List<RichContentV2> getRichContents() {
        return richContents;
    }

    public void setRichContents(List<RichContentV2> richContents) {
        this.richContents = richContents == null ? null : new ArrayList<>(richContents);
    }

    public String getBusinessComponentId() {
        return businessComponentId;
    }

    public void setBusinessComponentId(String businessComponentId) {
        this.businessComponentId = businessComponentId;
    }

    public Float getBigBannerAspectRatio() {
        return bigBannerAspectRatio;
    }

    public void setBigBannerAspectRatio(Float bigBannerAspectRatio) {
        this.bigBannerAspectRatio = bigBannerAspectRatio;
    }
}
