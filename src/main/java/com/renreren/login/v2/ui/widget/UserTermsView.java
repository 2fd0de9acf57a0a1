/*
 * Builds the row for one consent group. It shows or hides the checkbox, records the group's
 * initial consent status, listens for changes, and turns each bracketed part of the checkbox text
 * into a blue clickable link. Link texts are matched to checkboxTextLinks by order. A null group
 * leaves an empty layout with no consent status recorded. An outer listener set through
 * setOnCheckedChangeListener is called by ConsentCheckListener after each recorded change.
 */
package com.renreren.login.v2.ui.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renreren.login.v2.consentflow.ConsentState;
import com.renreren.login.v2.consentflow.bean.ConsentGroup;
import com.renreren.login.v2.ui.activity.LoginActivity;
import com.beeasy.toppay.R;
import com.dalveren.react.sdkv2.SdkHelper;
import com.dalveren.ui.component.selection.PCheckBox;

import java.util.ArrayList;
import java.util.List;

public final class UserTermsView extends LinearLayout {

    /**
     * Null by default, and the check listener skips forwarding while it stays null, so it can be
     * set at any time after construction.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = null;

    public UserTermsView(LoginActivity loginActivity, ConsentGroup consentGroup) {
        super(loginActivity);
        if (consentGroup != null) {
            LayoutInflater.from(loginActivity).inflate(R.layout.p_layout_user_term_group, this);


            PCheckBox checkBox = findViewById(com.facebook.R.id.checkbox);
            checkBox.setVisibility(consentGroup.isShowCheckbox() ? VISIBLE : GONE);
            checkBox.setChecked(consentGroup.isDefaultChecked());
            // Same rule as ConsentCheckListener: status 2 only for a visible, unchecked box; a
            // hidden checkbox records 1 even when not checked by default.
            if (!checkBox.isChecked() && checkBox.getVisibility() != GONE) {
                ConsentState.Holder.INSTANCE.updateGroupStatus(consentGroup.getGroupId(), 2, consentGroup.getLatestVersion());
            } else {
                ConsentState.Holder.INSTANCE.updateGroupStatus(consentGroup.getGroupId(), 1, consentGroup.getLatestVersion());
            }
            // The listener is attached after setChecked, so setting the default state does not
            // fire it, and the initial status comes only from the branch above.
            checkBox.setOnCheckedChangeListener(new ConsentCheckListener(this, consentGroup));
            TextView textView = findViewById(com.facebook.R.id.text);
            String checkboxText = consentGroup.getCheckboxText();
            List<String> links = consentGroup.getCheckboxTextLinks();
            ArrayList linkTexts = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            // Drop the [ ] markers and collect the bracketed texts that become links
            int linkStart = -1;
            ArrayList<Integer> linkPositions = new ArrayList<>();
            // The brackets are dropped while the plain text is built. For "Agree to [Terms] and
            // [Privacy]" the text becomes "Agree to Terms and Privacy", with linkTexts [Terms,
            // Privacy] and positions [9, 19].
            for (int j = 0; j < checkboxText.length(); j++) {
                char ch = checkboxText.charAt(j);
                if (ch == '[') {
                    linkStart = j;
                } else if (ch == ']') {
                    linkTexts.add(checkboxText.substring(linkStart + 1, j));
                    // The builder already holds the bracketed text, so subtracting its length
                    // gives where it begins: at "Terms]" the builder is 14 long, and 14 − 5 = 9.
                    linkPositions.add(builder.length() - (j - linkStart - 1));
                } else {
                    builder.append(ch);
                }
            }
            String plainText = builder.toString();
            SpannableString spamString = new SpannableString(plainText);
            for (int urlIndex = 0; urlIndex < linkTexts.size(); urlIndex++) {
                // Spans go on the bracketed position, so in "Terms and [Terms]" the second "Terms"
                // becomes the link.
                int spanStart = linkPositions.get(urlIndex);
                // Negative start positions are skipped, so no span is set for them.
                if (spanStart >= 0) {
                    int spanEnd = ((String) linkTexts.get(urlIndex)).length() + spanStart;
                    // The Resources object is cached in a static field on first use and taken from
                    // the application held by SdkHelper.
                    if (androidx.camera.core.impl.utils.b_2.a_5 == null) {
                        androidx.camera.core.impl.utils.b_2.a_5 = SdkHelper.application.getResources();
                    }
                    int color = androidx.camera.core.impl.utils.b_2.a_5.getColor(R.color.p_color_0088FF);
                    spamString.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A bracketed text with no matching entry in links gets an empty URL, and
                    // links beyond the number of bracketed texts are ignored.
                    String url = "";
                    if (links.size() > urlIndex) {
                        url = links.get(urlIndex);
                    }
                    spamString.setSpan(new TermLinkSpan(this, url), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spamString);
            // Keeps the TextView out of instance-state saving and restoring.
            textView.setSaveEnabled(false);
            // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
            // would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight means tapping a link leaves no visible selection color.
            textView.setHighlightColor(0);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        checkedListener = onCheckedChangeListener;
    }
}
