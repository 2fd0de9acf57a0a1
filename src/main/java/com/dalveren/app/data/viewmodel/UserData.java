package com.dalveren.app.data.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account as the login and sign-up screens show it (found by phone number): its user and shop
 * ids, user name, phone number and avatar image key. It travels between screens as a Parcelable.
 */
public class UserData implements Parcelable {

    private long userId;
    private long shopId;
    private String userName;
    private String phoneNumber;
    private String portrait;

    public UserData() {
    }

    protected UserData(Parcel in) {
        userId = in.readLong();
        shopId = in.readLong();
        userName = in.readString();
        phoneNumber = in.readString();
        portrait = in.readString();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(shopId);
        dest.writeString(userName);
        dest.writeString(phoneNumber);
        dest.writeString(portrait);
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
