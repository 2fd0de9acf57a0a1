/*
 * Builds the data a biometric activation guide screen needs: a title, an image, a description, a
 * security note, a button label and a success reminder. A type of 1 selects the fingerprint set of
 * strings and drawable, and every other value selects the generic biometric set. All six values
 * are read from the given Context's resources on each call.
 */
package com.dalveren.dalnezo.auth.biometric.model.bean;

import android.content.Context;
import android.content.res.Resources;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.biometric.model.type.BiometricType;

public class BiometricGuideBuilder {

    /**
     * 工厂方法：创建指纹/生物识别引导页所需要的数据
     */
    public static BiometricGuideBean create(Context context, @BiometricType int type) {

        BiometricGuideBean biometricGuideBean;

        // Only the exact value 1 takes the fingerprint branch, so any other int falls to the
        // generic one, including one outside the annotation's set.
        if (type == 1) {
            biometricGuideBean = new BiometricGuideBean(context.getResources().getString(R.string.auth_service_title_guide_activate_fingerprint),
                    context.getResources().getDrawable(R.drawable.spp_img_fingerprint_guide),
                    context.getResources().getString(R.string.auth_service_text_guide_activate_fingerprint),
                    context.getResources().getString(R.string.auth_service_text_fingerprint_security),
                    context.getResources().getString(R.string.auth_service_button_guide_activate_fingerprint),
                    context.getResources().getString(R.string.auth_service_reminder_activate_biometrics_successfully));
        } else {
            // The last argument, the success reminder, is the same string in both branches. Only
            // the first five values differ by type.
            biometricGuideBean = new BiometricGuideBean(context.getResources().getString(R.string.auth_service_title_guide_activate_biometrics),
                    context.getResources().getDrawable(R.drawable.spp_img_biometric_guide),
                    context.getResources().getString(R.string.auth_service_text_guide_activate_biometrics),
                    context.getResources().getString(R.string.auth_service_text_biometrics_security),
                    context.getResources().getString(R.string.auth_service_button_guide_activate_biometrics),
                    context.getResources().getString(R.string.auth_service_reminder_activate_biometrics_successfully));
        }

        return biometricGuideBean;
    }
}
