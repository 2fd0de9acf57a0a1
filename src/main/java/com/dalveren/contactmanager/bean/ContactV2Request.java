/*
 * Request bean for contacts: requestStrategy is fixed at the code of USE_CACHE_OR_SERVER_DATA,
 * which is 0, and deduplication starts true and can be changed.
 */
package com.dalveren.contactmanager.bean;

import com.dalveren.contactmanager.ContactRequestStrategy;

import org.jetbrains.annotations.NotNull;

public final class ContactV2Request {
    /**
     * The field is final with a constant initializer, so every instance holds 0 and equality in
     * practice depends only on deduplication.
     */
    public final int requestStrategy = ContactRequestStrategy.USE_CACHE_OR_SERVER_DATA.getCode();
    public boolean deduplication = true;

    @NotNull
    @Override
    public String toString() {
        return "ContactV2Request(requestStrategy=" + requestStrategy + ", deduplication=" + deduplication + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof also rejects null, and because the class is final no subclass can make the
        // comparison asymmetric.
        if (!(other instanceof ContactV2Request)) return false;

        ContactV2Request requestV2 = (ContactV2Request) other;

        if (requestStrategy != requestV2.requestStrategy) return false;
        return deduplication == requestV2.deduplication;
    }

    @Override
    public int hashCode() {
        int result = requestStrategy;
        // For example, requestStrategy 0 with deduplication true gives 31 * 0 + 1 = 1, and with
        // false it gives 0.
        result = 31 * result + (deduplication ? 1 : 0);
        return result;
    }
}
