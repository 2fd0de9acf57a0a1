/*
 * Holds the mode and texts of a biometric prompt, and localize fills the title, button and
 * messages from string resources after switching the app's resources to a chosen locale. It is
 * Serializable so BiometricAuthImpl can pass it as an Intent extra to the prompt activity.
 */
package com.dalveren.dalnezo.auth.biometric.core.system;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.biometric.model.type.BiometricContextType;
import com.dalveren.dalnezo.auth.biometric.model.type.BiometricType;

import java.io.Serializable;
import java.util.Locale;

/**
 * 生物识别弹窗的展示配置（标题、按钮及提示文案）
 */
public final class BiometricPromptConfig implements Serializable {

  /**
   * Defaults to 1, so only an explicit 2 selects the "activate later" button text in localize.
   */
  @BiometricContextType
  public int contextType = 1;
  @BiometricType
  public int biometricType = 2;
  public String title;
  public String buttonText;
  public String failedMessage;
  public String successMessage;

  public final void localize(Context context) {
    // 系统语言为 en/th/vi 时沿用系统语言，否则使用默认语言
    final Locale systemLocale = Resources.getSystem().getConfiguration().locale;
    // For example, a system language of "fr" falls back to Locale.getDefault(), while "th" keeps
    // the system locale itself.
    final Locale locale =
        !systemLocale.getLanguage().equals("en")
                && !systemLocale.getLanguage().equals("th")
                && !systemLocale.getLanguage().equals("vi")
            ? Locale.getDefault()
            : systemLocale;
    final Resources resources = context.getResources();
    final Configuration configuration = new Configuration(resources.getConfiguration());
    configuration.setLocale(locale);
    // updateConfiguration changes the context's shared Resources, so the getString calls below,
    // and any later lookups through these resources, use the chosen locale.
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    // Type 1 sets all three texts, while type 2 sets only the title and leaves the success and
    // failed messages as they were, null unless set earlier. Any other type leaves the title
    // untouched.
    if (this.biometricType == 1) {
      this.title = context.getString(R.string.auth_service_title_bio_auth);
      this.successMessage = context.getString(R.string.auth_service_text_fingerprint_auth_successfully);
      this.failedMessage = context.getString(R.string.auth_service_text_fingerprint_auth_failed);
    } else if (this.biometricType == 2) {
      this.title = context.getString(R.string.auth_service_title_bio_auth);
    }
    this.buttonText =
        this.contextType == 2
            ? context.getString(R.string.auth_service_button_activate_biometrics_later)
            : context.getString(R.string.auth_service_button_enter_pin_instead);
  }
}
