package com.dalveren.app.network.http.data.contact;

import com.google.gson.annotations.SerializedName;
import com.dalveren.app.network.http.data.BaseResponse;
import com.dalveren.friendcommon.external.module.ContactAccountBean;

import java.util.List;

/**
 * The contacts whose Shopee account changed since the last sync: each contact account with the
 * user id the server matched it to (0 when it no longer matches one), and the time of this sync.
 * Any key the server omits arrives as null.
 */
public final class GetUpdatedContactListResponse extends BaseResponse {
    @SerializedName("data")
    private GetUpdatedContactListData data;

    public static final class GetUpdatedContactListData {
        @SerializedName("shopee_contacts")
        private List<ContactAccountBean> shopeeContacts;
        /**
         * The sync time to send as last_sync_time next time.
         */
        @SerializedName("last_sync_time")
        private Integer lastSyncTime;

        public final List<ContactAccountBean> getShopeeContacts() {
            return this.shopeeContacts;
        }

        public final Integer getLastSyncTime() {
            return this.lastSyncTime;
        }
    }

    public final GetUpdatedContactListData getData() {
        return this.data;
    }
}
