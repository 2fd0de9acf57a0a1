/*
 * Gson model for a contact-list reply: a "data" object on top of the base response, holding a list
 * of ContactBrief entries and a total count. Gson fills every field and there are no setters, so
 * any getter returns null when its key is missing from the JSON.
 */
package com.dalveren.app.network.http.data.contact;

import com.google.gson.annotations.SerializedName;
import com.dalveren.app.network.http.data.BaseResponse;

import java.util.List;

public final class GetUserContactBriefListResponse extends BaseResponse {
    @SerializedName("data")
    private GetUserContactBriefListData data;

    /**
     * One contact: account, contact name, followed flag, portrait, shop id and user id. The boxed
     * types Boolean and Long keep missing keys as null rather than false or 0, so callers must
     * check for null before unboxing.
     */
    public static final class ContactBrief {
        @SerializedName("account")
        private String account;
        @SerializedName("contact_name")
        private String contactName;
        @SerializedName("followed")
        private Boolean followed;
        @SerializedName("portrait")
        private String portrait;
        @SerializedName("shop_id")
        private Long shopId;
        @SerializedName("user_id")
        private Long userId;
        @SerializedName("username")
        private String username;

        public final String getAccount() {
            return this.account;
        }

        public final String getContactName() {
            return this.contactName;
        }

        public final Boolean getFollowed() {
            return this.followed;
        }

        public final String getPortrait() {
            return this.portrait;
        }

        public final Long getShopId() {
            return this.shopId;
        }

        public final Long getUserId() {
            return this.userId;
        }

        public final String getUsername() {
            return this.username;
        }
    }

    public static final class GetUserContactBriefListData {
        @SerializedName("contacts")
        private List<ContactBrief> contacts;
        /**
         * totalCount is read from its own key, and nothing here ties it to contacts.size().
         */
        @SerializedName("total_count")
        private Integer totalCount;

        public final List<ContactBrief> getContacts() {
            return this.contacts;
        }

        public final Integer getTotalCount() {
            return this.totalCount;
        }
    }

    public final GetUserContactBriefListData getData() {
        return this.data;
    }
}
