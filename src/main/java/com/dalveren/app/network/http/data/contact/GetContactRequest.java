package com.dalveren.app.network.http.data.contact;

/**
 * A contact list request of the contact sync: the contacts updated since a sync time, or a page of
 * the contacts' brief profiles. listType selects the list on the server (for example 4 for the
 * phone contacts).
 */
public abstract class GetContactRequest {

    private GetContactRequest() {
    }

    /** The contacts updated since lastSyncTime (unix seconds). */
    public static final class UpdatedContact extends GetContactRequest {
        public final Integer lastSyncTime;
        public final Integer listType;

        public UpdatedContact(Integer lastSyncTime, Integer listType) {
            this.lastSyncTime = lastSyncTime;
            this.listType = listType;
        }
    }

    /** One page (offset, limit) of the contacts' brief profiles. */
    public static final class ContactBrief extends GetContactRequest {
        public final Integer offset;
        public final Integer limit;
        public final Integer listType;

        public ContactBrief(Integer offset, Integer limit, Integer listType) {
            this.offset = offset;
            this.limit = limit;
            this.listType = listType;
        }
    }
}
