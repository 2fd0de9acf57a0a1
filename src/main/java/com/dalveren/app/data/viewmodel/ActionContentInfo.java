package com.dalveren.app.data.viewmodel;

import com.dalveren.app.network.http.data.noti.model.RichContentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * View model of one action (notification) item of the action box, filled from a stored
 * DBActionContent by InfoMapper.copyActionContent. Ids that were absent are -1. showRating is the
 * rating prompt state for rating actions: -1 hides the prompt, 0/1/2 is the state to show. A
 * grouped item holds the items of its group in childList.
 */
public final class ActionContentInfo implements com.bignerdranch.expandablerecyclerview.model.Parent<ActionContentInfo> {
    private long id = 0;
    private String content = "";
    private int actionRedirectType = 0;
    private List<String> images = new ArrayList<>();
    private int createTime = 0;
    private String title = "";
    private int actionType = 0;
    private String actionRedirectUrl = "";
    private String actionAppPath = "";
    private String actionReactNativePath = "";
    private long groupId = -1;
    private int groupedCount = -1;
    private int actionCategory = -1;
    private String avatarImage = "";
    private String apprl = "";
    private String traceId = "";
    private List<String> richImages = new ArrayList<>();
    private String arBigBanner;
    private List<RichContentV2> richContents = new ArrayList<>();
    private String businessComponentId;
    private Float bigBannerAspectRatio;
    private long orderId = -1;
    private long checkoutId = -1;
    private long refundId = -1;
    private long returnId = -1;
    private long shopId = -1;
    private long buyerId = -1;
    private long itemId = -1;
    private long taskId = -1;
    private long withdrawalId = -1;
    private boolean unread;
    private List<ActionContentInfo> childList = new ArrayList<>();
    private boolean initiallyExpanded;
    private int showRating = -1;
    /** The item's place in its list, reported as "order" in the impression event. */
    private int position;

    public ActionContentInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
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
        // A missing list is kept as an empty one, so the views can walk it.
        this.images = images == null ? new ArrayList<>() : images;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionRedirectUrl() {
        return actionRedirectUrl;
    }

    public void setActionRedirectUrl(String actionRedirectUrl) {
        this.actionRedirectUrl = actionRedirectUrl;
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

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getGroupedCount() {
        return groupedCount;
    }

    public void setGroupedCount(int groupedCount) {
        this.groupedCount = groupedCount;
    }

    public int getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(int actionCategory) {
        this.actionCategory = actionCategory;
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
        // A missing list is kept as an empty one, so the views can walk it.
        this.richImages = richImages == null ? new ArrayList<>() : richImages;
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
        // A missing list is kept as an empty one, so the views can walk it.
        this.richContents = richContents == null ? new ArrayList<>() : richContents;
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

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(long checkoutId) {
        this.checkoutId = checkoutId;
    }

    public long getRefundId() {
        return refundId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public long getReturnId() {
        return returnId;
    }

    public void setReturnId(long returnId) {
        this.returnId = returnId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getWithdrawalId() {
        return withdrawalId;
    }

    public void setWithdrawalId(long withdrawalId) {
        this.withdrawalId = withdrawalId;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public List<ActionContentInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<ActionContentInfo> childList) {
        // A missing list is kept as an empty one, so the views can walk it.
        this.childList = childList == null ? new ArrayList<>() : childList;
    }

    public boolean isInitiallyExpanded() {
        return initiallyExpanded;
    }

    public void setInitiallyExpanded(boolean initiallyExpanded) {
        this.initiallyExpanded = initiallyExpanded;
    }

    public void setShowRating(int showRating) {
        this.showRating = showRating;
    }

    public int getShowRatingStatus() {
        return showRating;
    }

    /** True when the rating prompt is to be shown for this item (state other than -1). */
    public boolean ratingIsNotDefaultOrShown() {
        return showRating != -1;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
