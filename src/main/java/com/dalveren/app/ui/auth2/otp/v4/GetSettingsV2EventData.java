/*
 * Parcelable payload for a get-settings event carrying need-phone and verify-required flags, a
 * channel type, channel and retry id lists and session info, all nullable. The constructor also
 * derives int-array copies of both lists, using a shared empty array for null lists. writeToParcel
 * and createFromParcel must keep the same field order; the arrays are not parceled and are rebuilt
 * by the constructor after unparcelling.
 */
package com.dalveren.app.ui.auth2.otp.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalveren.app.ext.EmptyArrays;
import com.dalveren.app.network.http.data.otp.OtpSessionInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class GetSettingsV2EventData implements Parcelable {
    @NotNull
    public static final GetSettingsV2EventDataCreator CREATOR = new GetSettingsV2EventDataCreator();
    public final List<Integer> channelIds;
    /**
     * For example, channelIds [2, 5] gives {2, 5}, and a null list gives EMPTY_INT_ARRAY.
     */
    @NotNull
    public final int[] channelIdArray;
    public final Integer channelType;
    public final Boolean needPhone;
    public final List<Integer> retryIds;
    @NotNull
    public final int[] retryIdArray;
    public final OtpSessionInfo sessionInfo;
    public final Boolean verifyRequired;

    public static final class GetSettingsV2EventDataCreator implements Parcelable.Creator<GetSettingsV2EventData> {
        @Override
        public final GetSettingsV2EventData createFromParcel(Parcel parcel) {
            // boolean.class has no class loader, so null is passed, which suffices for boxed
            // values written by writeValue.
            Object readValue = parcel.readValue(boolean.class.getClassLoader());
            // A missing or mistyped value becomes null instead of failing the cast.
            if (!(readValue instanceof Boolean)) {
                readValue = null;
            }
            Boolean bool = (Boolean) readValue;
            Object readValue2 = parcel.readValue(int.class.getClassLoader());
            if (!(readValue2 instanceof Integer)) {
                readValue2 = null;
            }
            Integer num = (Integer) readValue2;
            ClassLoader classLoader = int.class.getClassLoader();
            // A list written as null by writeList reads back as null; the same loader serves both
            // lists.
            ArrayList arrayList = parcel.readArrayList(classLoader);
            if (!(arrayList instanceof List)) {
                arrayList = null;
            }
            ArrayList arrayList2 = parcel.readArrayList(classLoader);
            if (!(arrayList2 instanceof List)) {
                arrayList2 = null;
            }
            Object readValue3 = parcel.readValue(boolean.class.getClassLoader());
            if (!(readValue3 instanceof Boolean)) {
                readValue3 = null;
            }
            Boolean bool2 = (Boolean) readValue3;
            // Read last, matching writeParcelable's position; may come back null.
            OtpSessionInfo otpSessionInfo = (OtpSessionInfo) parcel.readParcelable(OtpSessionInfo.class.getClassLoader());
            return new GetSettingsV2EventData(bool, num, arrayList, arrayList2, bool2, otpSessionInfo);
        }

        @Override
        public final GetSettingsV2EventData[] newArray(int i2) {
            return new GetSettingsV2EventData[i2];
        }
    }

    public GetSettingsV2EventData() {
        // Every field null, both arrays empty.
        this(null, null, null, null, null, null);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(@NotNull Parcel parcel, int i2) {
        // This order is the read order in createFromParcel; changing one without the other
        // misreads every later field.
        parcel.writeValue(this.needPhone);
        parcel.writeValue(this.channelType);
        parcel.writeList(this.channelIds);
        parcel.writeList(this.retryIds);
        parcel.writeValue(this.verifyRequired);
        parcel.writeParcelable(this.sessionInfo, i2);
    }

    public GetSettingsV2EventData(Boolean bool, Integer num, List<Integer> list, List<Integer> list2, Boolean bool2, OtpSessionInfo otpSessionInfo) {
        this.needPhone = bool;
        this.channelType = num;
        this.channelIds = list;
        this.retryIds = list2;
        this.verifyRequired = bool2;
        this.sessionInfo = otpSessionInfo;
        this.channelIdArray = list != null ? CollectionsKt.toIntArray(list) : EmptyArrays.EMPTY_INT_ARRAY;
        this.retryIdArray = list2 != null ? CollectionsKt.toIntArray(list2) : EmptyArrays.EMPTY_INT_ARRAY;
    }
}
