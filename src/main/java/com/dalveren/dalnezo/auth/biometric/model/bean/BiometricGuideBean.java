package com.dalveren.dalnezo.auth.biometric.model.bean;

import android.graphics.drawable.Drawable;

/**
 * Texts and image of the guide screen that asks the user to turn on fingerprint or biometric
 * unlock, and the toast text shown once it is on.
 */
public class BiometricGuideBean {
    public String title;
    public Drawable image;
    public String topTip;
    public String bottomTip;
    public String buttonTip;
    public String successTips;

    public BiometricGuideBean(String title, Drawable image, String topTip, String bottomTip,
                              String buttonTip, String successTips) {
        this.title = title;
        this.image = image;
        this.topTip = topTip;
        this.bottomTip = bottomTip;
        this.buttonTip = buttonTip;
        this.successTips = successTips;
    }
}
