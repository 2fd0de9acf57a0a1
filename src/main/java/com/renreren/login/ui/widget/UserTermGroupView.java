/*
 * Builds one consent-term row: a checkbox whose visibility and default state come from the
 * ConsentTerm, and a text whose bracketed parts become coloured clickable links. The initial
 * consent is recorded with ConsentFlowManager at construction. A UserTermCheckedListener then
 * records later toggles and forwards them to the listener set through setOnCheckedChangeListener.
 * A null term leaves the layout empty, with nothing inflated or recorded.
 */
package com.renreren.login.ui.widget;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renreren.login.consentflow.ConsentFlowManager;
import com.renreren.login.consentflow.bean.ConsentTerm;
import com.renreren.login.ui.activity.LoginActivity;
import com.beeasy.toppay.R;
import com.dalveren.react.sdkv2.SdkHelper;
import com.dalveren.ui.component.selection.PCheckBox;

import java.util.ArrayList;
import java.util.List;

public final class UserTermGroupView
    extends LinearLayout {
    /**
     * Stays null until set; UserTermCheckedListener checks for null before forwarding.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = null;

    public UserTermGroupView(LoginActivity ctx, ConsentTerm term) {
        super(ctx);
        if (term == null) {
            return;
        }
        LayoutInflater.from(ctx).inflate(R.layout.p_layout_user_term_group, this);
        PCheckBox checkBox = this.findViewById(com.facebook.R.id.checkbox);
        boolean isShowBoxInHuman = term.isShowCheckbox();
        checkBox.setVisibility(isShowBoxInHuman ? View.VISIBLE : View.GONE);
        checkBox.setChecked(term.isDefaultChecked());
        // 8 is View.GONE, so status 2 is recorded only when the box is visible and unchecked; a
        // hidden box records 1, the same rule UserTermCheckedListener uses.
        if (!checkBox.isChecked() && checkBox.getVisibility() != 8) {
            ConsentFlowManager consentFlowManager =
                ConsentFlowManager.ConsentFlowManagerHolder.instance;
            consentFlowManager.recordConsent(term.getGroupId(), 2, term.getLatestVersion());
        } else {
            ConsentFlowManager consentFlowManager =
                ConsentFlowManager.ConsentFlowManagerHolder.instance;
            consentFlowManager.recordConsent(term.getGroupId(), 1, term.getLatestVersion());
        }

        // Attached after setChecked, so the default state does not trigger a second recording
        // through the listener.
        checkBox.setOnCheckedChangeListener(new UserTermCheckedListener(this, term));

        TextView textView = this.findViewById(com.facebook.R.id.text);
        String checkBoxText = term.getCheckboxText();
        List<String> checkBoxLinks = term.getCheckboxTextLinks();
        ArrayList clickTexts = new ArrayList();
        ArrayList<Integer> clickOffsets = new ArrayList<>();
        StringBuilder displayText = new StringBuilder();
        // Stays -1 until the first '[' is seen.
        int startIndex = -1;

        // Text inside [brackets] becomes a link; the brackets themselves are dropped
        for (int i = 0; i < checkBoxText.length(); ++i) {
            char c = checkBoxText.charAt(i);
            switch (c) {
                case '[':
                    startIndex = i;
                    break;
                case ']':
                    clickTexts.add(checkBoxText.substring(startIndex + 1, i));
                    // Offset is where the bracketed text begins in the displayed text; for "Read
                    // [Terms] now", at ']' i is 11, startIndex is 5 and the displayed length is
                    // 10, giving 10 - 5 = 5.
                    clickOffsets.add(displayText.length() - (i - startIndex - 1));
                    break;
                default:
                    displayText.append(c);
            }
        }

        checkBoxText = displayText.toString();
        SpannableString spannableString = new SpannableString(checkBoxText);

        for (int i = 0; i < clickTexts.size(); ++i) {
            // The span goes on the position the bracketed text had in the displayed string.
            int startOffset = clickOffsets.get(i);
            // A span is added only where the displayed text really has the bracketed words at that
            // offset; otherwise that entry is skipped.
            if (checkBoxText.startsWith((String) clickTexts.get(i), startOffset)) {
                int endOffset = startOffset + ((String) clickTexts.get(i)).length();
                // Resources are fetched from SdkHelper.application only once and kept in this
                // static field for later rows.
                if (androidx.camera.core.impl.utils.b_2.a_5 == null) {
                    androidx.camera.core.impl.utils.b_2.a_5 = SdkHelper.application.getResources();
                }

                spannableString.setSpan(new ForegroundColorSpan(androidx.camera.core.impl.utils.b_2.a_5.getColor(R.color.p_color_0088FF)), startOffset, endOffset, 17);
                // Links pair with bracketed parts by position: the i-th bracketed part uses the
                // i-th link, or "" when the list is shorter.
                String link = checkBoxLinks.size() > i ? checkBoxLinks.get(i) : "";

                spannableString.setSpan(new UserTermLinkSpan(this, link), startOffset, endOffset, 17);
            }
        }

        textView.setText(spannableString);
        // Not saved in instance state; the text is rebuilt from the term each time the view is
        // created.
        textView.setSaveEnabled(false);
        // LinkMovementMethod is needed for ClickableSpan clicks to fire; highlight colour 0 is
        // transparent, so a tapped link is not highlighted.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
    }

    public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }
}
