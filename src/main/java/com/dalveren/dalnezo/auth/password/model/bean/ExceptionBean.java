package com.dalveren.dalnezo.auth.password.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dalveren.dalnezo.auth.auth.model.param.VerifyButtonInfo;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyForgotInfo;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo;

/**
 * What the password error screen shows: the exception type (1 account locked, 2 PIN disabled),
 * the error codes and message, the texts and icon the screen picks, and up to two buttons.
 */
public class ExceptionBean implements Parcelable {
    public int exceptionType;
    public int errorCode;
    public int originErrorCode;
    public String info;
    public String scenario;
    public int titleResId;
    public int labelResId;
    public int supportBtnType;
    public int icon;
    public VerifyButtonInfo firstButtonInfo;
    public VerifyButtonInfo secondButtonInfo;
    /** The support phone number the exception page offers to call. */
    public String supportPhoneNum;

    public ExceptionBean() {
    }

    protected ExceptionBean(Parcel in) {
        exceptionType = in.readInt();
        errorCode = in.readInt();
        originErrorCode = in.readInt();
        info = in.readString();
        scenario = in.readString();
        titleResId = in.readInt();
        labelResId = in.readInt();
        supportBtnType = in.readInt();
        icon = in.readInt();
        firstButtonInfo = in.readParcelable(VerifyButtonInfo.class.getClassLoader());
        secondButtonInfo = in.readParcelable(VerifyButtonInfo.class.getClassLoader());
        supportPhoneNum = in.readString();
    }

    public static final Creator<ExceptionBean> CREATOR = new Creator<ExceptionBean>() {
        @Override
        public ExceptionBean createFromParcel(Parcel in) {
            return new ExceptionBean(in);
        }

        @Override
        public ExceptionBean[] newArray(int size) {
            return new ExceptionBean[size];
        }
    };

    /**
     * Takes the buttons of the verify flow's forget pop-up, when it has them.
     */
    public void updateVerifyButtons(VerifyInfo verifyInfo) {
        VerifyForgotInfo forgotInfo = verifyInfo.forgetPopupInfo;
        if (forgotInfo != null) {
            firstButtonInfo = forgotInfo.getFirstButton();
            secondButtonInfo = forgotInfo.getSecondButton();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(exceptionType);
        dest.writeInt(errorCode);
        dest.writeInt(originErrorCode);
        dest.writeString(info);
        dest.writeString(scenario);
        dest.writeInt(titleResId);
        dest.writeInt(labelResId);
        dest.writeInt(supportBtnType);
        dest.writeInt(icon);
        dest.writeParcelable(firstButtonInfo, flags);
        dest.writeParcelable(secondButtonInfo, flags);
        dest.writeString(supportPhoneNum);
    }
}
